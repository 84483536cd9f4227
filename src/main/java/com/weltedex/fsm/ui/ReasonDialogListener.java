/*
 * Handles the send button: it looks up the reason_text field in the shown dialog at click time and
 * passes its text, possibly empty, to onReasonEntered.
 */
package com.weltedex.fsm.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.weltedex.fsm.R;

class ReasonDialogListener implements DialogInterface.OnClickListener {

    final ReasonDialog reasonDialog;

    ReasonDialogListener(ReasonDialog reasonDialog) {
        this.reasonDialog = reasonDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        EditText reasonView = (EditText) reasonDialog.dialog.findViewById(R.id.reason_text);
        reasonDialog.onReasonEntered(reasonView.getText().toString());
    }
}
