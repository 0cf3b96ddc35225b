package app.ui.input;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lorrivel.R;

import app.dialog.DialogHolder;

/**
 * A dialog asking for one line of text (a name to create or a new name). The caller sets the OK
 * button's listener, which reads editText.
 */
public final class InputDialog extends DialogHolder {
    public final EditText editText;
    public final Button okButton;

    public InputDialog(Activity activity, String title) {
        super(R.layout.dialog_input, activity, title);
        editText = findViewById(R.id.edt_input);
        okButton = findViewById(R.id.bt_ok);
    }
}
