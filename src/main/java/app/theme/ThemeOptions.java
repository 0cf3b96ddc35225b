/*
 * Flags telling ThemeApplier whether to paint backgrounds and resize button text. Both default to
 * true, and the int constructor turns background painting off.
 */
package app.theme;

public class ThemeOptions {
    public boolean applyBackground = true;
    public boolean applyTextSize = true;

    public ThemeOptions() {
    }

    public ThemeOptions(int f) {
        this.applyBackground = false;
    }
}
