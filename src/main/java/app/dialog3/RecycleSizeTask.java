/*
 * Sums the sizes of the recycle bin's entries off the main thread. Back on the main thread, it
 * shows a toast with the formatted total when that total passes a fixed threshold.
 */
package app.dialog3;

import android.os.AsyncTask;

import com.lorrivel.R;

import app.loaders.RecycleBinLoader;
import app.media.FileEntry;
import app.media2.StoragePaths;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;

import java.util.Iterator;

public final class RecycleSizeTask extends AsyncTask {
   public final AddShortcutView owner;
   /**
    * Accumulated by doInBackground and read by onPostExecute; an AsyncTask instance runs only
    * once, so it starts at zero for each run.
    */
   public long totalSize = 0L;

   public RecycleSizeTask(AddShortcutView owner) {
      this.owner = owner;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      Void[] param = (Void[]) params;
      // Every entry returned by RecycleBinLoader for ROOT is cast to RecycleBin, so the loader has
      // to return RecycleBin items or the loop throws.
      Iterator iterator = (new RecycleBinLoader(this.owner.activity2, RecycleBinLoader.ROOT)).load().iterator();

      while(iterator.hasNext()) {
         FileEntry albumEntry = (RecycleBin) iterator.next();
         long size = this.totalSize;
         long addSize = albumEntry.getSize();
         this.totalSize = size + addSize;
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      Void aVoid = (Void) result;
      super.onPostExecute(aVoid);

      // At or below 524288000.0 no message is shown at all.
      if (this.totalSize > 524288000.0D) {
         String info = StoragePaths.getLocalizedString(R.string.recycle_bin_info);
         String sizeLabel = StoragePaths.getLocalizedString(R.string.size);
         double totalSize = this.totalSize;
         RecycleBin recycleBin = RecycleBin.RECYCLE_BIN;

         String text = info + "\n" + sizeLabel + ": " + RecycleBin.SizeFormatter.format(totalSize);
         MessageDialog.showToast(this.owner.activity2, text, true);
      }
   }
}
