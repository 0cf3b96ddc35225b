/*
 * On a long click, asks IntentUtils to open a document tree for the main activity in MODE_ONE. It
 * always returns true, so the long click counts as consumed and no normal click follows it.
 */
package app.drawer;

import android.view.View;

import app.media2.IntentUtils;

import com.lorrivel.Activities.Main.MainActivity;

/** Long-click handler that passes the main activity to {@link IntentUtils#openDocumentTree}. */
public final class MainLongClickListener implements View.OnLongClickListener {
  public final MainActivity activity;
  public MainLongClickListener(MainActivity activity) { this.activity = activity; }

  @Override
	public final boolean onLongClick(View v) {
    MainActivity activity = this.activity;
    int mode = IntentUtils.MODE_ONE;
    IntentUtils.openDocumentTree(activity, mode);
    return true;
  }
}
