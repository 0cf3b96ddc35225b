package app.theme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The "Get" button of the theme menu: closes the menu and opens the theme-sharing app, whose
 * Themes folder the theme files come from, or its store page when it is not installed.
 */
public final class ShowDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Context context;

    public ShowDialogListener(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.themesharing");
        if (launch != null) {
            context.startActivity(launch);
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.themesharing")));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.themesharing")));
        }
    }
}
