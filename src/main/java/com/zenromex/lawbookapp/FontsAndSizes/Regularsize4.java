/*
 * Styles a caller's TextView with the regular font from SharedManager and a size picked by the
 * size preference, using the same numbers as BoldSize3 but with getFontR.
 */
package com.zenromex.lawbookapp.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.lawbookapp.SharedManager;

public class Regularsize4 extends AppCompatTextView{
    Context context;
    SharedManager sharedManager;
    public Regularsize4(Context context) {
        super(context);
        this.context=context;
    }
    public Regularsize4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public Regularsize4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    /**
     * Reads the preference afresh through a new SharedManager and loads "fonts/" plus getFontR()
     * plus ".ttf".
     */
    public void setText1(Context context,TextView view)
    {
        sharedManager=new SharedManager(context);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/" + sharedManager.getFontR()+".ttf"));
        // Preference 1, 2 or 3 sets 15, 20 or 22 sp; any other value leaves the text size
        // unchanged.
        if (sharedManager.getSize()==1)
        {
            view.setTextSize(15);
        }
        else if (sharedManager.getSize()==2)
        {
            view.setTextSize(20);
        }
        else if (sharedManager.getSize()==3)
        {
            view.setTextSize(22);
        }
    }
}
