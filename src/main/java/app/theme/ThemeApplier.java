/*
 * Styles Android view trees from named theme settings. applyTheme walks a hierarchy and sends each
 * leaf, and the root when no name is given, to applyTextSize and applyBackground. Both turn a
 * setting name into lookup keys for ThemeSettings.SettingsFile. applyBackground passes the
 * resulting text and icon colours to applyColor, which dispatches on widget type and ends in
 * applyTextColor or tintDrawable, while applyTextSize ends in resizeText. Every entry point
 * returns at once while ThemeSettings.cacheEnabled is false, and per-view markers read through
 * ViewTags can exclude a view or skip its colour, size or case changes.
 */
package app.theme;

import android.content.res.ColorStateList;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.internal.ads.u3_2;

public class ThemeApplier {

    /**
     * Multiplies the base size by a factor written right after the resize marker, or uses the base
     * size as is. Example: tag "_resizetext:1.5x" with textSize 14 collects "1", ".", "5", stops
     * at "x" and sets 21. If no digit follows the marker, the collected text is empty or just "."
     * and Float.parseFloat throws NumberFormatException.
     */
    public static void resizeText(TextView view, float textSize) {
        if (!ThemeSettings.cacheEnabled) return;
        if (ViewTags.themeTag(view).contains("_resizetext:")) {
            // Scale factor follows the tag: digits with at most one dot
            String text = "";
            for (String check : ViewTags.themeTag(view).split("_resizetext:")[1].split("")) {
                if (!check.isEmpty()) {
                    // A second dot ends the number, so "1.2.3" yields 1.2.
                    if (text.contains(".") && check.equals(".")) {
                        break;
                    }
                    boolean isvalid = false;
                    for (int f = 0; f < 10; f++) {
                        if (check.equals(f + "")) {
                            isvalid = true;
                            break;
                        }
                    }
                    if (isvalid || check.equals(".")) {
                        text += check;
                    } else {
                        break;
                    }
                }
            }
            view.setTextSize(Float.parseFloat(text) * textSize);
        } else {
            view.setTextSize(textSize);
        }
    }

    /**
     * Child groups are recursed into with the same name, and other children get text size and then
     * background. The view itself is styled only when viewName is empty, so with a name given,
     * groups in the tree are not painted themselves, only their leaf descendants. An excluded view
     * stops the walk for its whole subtree.
     */
    public static void applyTheme(final View view, String viewName, ThemeOptions options) {
        if (!ThemeSettings.cacheEnabled) return;
        if (ViewTags.isThemeExcluded(view)) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View child = ((ViewGroup) view).getChildAt(i);
                if (ViewTags.isThemeExcluded(child)) continue;
                if (child instanceof ViewGroup) {
                    applyTheme(child, viewName, options);
                } else {
                    applyTextSize(child, viewName, options);
                    applyBackground(child, viewName, options);
                }
            }
        }
        if (TextUtils.isEmpty(viewName)) {
            applyBackground(view, viewName, options);
            applyTextSize(view, viewName, options);
        }
    }

    /**
     * Recursively colours every non-excluded leaf with a fresh default ThemeOptions, so the
     * caller's options are not passed down. An excluded group skips its whole subtree.
     */
    public static void applyColorToGroup(final ViewGroup parent, final int textColor, final int iconColor) {
        if (!ThemeSettings.cacheEnabled) return;
        if (ViewTags.isThemeExcluded(parent)) return;
        for (int i = 0, c = parent.getChildCount(); i < c; i++) {
            final View view = parent.getChildAt(i);
            if (ViewTags.isThemeExcluded(view)) continue;
            if (view instanceof ViewGroup) {
                applyColorToGroup((ViewGroup) view, textColor, iconColor);
            } else {
                applyColor(view, textColor, iconColor, new ThemeOptions());
            }
        }
    }

    /**
     * Picks one styling per widget type. The order of the instanceof checks matters: CheckBox and
     * RadioButton are Buttons, and Button and EditText are TextViews, so each must be matched
     * before the more general branch. Afterwards any TextView also gets case handling, trying
     * upper-case, lower-case, all-caps and capitalize in that order and applying only the first
     * marker present.
     */
    public static void applyColor(final View view, final int textColor, final int iconColor, final ThemeOptions options) {
        if (!ThemeSettings.cacheEnabled) return;
        // With the skip-colour marker the view, and for a group its whole subtree, is left
        // unchanged.
        if (ViewTags.themeTag(view).contains("_!changecolor")) return;
        if (ViewTags.isThemeExcluded(view)) return;
        if (view instanceof ViewGroup) {
            applyColorToGroup((ViewGroup) view, textColor, iconColor);
        } else if (view instanceof ImageView) {
            if (ThemeSettings.cacheEnabled)
                ((ImageView) view).setColorFilter(iconColor);
        } else if (view instanceof CheckBox) {
            if (ThemeSettings.cacheEnabled)
                ((CheckBox) view).setButtonTintList(
                        new ColorStateList(
                                new int[][]{new int[0]},
                                new int[]{iconColor}
                        )
                );
            applyTextColor(((CheckBox) view), textColor);
        } else if (view instanceof RadioButton) {
            if (ThemeSettings.cacheEnabled)
                ((RadioButton) view).setButtonTintList(
                        new ColorStateList(
                                new int[][]{new int[0]},
                                new int[]{iconColor}
                        )
                );
            applyTextColor((RadioButton) view, textColor);
        } else if (view instanceof Button) {
            ((Button) view).setAllCaps(true);
            // Buttons marked "_istext" only take the text colour. Others get an icon-coloured
            // background and black or white text chosen by the green channel: for example
            // iconColor #FF2196F3 has green 150, which is over 90, so the text is black.
            if (ViewTags.themeTag(view).contains("_istext")) {
                applyTextColor((Button) view, textColor);
            } else {
                if (ThemeSettings.cacheEnabled) {
                    // mutate() gives this button its own drawable state, so the filter does not
                    // spread to other views sharing the same background drawable.
                    tintDrawable(((Button) view).getBackground().mutate(), iconColor);
                    applyTextColor((Button) view, Color.green(iconColor) > 90 ? Color.BLACK : Color.WHITE);
                }
            }
        } else if (view instanceof ProgressBar) {
            if (ThemeSettings.cacheEnabled)
                tintDrawable(((ProgressBar) view).getIndeterminateDrawable().mutate(), iconColor);
        } else if (view instanceof EditText) {
            if (ThemeSettings.cacheEnabled) {
                tintDrawable(((EditText) view).getBackground().mutate(), textColor);
                applyTextColor(((EditText) view), textColor);
            }
        } else if (view instanceof TextView) {
            // TextViews marked "_isbutton" are drawn as a flat button, with a solid icon-coloured
            // background and the same black-or-white text rule.
            if (ViewTags.themeTag(view).contains("_isbutton")) {
                ((TextView) view).setAllCaps(true);
                if (ThemeSettings.cacheEnabled) {
                    ((TextView) view).setBackgroundColor(iconColor);
                    applyTextColor(((TextView) view), Color.green(iconColor) > 90 ? Color.BLACK : Color.WHITE);
                }
            } else {
                applyTextColor(((TextView) view), textColor);
            }
        }
        if (view instanceof TextView) {
            if (ViewTags.themeTag(view).contains("_touppercase")) {
                ((TextView) view).setText(((TextView) view).getText().toString().toUpperCase());
            } else if (ViewTags.themeTag(view).contains("_tolowercase")) {
                ((TextView) view).setText(((TextView) view).getText().toString().toLowerCase());
            } else if (ViewTags.themeTag(view).contains("_allcaps")) {
                ((TextView) view).setAllCaps(true);
            } else if (ViewTags.themeTag(view).contains("_capitalize")) {
                // Upper-case the first character of every word, keeping leading line breaks
                String text = "";
                for (String word : ((TextView) view).getText().toString().split(" ")) {
                    text += " ";
                    // Collects the word's leading line breaks plus its first other character. For
                    // example "\nab" gives "\na", whose upper-case form is "\nA".
                    String dolar = "";
                    for (String dol : word.split("")) {
                        if (!dol.isEmpty()) {
                            if (dol.equals("\n")) {
                                dolar = dolar + dol;
                            } else {
                                dolar = dolar + dol;
                                break;
                            }
                        }
                    }
                    text += u3_2.i(word, dolar, dolar.toUpperCase());
                }
                ((TextView) view).setText(u3_2.i(text, " ", ""));
            }
        }
    }

    /**
     * Without a name, the string from u3_2.d(view) is used as the setting name; with a name, that
     * name is used directly. In both cases the text and icon colours are looked up from a base
     * key.
     */
    public static void applyBackground(View view, String viewName, ThemeOptions options) {
        if (!ThemeSettings.cacheEnabled) return;
        if (ViewTags.themeTag(view).contains("_!changecolor")) return;
        if (ViewTags.isThemeExcluded(view)) return;
        if (TextUtils.isEmpty(viewName)) {
            viewName = u3_2.d(view);
            // Names with "_Color" but neither "_Text" nor "_Image" only set the background, and
            // only when options.applyBackground allows. Names without "_Color" do nothing.
            if (!viewName.contains("_Color") || (!viewName.contains("_Text") && !viewName.contains("_Image"))) {
                if (viewName.contains("_Color") && options.applyBackground)
                    view.setBackgroundColor(ThemeSettings.SettingsFile.getColor(viewName));
                return;
            }
            // Example: "Main_Color_Text" gives base "Main_Color" and looks up "Main_Color_Text"
            // and "Main_Color_Image".
            String finalk = viewName.replace("_Text", "").replace("_Image", "");
            applyColor(view, ThemeSettings.SettingsFile.getColor(finalk + "_Text"), ThemeSettings.SettingsFile.getColor(finalk + "_Image"), options);
            return;
        }
        // With an explicit name only group views take the named colour as background; leaves are
        // coloured through applyColor alone.
        if (options.applyBackground && view instanceof ViewGroup)
            view.setBackgroundColor(ThemeSettings.SettingsFile.getColor(viewName));
        String finalk = viewName.replace("_Text", "").replace("_Image", "");
        applyColor(view, ThemeSettings.SettingsFile.getColor(finalk + "_Text"), ThemeSettings.SettingsFile.getColor(finalk + "_Image"), options);
    }

    /**
     * Both branches use SRC_ATOP, which keeps the drawable's shape and alpha and replaces its
     * colour. From Android Q the BlendModeColorFilter form is used; older releases take the
     * PorterDuff overload.
     */
    public static void tintDrawable(Drawable drawable, int color) {
        if (!ThemeSettings.cacheEnabled) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, android.graphics.BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Sets the text colour, a small shadow in black or white chosen by the colour's green channel,
     * and a hint colour with the same RGB at alpha 160 of 255. For example, text #FF000000 gets a
     * white shadow and hint #A0000000.
     */
    public static void applyTextColor(TextView view, int color) {
        if (!ThemeSettings.cacheEnabled) return;
        view.setTextColor(color);
        int colorinv = Color.green(color) > 90 ? Color.BLACK : Color.WHITE;
        if (ThemeSettings.cacheEnabled)
            view.setShadowLayer(1.5f, 1.2f, 1.2f, colorinv);
        view.setHintTextColor(Color.argb(160, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Only TextViews are resized, and Buttons only when options.applyTextSize is set. Without a
     * name, the view's own string is the key and must contain both "_Dimen" and "_TextSize"; with
     * a name, a colour name is first turned into a size key.
     */
    public static void applyTextSize(View view, String viewName, ThemeOptions options) {
        if (!ThemeSettings.cacheEnabled) return;
        if (!(view instanceof TextView)) return;
        if (ViewTags.isThemeExcluded(view)) return;
        if (ViewTags.themeTag(view).contains("_!changetextsize")) return;
        float textSize;
        if (TextUtils.isEmpty(viewName)) {
            viewName = u3_2.d(view);
            textSize = ThemeSettings.SettingsFile.getFloat(viewName);
            if (!viewName.contains("_Dimen") || !viewName.contains("_TextSize")) return;
            // !(textSize > 0) rejects zero, negative and NaN sizes alike.
            if (!(textSize > 0)) return;
            if (view instanceof Button && options.applyTextSize) {
                ;
            } else if (view instanceof Button) {
                return;
            }
        } else {
            if (viewName.contains("_Color"))
                viewName = viewName.replace("_Color", "_Dimen").replace("_Text", "").replace("_Image", "") + "_TextSize";
            textSize = ThemeSettings.SettingsFile.getFloat(viewName);
            if (!viewName.contains("_TextSize")) return;
            if (!(textSize > 0)) return;
            if (view instanceof Button && options.applyTextSize) {
                ;
            } else if (view instanceof Button) {
                return;
            }
        }
        resizeText((TextView) view, textSize);
    }

    /**
     * Markers are matched against a normalised form: the string from u3_2.d with every underscore
     * removed, lower-cased and prefixed by one underscore, so "_!ChangeTheme_x" becomes
     * "_!changethemex". That leading underscore is the only one left, so each marker starting with
     * "_" can match only at the very start.
     */
    public static final class ViewTags {

        public static String themeTag(View view) {
            return "_" + u3_2.d(view).replace("_", "").toLowerCase();
        }

        public static boolean isThemeExcluded(View view) {
            return themeTag(view).contains("_!changetheme");
        }
    }
}
