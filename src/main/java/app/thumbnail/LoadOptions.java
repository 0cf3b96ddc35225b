/*
 * Holds load flags: the no-argument constructor turns caching on and makes both resources
 * transparent, while the boolean one keeps the field defaults.
 */
package app.thumbnail;

public final class LoadOptions {

    public final boolean cached;

    public int errorResId = android.R.color.black;
    public int placeholderResId = android.R.drawable.ic_menu_help;

    public LoadOptions() {
        this.cached = true;
        this.errorResId = android.R.color.transparent;
        this.placeholderResId = android.R.color.transparent;
    }

    public LoadOptions(boolean cached) {
        this.cached = cached;
    }
}
