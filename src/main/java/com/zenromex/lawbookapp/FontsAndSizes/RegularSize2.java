/*
 * Styles a caller's TextView with the regular font from SharedManager and one of three sizes taken
 * from the size preference, using the same numbers as BoldSize2 sets on the view but with
 * getFontR.
 */
package com.zenromex.lawbookapp.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.lawbookapp.SharedManager;

public class RegularSize2 extends AppCompatTextView{
    private SharedManager sharedManager;
    Context context;

    public RegularSize2(Context context) {
        super(context);
        this.context=context;
    }
    public RegularSize2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public RegularSize2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    /**
     * The font path is built as "fonts/" plus getFontR() plus ".ttf" from a SharedManager created
     * on this call.
     */
    public void setText1(Context context,TextView view){
        sharedManager=new SharedManager(context);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/" + sharedManager.getFontR()+".ttf"));
        // Preference 1, 2 or 3 sets 11, 16 or 18 sp; a value outside these leaves the size
        // unchanged.
        if (sharedManager.getSize()==1)
        {
            view.setTextSize(11);
        }
        else if (sharedManager.getSize()==2)
        {
            view.setTextSize(16);
        }
        else if (sharedManager.getSize()==3)
        {
            view.setTextSize(18);
        }
    }

}
