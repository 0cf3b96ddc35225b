package app.dialog3;

import app.loading.LoadingView;
import app.progress.LoadStateListener;

/**
 * Delayed check of a shared one-element flag: true calls onLoaded, false calls onTimeout. A null
 * element throws on unboxing.
 */
public final class LoadStateRunnable implements Runnable
{
    public final Boolean[] loaded;
    public final LoadingView loadingView;

    public LoadStateRunnable(Boolean[] loaded, LoadingView loadingView)
    {
        this.loaded = loaded;
        this.loadingView = loadingView;
    }

    @Override
    public final void run()
    {
        boolean isLoaded = loaded[0];
        LoadStateListener listener = this.loadingView;
        if(isLoaded) {
            listener.onLoaded();
        } else {
            listener.onTimeout();
        }
    }
}
