/*
 * Supplies a view outline from the drawable in the chip's r field, or a fully transparent outline
 * when that field is null.
 */
package ui.chips;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {

   public final Chip chip;

   public ChipOutlineProvider(Chip chip) {
      super();
      this.chip = chip;
   }

   @Override
   @TargetApi(21)
   public final void getOutline(View view, Outline outline) {
      com.google.android.material.chip.a_2 drawable = this.chip.r;
      if (drawable != null) {
         drawable.getOutline(outline);
      } else {
         // Alpha zero makes the outline cast no visible shadow.
         outline.setAlpha(0.0F);
      }

   }
}
