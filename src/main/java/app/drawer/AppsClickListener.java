package app.drawer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.billing2.BillingActivity;

/**
 * About → "More apps": a store search for the publisher's other apps. The publisher is the
 * vendor part of the package name (com.lorrivel gives lorrivel). Without a store app the web
 * store is opened instead.
 */
public final class AppsClickListener implements View.OnClickListener {
  public final BillingActivity activity;

  public AppsClickListener(BillingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    String[] parts = activity.getPackageName().split("\\.");
    String publisher = parts.length > 1 ? parts[1] : parts[0];
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
    } catch (ActivityNotFoundException e) {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + publisher + "&c=apps")));
    }
  }
}
