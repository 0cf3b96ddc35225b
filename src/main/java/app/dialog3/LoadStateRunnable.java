package app.dialog3;

import v4.Toolbar;

/**
 * Delayed check of a shared one-element flag: true hides the loading indicator, false shows it.
 * A null element throws on unboxing.
 */
public final class LoadStateRunnable implements Runnable
{
    public final Boolean[] loaded;
    public final Toolbar loadingView;

    public LoadStateRunnable(Boolean[] loaded, Toolbar loadingView)
    {
        this.loaded = loaded;
        this.loadingView = loadingView;
    }

    @Override
    public final void run()
    {
        boolean isLoaded = loaded[0];
        Toolbar listener = this.loadingView;
        if(isLoaded) {
            listener.dismiss();
        } else {
            listener.show();
        }
    }
}
