/*
 * Handles a click in one of two ways, chosen by kind. Kind 0 casts the target to SearchMenu and
 * shows its search options dialog. Any other kind casts it to BillingActivity, shows a short
 * localized "ok" toast and then applies the locale to that activity.
 */
package app.drawer;

import android.view.View;

import app.billing2.BillingActivity;
import app.media2.StoragePaths;
import app.translate.ResourceUtils;
import app.ui.dialog.MessageDialog;

import com.lorrivel.R;

/** Opens the search options dialog, or shows an "ok" toast and applies the locale. */
public final class DialogActionClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public DialogActionClickListener(int kind, Object target) { this.kind = kind; this.target = target; }

  @Override
	public final void onClick(View v) {
    switch (kind) {
      case 0: {
        SearchMenu menu = (SearchMenu) target;
        menu.searchHelper.showDialog();
        break;
      }
      default: {
        BillingActivity activity = (BillingActivity) target;
        String okText = StoragePaths.getLocalizedString(R.string.ok);
        // The toast text is fetched before applyLocale is called, not after.
        MessageDialog.showToast(activity, okText, false);
        ResourceUtils.applyLocale(activity);
        break;
      }
    }
  }
}
