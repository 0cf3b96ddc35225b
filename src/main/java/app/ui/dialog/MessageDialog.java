/*
 * A message dialog built on the dialog_message layout. Each constructor passes a title to
 * DialogHolder and then calls bindContent. bindContent sets the description text, unchecks and
 * hides the checkbox, hides the OK button and the extension label, and sets up the media area.
 * Because only bindContent finds the checkbox and OK button, setOkButton and setCheckBoxText
 * depend on it having run, and they show the controls it hid. showToast posts a ToastRunnable to
 * the UI thread of an Activity context.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.albums.MainClickListener;
import app.dialog.DialogHolder;
import app.media.ThumbnailRequest;
import app.media.ui.ClickDispatcher;
import app.media2.StoragePaths;
import app.media2.ViewUtils;
import app.recycle.RecycleBin;
import app.thumbnail.ThumbnailLoader2;

import com.lorrivel.R;

public final class MessageDialog extends DialogHolder {
    public Button okButton;
    public CheckBox checkBox;

    public final void bindContent(ThumbnailRequest info, String txt) {
        TextView textView = (TextView) findViewById(R.id.txt_description);
        TextView fileExt = (TextView) findViewById(R.id.file_extension);
        okButton = (Button) findViewById(R.id.bt_ok);
        checkBox = (CheckBox) findViewById(R.id.check_box);

        checkBox.setChecked(false);

        ViewUtils.setVisible(false, checkBox, okButton, fileExt);

        textView.setText(txt);

        ImageView imageView = (ImageView) findViewById(R.id.img_icon);
        // A request with an item loads its thumbnail into the icon and extension views and makes
        // the icon clickable. Without an item, a nonzero mode is used as an icon resource. When
        // there is neither, the whole media area is hidden.
        int iconRes = info.mode;
        RecycleBin item = info.item;
        if (item == null) {
            if (iconRes != 0) {
                ThumbnailLoader2.setIconResource(iconRes, imageView);
            }
        } else {
            info.showThumb = true;
            info.showIcon = true;
            info.imageView = imageView;
            info.iconView = null;
            info.titleView = fileExt;
            ThumbnailLoader2.loadThumbnail(info);
            ViewUtils.setClickListener(new MainClickListener(this, 3, info), imageView, true);
        }
        if (iconRes == 0 && item == null) {
            ViewUtils.setVisible(false, findViewById(R.id.l_media));
        }
    }

    public final void setOkButton(String text, View.OnClickListener onClickListener) {
        okButton.setVisibility(View.VISIBLE);

        // Empty or null text keeps the button's existing label.
        if (!TextUtils.isEmpty(text)) {
            okButton.setText(text);
        }

        // Kind 3 reaches ClickDispatcher's default branch, which runs the given listener and then
        // dismisses this dialog.
        okButton.setOnClickListener(new ClickDispatcher(this, 3, onClickListener));
    }

    public final void setCheckBoxText(String text, boolean isChecked) {
        checkBox.setText(text);
        checkBox.setChecked(isChecked);
        ViewUtils.setVisible(true, checkBox);
    }


    public MessageDialog(Context context, String title, String textContent) {
        super(R.layout.dialog_message, context, title);
        ThumbnailRequest info = new ThumbnailRequest();
        bindContent(info, textContent);
    }

    public MessageDialog(Activity activity, ThumbnailRequest info, String title, String textContent) {
        super(R.layout.dialog_message, activity, title);
        bindContent(info, textContent);
    }

    public MessageDialog(Context context, String textContent, int flag) {
        super(R.layout.dialog_message, context, StoragePaths.getLocalizedString(R.string.search));
        ThumbnailRequest info = new ThumbnailRequest();
        bindContent(info, textContent);
    }

    public MessageDialog(Context context, String textContent) {
        super(R.layout.dialog_message, context, StoragePaths.getLocalizedString(R.string.information));
        ThumbnailRequest info = new ThumbnailRequest();
        bindContent(info, textContent);
    }

    /**
     * Any exception, including the failed cast of a context that is not an Activity, is swallowed,
     * and no toast appears.
     */
    public static void showToast(Context context, String str, boolean z) {
        try {
            ((Activity) context).runOnUiThread(new ToastRunnable(context, str, z));
        } catch (Exception ignored) {

        }
    }
}
