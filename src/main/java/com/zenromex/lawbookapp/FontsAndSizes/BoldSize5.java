/*
 * Sets the SharedManager bold font and a preference-based text size on a TextView supplied by the
 * caller. The class is a text view only in type, since setText1 styles the argument rather than
 * this instance.
 */
package com.zenromex.lawbookapp.FontsAndSizes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenromex.lawbookapp.SharedManager;

public class BoldSize5 extends AppCompatTextView {
    private SharedManager sharedManager;
    Context context;
    public BoldSize5(Context context) {
        super(context);
        this.context=context;
    }
    public BoldSize5(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public BoldSize5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    /**
     * Creates a SharedManager per call and loads "fonts/" plus getFontB() plus ".ttf" from assets.
     */
    public void setText1(Context context,TextView view){
        sharedManager=new SharedManager(context);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/"+sharedManager.getFontB()+".ttf"));
        // Preference 1, 2 or 3 gives 17, 22 or 24 sp; any other value matches no branch and keeps
        // the current size.
        if (sharedManager.getSize()==1){
            view.setTextSize(17);
        }
        else if (sharedManager.getSize()==2){
            view.setTextSize(22);
        }
        else if (sharedManager.getSize()==3){
            view.setTextSize(24);
        }

    }
}
