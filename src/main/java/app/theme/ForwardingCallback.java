/*
 * Passes onFinished straight to the wrapped callback, which must not be null.
 */
package app.theme;

public final class ForwardingCallback implements ThemeUtils.ThemeCallback
{
public final ThemeUtils.ThemeCallback delegate;

public ForwardingCallback(ThemeUtils.ThemeCallback themeCallback) {
    delegate = themeCallback;
}

@Override
public final void onFinished() {
    delegate.onFinished();
}
}
