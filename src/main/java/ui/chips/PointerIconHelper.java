/*
 * Returns the system hand pointer icon; PointerIcon needs API level 24.
 */
package ui.chips;

import android.content.Context;
import android.view.PointerIcon;

public final class PointerIconHelper {

  public static PointerIcon createHandPointerIcon(Context context) {
    return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
  }
}
