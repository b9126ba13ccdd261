package com.quanotra.clocktupe.templateone.helper;

import android.view.View;

/**
 * Receives the clicks on a dialog's buttons; the view's id tells which button it was.
 */
public interface DialogClickListener {

    void onDialogButtonClick(View v);
}
