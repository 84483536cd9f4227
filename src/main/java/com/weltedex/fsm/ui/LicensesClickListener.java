/*
 * Opens a licenses dialog built from the notices resource when the About dialog's licensing button
 * is tapped. It uses the About dialog's context to build the new dialog, with a fixed title, close
 * text and blue dividers.
 */
package com.weltedex.fsm.ui;

import android.graphics.Color;
import android.view.View;

import com.weltedex.fsm.R;

class LicensesClickListener implements View.OnClickListener {

    final AboutDialog dialog;

    LicensesClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        new de.psdev.licensesdialog.LicensesDialog.Builder(dialog.getContext())
                .setNotices(R.raw.license_info)
                .setDividerColor(Color.BLUE)
                .setTitle("Лицензирование")
                .setCloseText("Закрыть")
                .build()
                .show();
    }
}
