package app.callbacks;

import app.editor.Dispatcher;
import app.explorer2.ItemAdapter;
import app.media.FilterRule;
import app.recycle.RecycleBin;
import app.thumbnail.SizedBitmapTarget;
import app.thumbnail.ThumbnailLoader;

/**
 * One callback for two roles; target's type follows the role. As the thumbnail cache-write
 * callback the target is a SizedBitmapTarget; as the file-type text listener of a filter row it is
 * a FilterRule.
 */
public final class CompletionCallback implements ThumbnailLoader.DoneCallback, Dispatcher.DispatchListener {
    public final Object target;

    public CompletionCallback(Object target) {
        this.target = target;
    }

    /**
     * The thumbnail Glide delivered is now stored, so the list row of its item is refreshed to show
     * it. Rows without an adapter or item are left alone.
     */
    @Override
    public final void onDone() {
        ThumbnailLoader loader = ((SizedBitmapTarget) target).loader;
        ItemAdapter adapter = loader.item.loader;
        RecycleBin item = loader.item.item;
        if (adapter != null && item != null) {
            adapter.updateItem(item);
        }
    }

    /**
     * The file type is stored as typed.
     */
    @Override
    public final void text(String text) {
        ((FilterRule) target).fileType = text;
    }
}
