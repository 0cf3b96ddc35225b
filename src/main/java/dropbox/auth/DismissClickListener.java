/*
 * Dialog click handler that dismisses whichever dialog was clicked.
 */
package dropbox.auth;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
