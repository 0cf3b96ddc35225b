/*
 * Opens a popup below the style menu icon that lists every style from EqualizerPresets and shows
 * the stored style in bold. Tapping an entry passes that preset, the popup and a callback bound to
 * the dialog to PopupActionClickListener.
 */
package app.equalizer;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrivel.R;

import java.util.Iterator;

import app.drawer.PopupActionClickListener;
import app.player.AudioEffects;
import app.viewer.ViewerCallback;

public final class StylePickerClickListener implements View.OnClickListener {

    public final EqualizerDialog equalizer;

    public StylePickerClickListener(AudioEffects equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public final void onClick(View view) {
        EqualizerDialog equalizer1 = this.equalizer;
        EqualizerPresets presets = equalizer1.presets;
        ViewerCallback callback = new ViewerCallback(5, equalizer1);
        Context context = presets.context;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_eq_band, null);
        ViewGroup row = v.findViewById(R.id.row);
        // -2 is WRAP_CONTENT for both width and height, and the popup is created focusable.
        PopupWindow popupWindow = new PopupWindow(v, -2, -2, true);
        Iterator<EqualizerPresets.Preset> it = presets.getPresets().iterator();
        while (it.hasNext()) {
            EqualizerPresets.Preset next = it.next();
            View inflate2 = LayoutInflater.from(context).inflate(R.layout.item_eq_style, null);
            TextView textView = inflate2.findViewById(R.id.text_name);
            String str = next.name;
            if (str.equals("Custom")) {
                str = "#Custom";
            }
            textView.setText(str);
            // Style 1 is Typeface.BOLD and 0 is NORMAL, so only the entry whose name equals the
            // stored style name is bold.
            textView.setTypeface(Typeface.DEFAULT, presets.settings.store.store.getString("_style_name".toLowerCase(), "Custom").equals(next.name) ? 1 : 0);
            inflate2.setOnClickListener(new PopupActionClickListener(callback, next, popupWindow, 1));
            row.addView(inflate2);
        }
        // 8388611 is Gravity.START, which aligns the popup's start edge with the menu icon.
        popupWindow.showAsDropDown(presets.anchorView.findViewById(R.id.img_menu_style), 0, 0, 8388611);
    }

}
