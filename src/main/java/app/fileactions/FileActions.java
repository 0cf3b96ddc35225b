/*
 * Actions for one RecycleBin item shown in the file menus: opening it, creating an entry,
 * deleting, showing its parent folder and renaming. Each dialog-based action builds its dialog
 * here and attaches a click handler that receives this object and later reads item, activity and
 * presenter. The presenter is cast to FileExplorer wherever a folder has to be opened.
 * FileNameValidator normalizes and checks a typed name.
 */
package app.fileactions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;

import app.actions.InputActionHandler;
import app.album.AlbumDialog;
import app.billing2.BillingActivity;
import app.explorer.FileExplorer;
import app.fileops.FileOperationCallbacks;
import app.media.ScanSource;
import app.media.ThumbnailRequest;
import app.media2.StringUtils;
import app.media2.StoragePaths;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.shortcut.DispatchingClickListener;
import app.ui.dialog.MessageDialog;
import app.ui.input.InputDialog;
import media.scan.FileListLoader;

import java.io.File;

public class FileActions {
   public final RecycleBin item;
   public final Activity activity;
   public final FileOperationCallbacks presenter;

   public FileActions(BillingActivity activity, FileOperationCallbacks callbacks, RecycleBin item) {
      this.activity = activity;
      this.item = item;
      this.presenter = callbacks;
   }

   public static void runItemAction(Context context, FileOperationCallbacks presenter, RecycleBin item, boolean withChooser) {
      // The RefreshCallback opens the item once openOrDownload delivers it, and the last argument
      // tells whether the context is a MainActivity.
      item.openOrDownload(context, presenter, new RefreshCallback(context, withChooser), context instanceof MainActivity);
   }

   public final void openDialog() {
      RecycleBin recycleBin = this.item;

      String key = recycleBin.getPath();

      // Check if file path starts with these pre-defined strings
      boolean startsWith = key.startsWith("Albums:");
      Activity activity = this.activity;
      // Albums: and Editable: paths open an AlbumDialog with an empty ScanSource, and other
      // folders not under Lists: return without a dialog; only non-folders and Lists: folders
      // reach the prompt.
      if (!startsWith) {
         String key2 = recycleBin.getPath();
         String str = FileListLoader.editablePrefix;
         if (!key2.startsWith("Editable:")) {
            if (recycleBin.isFolder() && !recycleBin.getPath().startsWith("Lists:")) {
               return;
            }
            // Otherwise ask for the name of a new entry
            String title = StoragePaths.getLocalizedString(R.string.create).toUpperCase();
            InputDialog inputDialog = new InputDialog(activity, title);
            // The albums ClickHandler in mode 2 handles the OK press, wrapped in a
            // DispatchingClickListener in mode 4 over the same dialog.
            app.albums.ClickHandler actionHandler = new app.albums.ClickHandler(this, 2, inputDialog);
            DispatchingClickListener clickListener = new DispatchingClickListener(inputDialog, 4, actionHandler);
            inputDialog.okButton.setOnClickListener(clickListener);
            inputDialog.showDialog();
            return;
         }
      }

      ScanSource albumEntry = new ScanSource("");
      new AlbumDialog(activity, albumEntry, this.presenter).showDialog();
   }

   public final void confirmDelete(ActionCallback listener) {
      RecycleBin recycleBin = this.item;
      // The message is the item's resolved name, a blank line, then the localized delete question.
      String message = recycleBin.resolveName() + "\n\n" + StoragePaths.getLocalizedString(R.string.do_you_want_delete_file);

      ThumbnailRequest request = new ThumbnailRequest(recycleBin);
      String title = StoragePaths.getLocalizedString(R.string.delete).toUpperCase();

      final MessageDialog msgDialog = new MessageDialog(this.activity, request, title, message);

      // The move-to-recycle-bin checkbox text is set only for items that are neither under the
      // root nor on a supported path; ClickHandler reads the checkbox state either way.
      if (!recycleBin.isUnderRoot() && !recycleBin.isSupportedPath()) {
         msgDialog.setCheckBoxText(StoragePaths.getLocalizedString(R.string.move_to_recycle_bin), true);
      }

      // ClickHandler mode 0 runs the delete when OK is pressed and hands the listener to the
      // DeleteTask.
      ClickHandler handler = new ClickHandler(this, msgDialog, listener, 0);
      msgDialog.setOkButton("", handler);
      msgDialog.showDialog();
   }

   public final void openInExplorer() {
      RecycleBin recycleBin = this.item;
      // Items with an empty parent id do nothing.
      if (!recycleBin.getExtension().isEmpty()) {

         FileOperationCallbacks presenter = this.presenter;

         FileExplorer viewer = (FileExplorer) presenter;
         // The explorer's selection is cleared before the parent folder, built from getExtension,
         // is opened.
         viewer.selection.clearSelection();

         String parent = recycleBin.getExtension();

         ProviderFileEntry providerFileEntry = new ProviderFileEntry(this.activity, parent);
         viewer.openFolder(providerFileEntry);

         MessageDialog.showToast(this.activity, StoragePaths.getLocalizedString(R.string.location_opened_in_explorer), false);
      }
   }

   public final void showRenameDialog() {
      String title = StoragePaths.getLocalizedString(R.string.rename).toUpperCase();

      final InputDialog inputDialog = new InputDialog(this.activity, title);

      RecycleBin recycleBin = this.item;
      String currentName = recycleBin.resolveName();

      // Prefilled with the current name so that the user edits it rather than retyping it.
      inputDialog.editText.setText(currentName);

      // OK goes through a DispatchingClickListener in mode 4 to InputActionHandler in mode 1,
      // which receives this object and the dialog.
      InputActionHandler actionHandler = new InputActionHandler(this, 1, inputDialog);
      DispatchingClickListener clickListener = new DispatchingClickListener(inputDialog, 4, actionHandler);

      inputDialog.okButton.setOnClickListener(clickListener);
      inputDialog.showDialog();
   }

   public interface ActionCallback {
      void onConfirmed(boolean is_done);
   }

   public static final class FileNameValidator {
      // sanitize and validate a file or folder name
      public static String sanitizeName(String str) {
         // Fullwidth punctuation is mapped to its ASCII form and newlines are dropped first, so
         // the later checks also catch the fullwidth variants; for example ＜a＞ becomes <a> and is
         // rejected.
         String result = str.replace("＇", "'").replace("＂", "\"").replace("｛",
                 "{").replace("｝", "}").replace("［", "[").replace("］", "]").replace("（", "(").replace("）",
                 ")").replace("＜", "<").replace("＞", ">").replace("！", "!").replace("：", ":").replace("\n", "");

         String preSpaceCheck = " ";
         // StringUtils.trimPrefix with a single space and then trimTrailingSpaces are applied
         // before anything is measured.
         result = StringUtils.trimTrailingSpaces(StringUtils.trimPrefix(result, preSpaceCheck));

         // Check if file name exceeds 100 characters
         if (result.length() > 100) {
            throw new IllegalArgumentException("Do not exceed 100 characters!");
         } else {
            String[] letters = result.split("");
            boolean hasOtherChar = false;

            // Empty pieces from split are skipped, and any character other than a dot or a space
            // sets hasOtherChar.
            for (String letter : letters) {
               if (!letter.equals(".") && !letter.equals("") && !letter.equals(" ")) {
                  hasOtherChar = true;
                  break;
               }
            }

            // A name made only of dots and spaces, such as ... or . ., is rejected; a name with no
            // dot skips this check.
            if (result.contains(".") && !hasOtherChar) {
               throw new IllegalArgumentException("Do not use only \".\" to name files and folders!");
            } else {
               String[] forbiddenChars = new String[]{"\\", "/", ":", "*", "?", ">", "<", "|", "\""};

               // Any single forbidden character rejects the name, including the : and " produced
               // from their fullwidth forms.
               for (String forbiddenChar : forbiddenChars) {
                  if (result.contains(forbiddenChar)) {
                     throw new IllegalArgumentException("You should not use the characters  \\ / : * ? < > \" |");
                  }
               }

               // Check if file name is empty
               if (TextUtils.isEmpty(result)) {
                  // This check runs last, so a result that is empty after normalizing, such as an
                  // input that was only a newline, gets the localized empty message.
                  throw new IllegalArgumentException(StoragePaths.getLocalizedString(R.string.empty));
               }

               return result;
            }
         }
      }
   }
}
