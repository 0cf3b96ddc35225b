/*
 * Supplies two working callbacks: apply joins the first-column blobs of every cursor row into one
 * byte array, and extract reports the app's minimum SDK level as text.
 */
package app.dialog3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;

import app.eventstore.EventStore;
import app.filecache.DocumentLister;
import app.fileops.ListCallbacks;

import com.google.android.datatransport.Encoding;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.util.ArrayList;

/**
 * Only extract and apply do any work. The list callbacks ignore their input.
 */
public final class BlobReader implements DocumentLister.ListCallback, ListCallbacks.RefreshCallback, EventStore.Function, LibraryVersionComponent.VersionExtractor<Context> {
   @Override
   public void onSelectionChanged(boolean bl, boolean bl2, ArrayList arrayList) {
   }

   @Override
   public void onListed(ArrayList arrayList) {
   }

   @Override
   public String extract(Context context) {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      String string;

      // ApplicationInfo.minSdkVersion exists only from API 24, so older devices and a missing
      // ApplicationInfo both yield an empty string.
      if ((applicationInfo != null) && (Build.VERSION.SDK_INT >= 24)) {
         string = String.valueOf(applicationInfo.minSdkVersion);
      } else {
         string = "";
      }

      return string;
   }

   @Override
   public Object apply(Object cursor) {
      Cursor cursor2 = (Cursor) cursor;

      Encoding format = EventStore.ENCODING;
      ArrayList<byte[]> list = new ArrayList<byte[]>();
      int length = 0;

      // The first pass keeps each blob and sums their lengths so the result can be allocated once;
      // an empty cursor gives a zero-length array.
      while(cursor2.moveToNext()) {
         byte[] next = cursor2.getBlob(0);
         list.add(next);
         length += next.length;
      }

      byte[] data = new byte[length];
      int index = 0;

      // The second pass copies the chunks back to back in row order; for blobs of 3 and 5 bytes
      // the result has 8 bytes and the second chunk starts at index 3.
      for(int i = 0; i < list.size(); ++i) {
         byte[] chunk = list.get(i);
         System.arraycopy(chunk, 0, data, index, chunk.length);
         index += chunk.length;
      }

      return data;
   }
}
