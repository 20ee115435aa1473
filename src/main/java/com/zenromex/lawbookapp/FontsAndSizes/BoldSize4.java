/*
 * Gives a passed-in TextView the SharedManager bold font and a size based on the size preference,
 * and stores a size number that getSize returns afterwards. The field stays 0 until setText1 runs
 * with a preference of 1, 2 or 3.
 */
package com.zenromex.lawbookapp.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.lawbookapp.SharedManager;

public class BoldSize4 extends AppCompatTextView {
    private SharedManager sharedManager;
    private final Context context;
    int size;

    public BoldSize4(Context context) {
        super(context);
        this.context=context;
    }
    public BoldSize4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public BoldSize4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    /**
     * The typeface comes from "fonts/" plus getFontB() plus ".ttf", read through a SharedManager
     * created on this call.
     */
    public void setText1(Context context,TextView view){
        sharedManager= new SharedManager(context);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/" + sharedManager.getFontB()+ ".ttf"));
        // Preference 1, 2 or 3 sets 13, 18 or 20 sp, and each branch writes its own value into
        // size; an unmatched preference changes neither the view nor the field.
        if (sharedManager.getSize()==1)
        {
            view.setTextSize(13);
            setSize(13);
        }
        else if (sharedManager.getSize()==2)
        {
            view.setTextSize(18);
            setSize(16);
        }
        else if (sharedManager.getSize()==3)
        {
            view.setTextSize(20);
            setSize(19);
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
