/*
 * Builds the About dialog in its constructor: it inflates the layout, sets a fixed title and app
 * name and version text, and wires the licensing button to LicensesClickListener, which opens the
 * licenses list.
 */
package com.weltedex.fsm.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.weltedex.fsm.R;

public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);

        setContentView(R.layout.about_dialog);

        setTitle("О приложении");
        TextView text = (TextView) findViewById(R.id.about_text);
        text.setText("\"Снаряд\" \n" +
                "Версия 1.0.1607.041");

        findViewById(R.id.about_licensing_button).setOnClickListener(new LicensesClickListener(this));
    }

}
