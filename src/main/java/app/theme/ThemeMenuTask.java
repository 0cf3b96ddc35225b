/*
 * Runs one of two theme screens, chosen by showSettings. Without it, the theme confirm dialog is
 * shown for the default theme or for the file at themePath, and its OK button is wired to a
 * ThemeClickListener. With it, a themed menu dialog is built: a title, a row of three captioned
 * entries (licenses, theme settings, change log) framed by solid colour blocks, and a centred Get
 * button. Each entry and the button get their own click listener once the dialog is shown.
 */
package app.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrivel.Activities.Main.MainActivity;
import com.google.android.gms.internal.ads.u3_2;

import java.io.File;

import app.drawer.ThemeImportCallbacks;
import app.sort.SortClickListener;

public final class ThemeMenuTask implements Runnable
{
public final boolean showSettings;
public final Context context;
public final ThemeUtils.ThemeCallback callback;
public final boolean isDefault;
public final String themePath;

public ThemeMenuTask(boolean showSettings, MainActivity mainActivity, ThemeImportCallbacks c, boolean isDefault, String themePath) {
    this.showSettings = showSettings;
    this.context = mainActivity;
    this.callback = c;
    this.isDefault = isDefault;
    this.themePath = themePath;
}

@Override
public final void run() {
    if (!showSettings) {
        // The dialog title is the stored Default Theme preference for the default theme, which
        // falls back to its key text. Otherwise it is the file name up to its first dot, so
        // Dark.theme.zip gives Dark.
        ThemeDialog.showDialog(context, isDefault ? context.getSharedPreferences("theme_preferences", 0).getString("Default Theme", "Default Theme") : new File(themePath).getName().split("\\.")[0]);
        ThemeDialog.okButton.setOnClickListener(new ThemeClickListener(this, isDefault, context, callback, themePath));
        return;
    }
    Context context = this.context;
    // In these layout params, -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
    // The last createLinearLayout argument is the orientation: 1 for vertical, 0 for horizontal.
    LinearLayout containerColumn = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-1, -2), 1);
    TextView titleTextView = ViewFactory.createTitleView(context, context.getSharedPreferences("theme_preferences", 0).getString("Theme", "Theme"));
    LinearLayout containerRow = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-1, -2), 0);
    LinearLayout containerRow1 = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-2, -2), 0);
    LinearLayout containerRow2 = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-2, -2), 0);
    LinearLayout containerRow3 = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-2, -2), 0);
    View buttonView = ViewFactory.createButton(context, context.getSharedPreferences("theme_preferences", 0).getString("Get", "Get"));
    // imageView and imageView1 are never added themselves. They serve as templates for
    // createTintedCopy, because a view can have only one parent and each spot needs a fresh copy.
    ImageView imageView = ViewFactory.createImageView(context, u3_2.b(context, 4.0f), u3_2.b(context, 4.0f));
    TextView textView = ViewFactory.createCaptionView(context, "Licenses");
    TextView textView1 = ViewFactory.createCaptionView(context, "Theme Settings");
    TextView textView2 = ViewFactory.createCaptionView(context, "Change Log");
    ImageView imageView1 = new ImageView(context);
    imageView1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    // Tinted copies of imageView1 are placed under each caption.
    imageView1.getLayoutParams().height = u3_2.b(context, 0.5f);
    LinearLayout linearLayout = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-2, -2), 1);
    LinearLayout linearLayout1 = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-2, -2), 1);
    LinearLayout linearLayout2 = ViewFactory.createLinearLayout(context, new ViewGroup.LayoutParams(-2, -2), 1);
    View[] viewArr = new View[2];
    viewArr[0] = textView;
    viewArr[1] = ViewFactory.createTintedCopy(ThemeSettings.SettingsFile.getColor("Window_Color_Image"), imageView1);
    ViewFactory.addViews(linearLayout, viewArr);
    int color = ThemeSettings.SettingsFile.getColor("Window_Color_Image");
    ViewFactory.addViews(linearLayout1, textView1, ViewFactory.createTintedCopy(color, imageView1));
    ViewFactory.addViews(linearLayout2, textView2, ViewFactory.createTintedCopy(color, imageView1));
    // getting is filled out of order: the title and entry row now, and the centred button row at
    // index 2 once it is built, giving title, entries and button from top to bottom.
    View[] getting = new View[3];
    getting[0] = titleTextView;
    getting[1] = containerRow;
    View[] gettings = new View[1];
    gettings[0] = buttonView;
    LinearLayout linearLayout3 = ViewFactory.createLinearLayout(buttonView.getContext(), new ViewGroup.LayoutParams(-1, -2), 0);
    // 17 is Gravity.CENTER, so the Get button sits in the middle of a full-width row.
    linearLayout3.setGravity(17);
    ViewFactory.addViews(linearLayout3, gettings);
    getting[2] = linearLayout3;
    ViewFactory.addViews(containerColumn, getting);
    // The first entry has a block before its caption, the middle one a block on each side and the
    // last a block after, so every caption ends up with a block on both sides.
    ViewFactory.addViews(containerRow1, ViewFactory.createTintedCopy(color, imageView), linearLayout);
    ViewFactory.addViews(containerRow2, ViewFactory.createTintedCopy(color, imageView), linearLayout1, ViewFactory.createTintedCopy(color, imageView));
    ViewFactory.addViews(containerRow3, linearLayout2, ViewFactory.createTintedCopy(color, imageView));
    ViewFactory.addViews(containerRow, containerRow1, containerRow2, containerRow3);
    LinearLayout[] linearLayoutArr = {containerRow, containerRow1, containerRow2, containerRow3};
    for (int i = 0; i < 4; i++) {
        linearLayoutArr[i].setGravity(17);
    }
    ViewFactory.setPaddings(u3_2.b(context, 5.0f), u3_2.b(context, 10.0f), u3_2.b(context, 5.0f), u3_2.b(context, 2.0f), textView, textView1, textView2);
    ViewFactory.setPaddings(0, 0, 0, u3_2.b(context, 15.0f), linearLayout, linearLayout1, linearLayout2);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
    RelativeLayout relativeLayout = new RelativeLayout(context);
    relativeLayout.setLayoutParams(layoutParams);
    ViewFactory.addViews(relativeLayout, containerColumn);
    ViewFactory.setPaddings(0, 0, 0, u3_2.b(context, 15.0f), relativeLayout);
    ViewFactory.setPaddings(0, 0, 0, u3_2.b(context, 15.0f), containerRow);
    androidx.appcompat.app.AlertDialog alertDialog = DialogFactory.createDialog(DialogFactory.wrapInWindow(relativeLayout));
    titleTextView.setBackgroundColor(ThemeSettings.SettingsFile.getColor("Window_Color_TitleBar"));
    ThemeApplier.applyTextColor(titleTextView, ThemeSettings.SettingsFile.getColor("Window_Color_TitleBar_Text"));
    titleTextView.setTextSize(18.0f);
    alertDialog.show();
    // Listeners are attached after show(). The Get button listener also receives the dialog, and
    // the middle entry passes the theme callback on to SortClickListener.
    buttonView.setOnClickListener(new ShowDialogListener(alertDialog, context));
    containerRow1.setOnClickListener(new LicenseClickListener(context));
    containerRow2.setOnClickListener(new SortClickListener(context, 1, callback));
    containerRow3.setOnClickListener(new ChangeLogClickListener(context));
}
}
