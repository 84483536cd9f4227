package com.weltedex.fsm.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.weltedex.fsm.R;

class ReasonDialogListener implements DialogInterface.OnClickListener {

    final ReasonDialog dialog;

    ReasonDialogListener(ReasonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Looked up on the AlertDialog, which holds the view set with setView once the dialog is
        // shown.
        EditText reasonView = (EditText) dialog.dialog.findViewById(R.id.reason_text);
        dialog.onReasonEntered(reasonView.getText().toString());
    }
}
