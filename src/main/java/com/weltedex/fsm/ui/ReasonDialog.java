/*
 * Asks the user for a refusal reason in an alert dialog with a single send button and an inflated
 * text field. Subclasses receive the typed text through onReasonEntered, which
 * ReasonDialogListener calls when that button is pressed.
 */
package com.weltedex.fsm.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.weltedex.fsm.R;

public abstract class ReasonDialog {

    /**
     * Package-visible so ReasonDialogListener can look up the text field inside it; set once by
     * the constructor before show can be called.
     */
    AlertDialog dialog;

   public  abstract void onReasonEntered(String reason);

    public ReasonDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ReasonDialogListener listener = new ReasonDialogListener(this);
        dialog = builder.setTitle("Причина отказа")
                .setMessage("Введите причину отказа")
                .setPositiveButton("Отправить", listener)
                .setView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.reason_dialog, null))
                .create();
    }

    public void show() {
        dialog.show();
    }

}
