/*
 * Turns the switch's checked state into a call to applyEqualizer, which reapplies the stored style
 * to the dialog's Equalizer and saves the enabled flag.
 */
package app.equalizer;

import android.widget.CompoundButton;

import app.player.AudioEffects;

public final class EqualizerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final EqualizerDialog equalizer;

    public EqualizerSwitchListener(AudioEffects equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        EqualizerDialog equalizer = this.equalizer;
        equalizer.applyEqualizer(equalizer.equalizer, z);
    }
}
