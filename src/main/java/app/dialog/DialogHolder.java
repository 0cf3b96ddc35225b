/*
 * Builds a themed dialog around a layout and shows it, revealing the close button only for tall
 * content. The first constructor inflates a layout into a padded, themed RelativeLayout through
 * DialogFactory.createLayout, while the second takes a ready layout. Both wrap the layout in a
 * cancelable Dialog through createDialog and start with the close button hidden. showDialog queues
 * a DialogHeightCheck on the view, and CloseButtonController looks the button up in the held view
 * on every call.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrivel.R;

import app.cloud.InfoClickListener;
import app.media2.MiscUtils;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.theme.ThemeSettings;
import app.theme.ThemeUtils;

public class DialogHolder {
    public final View view;
    public final Dialog dialog;
    public final Context context;
    public final CloseButtonController closeButton;

    public DialogHolder(int layoutId, Context context, String title) {
        this.context = context;
        this.view = DialogFactory.createLayout(layoutId, context, title);
        this.dialog = DialogFactory.createDialog(context, (RelativeLayout) this.view);
        // The controller finds its button through this.view, so it must be created after view is
        // assigned; otherwise its constructor would search a null view.
        this.closeButton = new CloseButtonController();
        this.closeButton.setCloseButtonVisible(false);
    }

    public DialogHolder(Activity activity, RelativeLayout layout) {
        this.context = activity;
        this.view = layout;
        this.dialog = DialogFactory.createDialog(activity, layout);
        this.closeButton = new CloseButtonController();
        this.closeButton.setCloseButtonVisible(false);
    }

    public Dialog showDialog() {
        Dialog dialog2 = this.dialog;
        // A dialog already on screen is returned unchanged, so repeated calls neither show it
        // again nor queue another height check.
        if (dialog2 != null && dialog2.isShowing()) {
            return dialog2;
        }
        this.dialog.show();
        // Posted rather than run at once, because getHeight only has a useful value after the
        // shown view is laid out. Example: on a 1920-pixel-tall display the threshold is 1920 /
        // 1.5 = 1280, so a 1300-pixel view gets the close button.
        this.view.post(new DialogHeightCheck(this));
        return this.dialog;
    }

    public final void dismissDialog() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            // cancel rather than dismiss, so any cancel listener set on the dialog runs as well.
            dialog2.cancel();
        }
    }

    public final <T extends View> T findViewById(int id) {
        return this.view.findViewById(id);
    }

    public static final class DialogFactory {
        public static RelativeLayout createLayout(int i, Context context, String str) {
            // Inflating with a null root drops the layout's own root parameters, so width and
            // height are set explicitly on the next line.
            View inflate = LayoutInflater.from(context).inflate(i, null);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout relativeLayout = new RelativeLayout(context);
            int dpToPx = MiscUtils.dpToPx(context, 0.3f);
            relativeLayout.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
            relativeLayout.setId(0);
            relativeLayout.addView(inflate);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.txt_title);
            // A missing title view, or a null or empty title, leaves the layout's own text in
            // place.
            if (textView != null && !TextUtils.isEmpty(str)) {
                textView.setText(str);
            }
            View findViewById = relativeLayout.findViewById(R.id.l_title);
            app.theme.ThemeOptions themeOptions = new app.theme.ThemeOptions();
            themeOptions.applyTextSize = false;
            ThemeUtils.applyColor("Window_Color", themeOptions, relativeLayout);
            if (findViewById != null) {
                ThemeUtils.applyColorTo("Window_Color_TitleBar", findViewById);
            }
            // When no window background is found, the main background lookup is used, and its
            // result is passed on as it is.
            Uri findBackgroundUri = ThemeSettings.ThemeFiles.findBackgroundUri("window_background");
            if (findBackgroundUri == null) {
                ThemeSettings.BackgroundSetter.setBackground(relativeLayout, ThemeSettings.ThemeFiles.findBackgroundUri("main_background"));
            } else {
                ThemeSettings.BackgroundSetter.setBackground(relativeLayout, findBackgroundUri);
            }
            // An uptime of 0 is already due, so the translator button is bound on the next turn of
            // the calling thread's message queue, after this method returns; new Handler() needs a
            // Looper on that thread.
            new Handler().postAtTime(() -> StoragePaths.bindTranslatorButton(context, relativeLayout), 0L);
            return relativeLayout;
        }

        public static Dialog createDialog(Context context, RelativeLayout relativeLayout) {
            // A view can have only one parent, so the layout is detached before setContentView
            // adds it to the dialog.
            if (relativeLayout.getParent() != null) {
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            }
            Dialog dialog = new Dialog(context);
            dialog.setContentView(relativeLayout);
            dialog.getWindow().getDecorView().setBackgroundColor(-3355444);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.setCancelable(true);
            return dialog;
        }

    }

    public final class CloseButtonController {
        /** The dialog this close button belongs to; its click listeners reach the dialog here. */
        public final DialogHolder holder = DialogHolder.this;

        public CloseButtonController() {
            if (getCloseButton() != null) {
                ViewUtils.bindListener(new InfoClickListener(1, this), getCloseButton(), true);
            }
        }


        public final ImageView getCloseButton() {
            return (ImageView) findViewById(R.id.tb_close);
        }

        public final void setCloseButtonVisible(boolean isVisible) {
            ViewUtils.setVisible(isVisible, getCloseButton());
        }
    }

}
