/*
 * Shows a message dialog whose title, description, image and tap action all come from values kept
 * in the private "database_firebase" preferences. The constructor copies those preferences into a
 * string map and wraps it in StringResources. It fills the views from that map and gives the icon,
 * close and OK views listeners that hold this dialog and the same resources. handleClick picks an
 * action from message_filter and message_link, and with fix set it records the shown message and
 * dismisses the dialog. An exception in the constructor's try block is caught, so the dialog keeps
 * whatever was set before it.
 */
package app.dialog4;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.albums.MainClickListener;
import app.billing.BillingHelper;
import app.billing2.BillingActivity;
import app.dialog.DialogHolder;
import app.media.StringResources;
import app.media.ui.ClickDispatcher;
import app.media2.IntentUtils;
import app.media2.ViewUtils;
import app.ui.ActionRouter;

import com.lorrivel.R;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public final class MessageDialog extends DialogHolder {
    public final Button okButton;
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView closeButton2;

    public MessageDialog(Context context) {
        super(R.layout.dialog_message_frc, context, null);
        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.descriptionView = (TextView) findViewById(R.id.txt_description);

        ImageView icon = (ImageView) findViewById(R.id.icon);
        this.closeButton2 = (ImageView) findViewById(R.id.close);
        this.okButton = (Button) findViewById(R.id.bt_ok);
        try {
            SharedPreferences sp = context.getSharedPreferences("database_firebase".toLowerCase(), Context.MODE_PRIVATE);
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, ?> em : sp.getAll().entrySet()) {
                // Every stored value, whatever its type, becomes its toString text, so an int 3
                // becomes "3" and StringResources only ever sees strings.
                map.put(em.getKey(), em.getValue().toString());
            }
            StringResources res = new StringResources(context, map);
            // The icon stays visible only when message_image_url is non-empty, and the image is
            // loaded below under the same test.
            ViewUtils.setVisible(!TextUtils.isEmpty(res.getString("message_image_url")), icon);
            icon.setOnClickListener(new MainClickListener(this,2, res));
            this.closeButton2.setOnClickListener(new ClickDispatcher(this,2, res));
            this.okButton.setOnClickListener(new ActionRouter(this,1, res));

            // The title may carry a "[...]" prefix that is not shown
             String title = res.getString("message_title");
            // With no "]" in the title, indexOf gives -1 and the substring starts at 0, so the
            // whole title shows. "[promo]Sale" shows as "Sale", and only the text after the first
            // "]" is kept.
            this.titleView.setText(title.substring(title.indexOf("]") + 1));
             descriptionView.setText(res.getString("message_description"));

            if (!TextUtils.isEmpty(res.getString("message_image_url")))
                Glide.with(context).load(res.getString("message_image_url")).into(icon);
        } catch (Exception ignore) {
            int level = BillingActivity.STATUS_OK;
        }
    }

    /**
     * Any view but the close button runs an action. A message_filter containing "buy" wins, so
     * "share_buy" starts the purchase check. Otherwise "share" shares message_link, and failing
     * that a non-empty link is opened. An empty link with no "buy" does nothing, and the close
     * button goes straight to the fix step.
     */
    public final void handleClick(View v, StringResources res, boolean fix) {
        if (v.getId() != closeButton2.getId()) {
            if (res.getString("message_filter").contains("buy")) {
                BillingHelper.checkPurchase();
            } else if (res.getString("message_filter").contains("share") && !TextUtils.isEmpty(res.getString("message_link")))
                IntentUtils.shareText(context, res.getString("message_link"));
            else if (!TextUtils.isEmpty(res.getString("message_link"))) {
                String link = res.getString("message_link");
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(link));
                    // If no app can open the ACTION_VIEW link, startActivity throws, and the catch
                    // shows the exception message as a toast instead.
                    context.startActivity(intent);
                } catch (Exception e) {
                    app.ui.dialog.MessageDialog.showToast(context, e.getMessage(), false);
                }
            }
        }
        if (fix) {
            // Remember the shown message so it is not offered again
            SharedPreferences sp = res.context.getSharedPreferences("database_firebase".toLowerCase(), Context.MODE_PRIVATE);
            String description = res.getString("message_description");
            // commit writes synchronously before the dialog is dismissed, and the description text
            // itself is the stored value.
            sp.edit().putString("_message_id".toLowerCase(), String.valueOf(description)).commit();
            this.dismissDialog();
        }
    }
}
