/*
 * Checked-change listener that forwards each event to the listener held in the chip's v field, if
 * there is one.
 */
package ui.chips;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {

  public final Chip chip;

  public ChipCheckedChangeForwarder(Chip chip) {
    super();
    this.chip = chip;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Read on every event, so a listener set on the chip later still receives events.
    CompoundButton.OnCheckedChangeListener listener = this.chip.v;
    if (listener != null) {
      listener.onCheckedChanged(buttonView, isChecked);
    }

  }
}
