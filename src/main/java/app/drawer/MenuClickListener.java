/*
 * Handles a click in one of three ways, chosen by kind. Kind 0 flips the cloud section of a
 * CloudMenu, and kind 1 flips the utilities section of a UtilitiesMenu. Any other kind treats the
 * target as a FileOperation and starts it.
 */
package app.drawer;

import android.view.View;

import app.fileops2.FileOperation;

import com.lorrivel.R;

import java.text.DecimalFormat;

/** Toggles the "Cloud" or "Utilities" drawer section, or starts a file operation. */
public final class MenuClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public MenuClickListener(int kind, Object target) { this.kind = kind; this.target = target; }

  @Override
	public final void onClick(View v) {
    switch (kind) {
      case 0: {
        CloudMenu menu = (CloudMenu) target;
        // toggleMenuArrow also saves the new hidden flag to the database, so the next menu build
        // restores the same state.
        menu.toggleMenuArrow(R.id.img_menu_cloud, R.id.l_menu_cloud);
        break;
      }
      case 1: {
        UtilitiesMenu menu = (UtilitiesMenu) target;
        menu.toggleMenuArrow(R.id.img_menu_utils, R.id.l_menu_utils);
        break;
      }
      default: {
        FileOperation backup = (FileOperation) target;
        DecimalFormat format = FileOperation.PERCENT_FORMAT;
        backup.start();
        break;
      }
    }
  }
}
