/*
 * Handles a tap on a part row. If the translator app is installed, it opens a TranslationDialog
 * with that part's strings and keeps the dialog in the activity's drawerController. If it is not
 * installed, it sends the user to the app's store listing and shows a toast.
 */
package app.translate2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.billing2.BillingActivity;
import app.translate.TranslationDialog;
import app.ui.dialog.MessageDialog;

import java.util.HashMap;
import java.util.List;

public final class TranslatorItemListener implements AdapterView.OnItemClickListener {
    public final BillingActivity activity;
    public final HashMap languageMap;

    public TranslatorItemListener(BillingActivity activity, HashMap languageMap){
        this.activity = activity;
        this.languageMap = languageMap;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        PackageInfo localPackageInfo = null;
        try {
            // Any lookup failure, such as the package not being installed, leaves localPackageInfo
            // null, and the app is then treated as missing.
            localPackageInfo = this.activity.getPackageManager().getPackageInfo("com.google.android.apps.translate", 0);
        } catch (Exception e) {
        }
        if (localPackageInfo == null) {
            try {
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.apps.translate")));
            } catch (ActivityNotFoundException e) {
                // If no app handles market links, the store's web page is opened instead.
                this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.translate")));
            }
            MessageDialog.showToast(this.activity, "Download Translator", false);
            return;
        }
        BillingActivity bActivity = this.activity;
        bActivity.drawerController = new TranslationDialog(activity, null, null);
        // The row position is boxed to an Integer key, which matches the keys of the map built by
        // TranslateDialog.
        List list = (List) languageMap.get(i);
        bActivity.drawerController.showDialog((String[])list.toArray(new String[0]));
    }
}
