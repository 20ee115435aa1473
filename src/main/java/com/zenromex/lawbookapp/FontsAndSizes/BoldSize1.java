/*
 * Applies the bold font chosen in SharedManager and one of three text sizes to a TextView that is
 * passed in. The class extends AppCompatTextView, but setText1 styles the given view and never
 * itself.
 */
package com.zenromex.lawbookapp.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.lawbookapp.SharedManager;

public class BoldSize1 extends AppCompatTextView{

    private final Context context;
    private static final String TAG="TextViewCustom";
    SharedManager sharedManager;


    public BoldSize1(Context context) {
        super(context);
        this.context=context;
    }
    public BoldSize1(Context context, AttributeSet attrs, String ttf_filename) {
        super(context, attrs);
        this.context=context;
    }
    public BoldSize1(Context context, AttributeSet attrs, int defStyle, String ttf_filename) {
        super(context, attrs, defStyle);
        this.context=context;
    }
    /**
     * Builds a new SharedManager on each call, so the current preference is read every time; the
     * font path is "fonts/" plus getFontB() plus ".ttf", so a name "A" gives "fonts/A.ttf".
     */
    public void setText1(Context context,TextView view){
        sharedManager=new SharedManager(context);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/" + sharedManager.getFontB()+".ttf"));
        // Size preference 1, 2 or 3 maps to 9, 14 or 16 sp; any other value matches no branch and
        // leaves the view's size unchanged.
        if (sharedManager.getSize()==1)
        {
            view.setTextSize(9);
        }
        else if (sharedManager.getSize()==2)
        {
            view.setTextSize(14);
        }
        else if (sharedManager.getSize()==3)
        {
            view.setTextSize(16);
        }
    }

}
