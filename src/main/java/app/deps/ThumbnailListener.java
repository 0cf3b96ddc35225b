package app.deps;

import android.graphics.Bitmap;

import app.billing.BillingManager;
import app.explorer2.ItemAdapter;
import app.recycle.RecycleBin;
import app.thumbnail.ThumbnailLoader;

/**
 * One listener for two roles; target's type follows the role. For a cloud thumbnail download the
 * target is the ThumbnailLoader of the request; as the billing manager's listener it is the
 * activity that started billing.
 */
public final class ThumbnailListener implements ThumbnailLoader.BitmapCallback, BillingManager.BillingListener {
    public final Object target;

    public ThumbnailListener(Object target) {
        this.target = target;
    }

    /**
     * A downloaded thumbnail refreshes the list row of its item. A null bitmap (nothing
     * downloaded) and rows without an adapter or item are left alone.
     */
    @Override
    public final void onLoaded(Bitmap bitmap) {
        ThumbnailLoader loader = (ThumbnailLoader) target;
        if (bitmap != null) {
            ItemAdapter adapter = loader.item.loader;
            RecycleBin item = loader.item.item;
            if (adapter != null && item != null) {
                adapter.updateItem(item);
            }
        }
    }
}
