/*
 * Drives the equalizer dialog. applyEqualizer looks up the stored style name among the presets,
 * pushes that preset's per-band levels onto the Equalizer, and saves and applies the enabled flag.
 * It then redraws the band sliders if the dialog is visible. buildBandControls inflates one
 * vertical slider per band on first use. It wires each slider to change its band live and, through
 * PresetSaveTouchListener, to save all levels as the custom style on release. initViews runs from
 * the constructor and creates the dialog, presets and settings that every other method reads.
 */
package app.equalizer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.audiofx.Equalizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.DialogHolder;
import app.settings.SettingsStore;

import com.lorrivel.Core.MediaPlayer.VerticalSeekBar;
import com.lorrivel.R;

import java.util.HashMap;
import java.util.Iterator;

public class EqualizerDialog {

    public DialogHolder dialog;
    public Equalizer equalizer;
    public SwitchCompat styleSwitch;
    public LinearLayout styleLayout;
    public EqualizerPresets presets;
    public SettingsStore settings;


    /**
     * Reads the stored style name, falling back to Custom when none is saved, and writes it to the
     * style label.
     */
    public final void updateStyleLabel() {

        EqualizerPresets presets = this.presets;
        String styleName = settings.store.store.getString("_style_name".toLowerCase(), "Custom");
        presets.getClass();
        // Custom is shown with a leading # here and in the style picker, while any other preset
        // name is shown as stored.
        if (styleName.equals("Custom")) {
            styleName = "#Custom";
        }
        ((TextView) dialog.findViewById(R.id.text_style)).setText(styleName);
    }

    /**
     * Keeps the given Equalizer for the slider callbacks, then takes the band map of the first
     * preset whose name equals the stored style. If no preset matches, an empty map is used, so
     * every band ends up at 0.
     */
    public final void applyEqualizer(Equalizer equalizer, boolean z) {
        this.equalizer = equalizer;
        EqualizerPresets presets = this.presets;
        String styleName = settings.store.store.getString("_style_name".toLowerCase(), "Custom");
        Iterator<EqualizerPresets.Preset> it = presets.getPresets().iterator();
        HashMap<Short, Short> bandLevels;
        while (true) {
            if (!it.hasNext()) {
                bandLevels = new HashMap<>();
                break;
            }
            EqualizerPresets.Preset preset = it.next();
            if (preset.name.equals(styleName)) {
                bandLevels = preset.bandLevels;
                break;
            }
        }
        // Any band with no entry in the map is set to 0; for example, a five-entry preset on an
        // equalizer reporting six bands leaves band 5 at 0.
        for (short s = 0; s < equalizer.getNumberOfBands(); s = (short) (s + 1)) {
            equalizer.setBandLevel(s, bandLevels.get(Short.valueOf(s)) == null ? (short) 0 : bandLevels.get(Short.valueOf(s)));
        }
        // The flag is saved under _enabled before it is applied to the effect.
        settings.store.putValue(z, "_enabled");
        equalizer.setEnabled(z);

        DialogHolder dialogHolder = this.dialog;
        Dialog dialog = dialogHolder.dialog;
        // Sliders are rebuilt only while the dialog is shown, and a null dialog counts as not
        // showing.
        if (dialog != null ? dialog.isShowing() : false) {
            buildBandControls(bandLevels);
        }
    }

    /**
     * Levels are in millibels, and each slider moves in whole decibel steps counted from the range
     * minimum. For example, with a range of -1500 to 1500 a slider gets max 30, and a band at 300
     * gets progress (300 + 1500) / 100 = 18.
     */
    @SuppressLint ({"ClickableViewAccessibility"})
    public final void buildBandControls(HashMap<Short, Short> bandLevels) {
        short bandLevelRange = equalizer.getBandLevelRange()[0];
        short bandLevelRange2 = equalizer.getBandLevelRange()[1];
        ViewGroup row = (ViewGroup) dialog.findViewById(R.id.row_eq);
        // Band views are inflated only when the row is empty, so repeat calls reuse them and only
        // refresh values and listeners; children are matched to bands by index.
        if (row.getChildCount() == 0) {
            for (short s = 0; s < equalizer.getNumberOfBands(); s = (short) (s + 1)) {
                View inflate2 = LayoutInflater.from(dialog.context).inflate(R.layout.item_eq_band, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0f;
                inflate2.setLayoutParams(layoutParams);
                row.addView(inflate2);
            }
        }
        for (short i = 0; i < equalizer.getNumberOfBands(); i = (short) (i + 1)) {
            View childAt = row.getChildAt(i);
            VerticalSeekBar seekBar = childAt.findViewById(R.id.seek_bar);
            TextView zHzView = childAt.findViewById(R.id.text_hz);
            TextView textView = childAt.findViewById(R.id.text_db);
            // Missing entries are filled with 0 so the map holds one entry per band; the listeners
            // below update this same map, which the touch listener later saves.
            bandLevels.put(i, bandLevels.get(Short.valueOf(i)) == null ? (short) 0 : bandLevels.get(Short.valueOf(i)));
            // getCenterFreq reports milliHertz, so dividing by 1000 gives Hz.
            zHzView.setText((equalizer.getCenterFreq(i) / 1000) + " Hz");
            seekBar.setMax((bandLevelRange2 - bandLevelRange) / 100);
            seekBar.setProgress((equalizer.getBandLevel(i) - bandLevelRange) / 100);
            // Boosts get an explicit +, and integer division truncates, so -250 shows as -2 db and
            // 0 shows as 0 db.
            textView.setText((equalizer.getBandLevel(i) > 0 ? "+" : "") + (equalizer.getBandLevel(i) / 100) + " db");
            // The anonymous listener can capture only effectively final locals, so the loop index
            // is copied here.
            short band = i;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
                    // Progress is converted back to millibels from the range minimum, so progress
                    // 18 with a -1500 minimum gives 300. The map is then refreshed from
                    // getBandLevel so it holds the level the effect reports.
                    equalizer.setBandLevel(band, (short) (bandLevelRange + (progress * 100)));
                    bandLevels.put(band, equalizer.getBandLevel(band));
                    textView.setText((equalizer.getBandLevel(band) > 0 ? "+" : "") + (equalizer.getBandLevel(band) / 100) + " db");
                }
                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) { }
                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) { }
            });
            // Every slider's touch listener shares this one map, so releasing any slider saves all
            // bands.
            seekBar.setOnTouchListener(new PresetSaveTouchListener(this, bandLevels));
        }
    }

    public EqualizerDialog(Context context) {
        initViews(context);
    }

    /**
     * The dialog is created first because the switch, the style row and the presets' anchor view
     * all come from its inflated layout.
     */
    public final void initViews(Context context) {
        dialog = new DialogHolder(R.layout.dialog_equalizer, context, null);
        styleSwitch = (SwitchCompat) dialog.findViewById(R.id.eq_switch);
        styleLayout = (LinearLayout) dialog.findViewById(R.id.l_style);
        presets = new EqualizerPresets(context, dialog.view);
        settings = new SettingsStore(context);
    }
}
