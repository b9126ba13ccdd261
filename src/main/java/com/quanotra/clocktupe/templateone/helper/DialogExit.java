/*
 * A dialog with no title whose text and two buttons share one font, loaded from the asset path
 * named by interface_font. Both buttons report to the same listener, which tells them apart by
 * view id. onClick only passes the view on, so closing the dialog is left to the listener.
 */
package com.quanotra.clocktupe.templateone.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quanotra.clocktupe.templateone.R;

/**
 * Asks whether to leave without saving the clock position. A click on Yes or No is handed to the
 * listener, which dismisses the dialog.
 */
public class DialogExit extends Dialog implements View.OnClickListener {

    private DialogClickListener listener;

    public DialogExit(Activity activity, DialogClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call must come before setContentView, because Android throws when a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);

        // The font is loaded once here and then set on the text and on both buttons.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.interface_font));
        ((TextView) findViewById(R.id.txtExit)).setTypeface(tf);

        Button bntYes = findViewById(R.id.bntYes);
        bntYes.setTypeface(tf);
        bntYes.setOnClickListener(this);

        Button bntNo = findViewById(R.id.bntNo);
        bntNo.setTypeface(tf);
        bntNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        listener.onDialogButtonClick(v);
    }
}
