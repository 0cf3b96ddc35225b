/*
 * Shows a one-button message dialog: a title-styled message view above a centred OK button,
 * wrapped in a RelativeLayout and turned into an AlertDialog by DialogFactory. The dialog and
 * button live in static fields that each call replaces, so other code reaches only the most recent
 * ones, for example to attach a click handler to okButton. Window title-bar colours are applied
 * after the dialog is created, and show() is the last step.
 */
package app.theme;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.u3_2;

public final class ThemeDialog {
    public static androidx.appcompat.app.AlertDialog dialog;
    /**
     * Set on each showDialog call; holds no listener here, so a click handler must be attached
     * from outside.
     */
    public static Button okButton;

    public static void showDialog(final Context context, final String message) {
        final TextView messageView = ViewFactory.createTitleView(context, message);
        // The button label comes from the "Ok" entry of the private "theme_preferences" store,
        // falling back to "Ok".
        okButton = ViewFactory.createButton(context, context.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE).getString("Ok", "Ok"));
        final LinearLayout content = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), LinearLayout.VERTICAL);
        LinearLayout linearLayout = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        ViewFactory.addViews(linearLayout, okButton);
        ViewFactory.addViews(content, messageView, linearLayout);
        ViewFactory.setPaddings(0, u3_2.b(context, 50), 0, 0, linearLayout);
        final RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewFactory.addViews(layout, content);
        layout.setPadding(0, 0, 0, u3_2.b(context, 15));
        dialog = DialogFactory.createDialog(DialogFactory.wrapInWindow(layout));
        messageView.setBackgroundColor(ThemeSettings.SettingsFile.getColor("Window_Color_TitleBar"));
        ThemeApplier.applyTextColor(messageView, ThemeSettings.SettingsFile.getColor("Window_Color_TitleBar_Text"));
        messageView.setTextSize(18);
        dialog.show();
    }

}
