/*
 * Handles three click actions selected by mode, each casting the stored target to what it needs.
 * Mode 0 shares the app's store link, 1 turns a folder entry into a new album unless an album of
 * that name exists, and any other mode validates and saves a renamed album from its dialog.
 * Duplicate names are checked through AlbumStore before any write, and failures end as toasts or
 * are rethrown unchanged.
 */
package app.drawer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.lorrivel.Databases.Util.KeyValueDatabase;
import com.lorrivel.R;

import app.album.AlbumDialog;
import app.album.SaveAlbumTask;
import app.billing2.BillingActivity;
import app.db.media.AlbumStore;
import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.media.FileEntry;
import app.media2.IntentUtils;
import app.media2.StoragePaths;
import app.ui.dialog.MessageDialog;

public final class MultiActionListener implements View.OnClickListener
{
    public final Object target;
    public final int mode;

    public MultiActionListener(final int mode, final Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view)
    {
        try
        {
            switch(mode)
            {
                case 0:
                    BillingActivity context = ((BillingActivity) target);
                    // The link is built from the running package name, so it follows whatever
                    // package the app is installed under.
                    IntentUtils.shareText(context, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    break;
                case 1:
                    final FileActions source = ((FileActions) target);
                    final Activity activity = source.activity;
                    final FileEntry item = source.item;
                    // The same resolveName value later becomes the album's _name, so a folder that
                    // already has a matching album is refused with a toast.
                    if(new AlbumStore(activity).existsByName(item.resolveName()))
                    {
                        MessageDialog.showToast(activity, StoragePaths.getLocalizedString(R.string.album_already_exists), false);
                    } else
                    {
                        KeyValueDatabase database = new AlbumStore(activity);
                        String path = item.getPath();
                        String name = item.resolveName();
                        ContentValues values = new ContentValues();
                        // _id is fixed at 0 and passed to upsert as the key column, so what
                        // happens to an existing row with id 0 is up to KeyValueDatabase.upsert.
                        values.put("_id", 0);
                        values.put("_name", name);
                        values.put("_doc_id_src", path);
                        values.put("_include_subdir", true);
                        database.upsert("_id", values);
                        MessageDialog.showToast(activity, StoragePaths.getLocalizedString(android.R.string.ok), false);
                        ((FileExplorer) source.presenter).reloadWithScroll();
                    }
                    break;
                default:
                    final AlbumDialog dialog = ((AlbumDialog) target);
                    final Context context1 = dialog.context;
                    try
                    {
                        // The typed name is sanitized first; if sanitizeName throws, the
                        // exception's message becomes the toast below and nothing is saved.
                        String name = FileActions.FileNameValidator.sanitizeName(dialog.nameInput.getText().toString());

                        // Keeping the album's current name, even in different letter case, skips
                        // the duplicate lookup, so renaming "Trips" to "trips" goes straight to
                        // SaveAlbumTask.
                        if (!dialog.album.getName().equalsIgnoreCase(name) && (new AlbumStore(context1)).existsByName(name))
                        {
                            MessageDialog.showToast(context1, StoragePaths.getLocalizedString(R.string.album_already_exists), false);
                        } else
                        {
                            (new SaveAlbumTask(dialog, name)).execute(new Void[0]);
                        }
                    } catch (Exception e)
                    {
                        MessageDialog.showToast(context1, e.getMessage(), false);
                    }
            }
        } catch (Throwable thrown)
        {
            // Anything not handled above, checked exceptions included, reaches the click caller
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
