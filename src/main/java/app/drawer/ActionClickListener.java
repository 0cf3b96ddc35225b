/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 treats the target as an Activity and
 * shows the cloud settings dialog, with a DialogCallbackAdapter that wraps that same activity. Any
 * other kind treats the target as a SearchBox and empties its input.
 */
package app.drawer;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.cloud.CloudSettingsDialog;
import app.search.SearchBox;

/** Opens the cloud settings dialog, or clears the input of a search box. */
public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public ActionClickListener(int kind, Object target) { this.kind = kind; this.target = target; }

  @Override
	public final void onClick(View v) {
    switch (kind) {
      case 0: {
        Activity activity = (Activity) target;
        new CloudSettingsDialog(activity, new DialogCallbackAdapter(activity)).showDialog();
        break;
      }
      default: {
        SearchBox box = (SearchBox) target;
        EditText input = box.input;
        if (input != null) {
          Editable text = input.getText();
          if (text != null)
            text.clear();
          // The reset runs whenever the box has an input view, even when its text was null and
          // nothing was cleared.
          box.reset();
        }
        break;
      }
    }
  }
}
