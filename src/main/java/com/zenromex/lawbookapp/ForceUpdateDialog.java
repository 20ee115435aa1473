/*
 * Modal dialog that offers an app update: the update button opens the app's rating page through
 * Utils and then closes, and the cancel button just closes.
 */
package com.zenromex.lawbookapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

public class ForceUpdateDialog extends Dialog {

    LinearLayout lCancel_force_update;
    LinearLayout lUpdate_force;

    public ForceUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_force_update_dialog);
        // Because the dialog is not cancelable, the back key and outside touches do nothing; only
        // the two buttons can dismiss it.
        setCancelable(false);
        lCancel_force_update = findViewById(R.id.lCancel_force_update);
        lUpdate_force = findViewById(R.id.lUpdate_force);
        lCancel_force_update.setOnClickListener(v -> cancel());
        lUpdate_force.setOnClickListener(v -> {
            new Utils().openAppRating(getContext());
            cancel();
        });
    }

}
