/*
 * Turns file entries into content URIs in a list supplied by the caller. It packs them into a
 * ClipData and an EXTRA_STREAM extra with a read grant, sets that as the picker's result and
 * finishes the activity.
 */
package lorrivel.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.lorrivel.Activities.FilePicker.FilePickerActivity;

import app.media.FileEntry;
import app.recycle.RecycleBin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareIntentBuilder implements RecycleBin.ListCallback {

  public final FilePickerActivity activity;
  public final ArrayList uris;
  public final FilePickerActivity.PickerListener callback;

  public ShareIntentBuilder(FilePickerActivity activity,
      ArrayList uris,
      PickerEventAdapter listener) {

    this.activity = activity;
    this.uris = uris;
    this.callback = listener;
  }

  @Override
  public final void onItems(List list) {
    try {
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        FileEntry entry = (RecycleBin) iterator.next();

        Uri uri;
        // Contact entries need a numeric id: "42" becomes the contacts content URI ending in /42.
        // A non-numeric id throws NumberFormatException, which is not caught here.
        if (entry.isContact()) {
          long id = Long.parseLong(entry.getId());
          uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        } else {
          uri = entry.resolveUri(activity);
        }

        uris.add(uri);
      }

    } catch (FileNotFoundException error) {
      // One missing file clears every URI gathered so far, which later leaves clipData null, so no
      // result is set.
      uris.clear();
    }

    // the activity behind the callback receives the result
    Activity target = (FilePickerActivity) ((PickerEventAdapter) callback).target;
    ClipData clipData;

    try {
      Uri first = (Uri) uris.get(0);
      clipData = ClipData.newRawUri("Attachments", first);

      Iterator iterator = uris.iterator();
      while (iterator.hasNext()) {
        Uri element = (Uri) iterator.next();
        // The reference comparison skips the entry used as the first clip item, and also any later
        // occurrence of that same object.
        if (element == uris.get(0)) {
          continue;
        }

        ClipData.Item item = new ClipData.Item(element);
        clipData.addItem(item);
      }
    } catch (Exception error) {
      clipData = null;
    }

    if (clipData != null) {
      Intent intent = new Intent();

      // The read grant lets the receiver read each clip URI.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.setClipData(clipData);
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

      target.setResult(Activity.RESULT_OK, intent);
    }

    // Runs on every path that reaches this point, so the picker closes even when no result was
    // set.
    target.finish();
  }

}
