/*
 * Holds one explorer grid cell. It looks up the child views, applies theme colors, and sizes the
 * cell from screen width divided by the column count. Sizing and text scaling run only when the
 * inflated width differs from the computed one; otherwise the layout's sizes are kept.
 * ExplorerAdapter reads the public views on every bind.
 */
package app.explorer2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivel.R;

import app.theme.ThemeOptions;
import app.theme.ThemeSettings;
import app.theme.ThemeUtils;
import app.thumbnail.ThumbnailLoader2;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.media2.ViewUtils;

import java.text.NumberFormat;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The color is read once when the class loads, so later theme changes are not seen by this
     * field.
     */
    public static final int TITLE_TEXT_COLOR = ThemeSettings.SettingsFile.getColor("Item_Color_TitleBar_Text");
    public final TextView nameView;
    public final TextView dateView;
    public final TextView extensionView;
    public final ImageView iconView;
    public final ImageView selectionIcon;
    public final ImageView favoriteIcon;
    public final ImageView playIcon;
    public final ImageView storageIcon;
    public final ViewGroup titleBar;
    public final ViewGroup selectionContainer;
    public final ViewGroup favoriteContainer;
    public final ProgressBar progressBar;
    public final DisplayMetrics metrics;
    public final Context context;

    public ItemViewHolder(View itemView, int columnCount) {
        super(itemView);
        this.context = itemView.getContext();
        this.nameView = itemView.findViewById(R.id.txt_name);
        this.iconView = itemView.findViewById(R.id.img_icon);
        this.favoriteContainer = itemView.findViewById(R.id.l_favorite);
        this.favoriteIcon = itemView.findViewById(R.id.img_favorite);
        // The img_box view is sized and given the checked icon here but is not kept as a field.
        ImageView imageView = itemView.findViewById(R.id.img_box);
        this.storageIcon = itemView.findViewById(R.id.img_storage);
        this.playIcon = itemView.findViewById(R.id.img_play);
        this.dateView = itemView.findViewById(R.id.txt_date);
        this.extensionView = itemView.findViewById(R.id.file_extension);
        this.titleBar = itemView.findViewById(R.id.l_titlebar);
        this.selectionContainer = itemView.findViewById(R.id.l_selection);
        this.progressBar = itemView.findViewById(R.id.progressbar);
        this.selectionIcon = itemView.findViewById(R.id.img_selection);
        NumberFormat numberFormat = MiscUtils.numberFormat;
        this.metrics = DisplayUtils.getDisplayMetrics2(context);
        ThemeOptions themeOptions = new ThemeOptions(0);
        ThemeUtils.applyTheme("Item_Color", themeOptions, itemView);
        ThemeUtils.applyTheme("Item_Color_TitleBar", new ThemeOptions(0), titleBar);
        // For example, a 1080 px wide screen with 3 columns gives a width of 360. If the padding
        // comes to 4 px, the inner width is 352, imageWidth is round(352/3)=117 and boxWidth is
        // round(360/3)=120.
        int width = Math.round(((float) metrics.widthPixels) / columnCount);
        // Layout parameters must be non-null here; ExplorerAdapter inflates with a parent and
        // attachToRoot false, which provides them.
        if (itemView.getLayoutParams().width != width) {
            // Calculate padding in dp
            float textSize = ThemeSettings.SettingsFile.getFloat("Item_Dimen_TitleBar_TextSize");
            float paddingDP = 1.6f;
            int padding = MiscUtils.dpToPx(context, paddingDP);

            width = width - padding * 2;
            int imageWidth = Math.round(width / 3.0f);

            int boxWidth = Math.round((width + padding * 2) / 3.0f);

            // The title bar is 37 dp when there are few columns (at most 2 with a navigation bar,
            // 3 without) and 32 dp otherwise.
            int titleHeight = MiscUtils.dpToPx(context, columnCount <= (DisplayUtils.hasNavigationBar(context) ? 2 : 3)
                    ? 37.0f
                    : 32.0f);
            // Set views
            ViewUtils.setSize(width + padding * 2, itemView);
            itemView.setPadding(padding, padding, padding, padding);
            // Update item size
            ViewUtils.setSize(width, iconView, selectionIcon);
            ViewUtils.setSize(boxWidth, imageView, progressBar);
            ViewUtils.setSize(imageWidth, playIcon);
            titleBar.setMinimumHeight(titleHeight);
            // Extension, name and date text start 2, 1 and 3 units below the theme's title text
            // size before scaling.
            this.extensionView.setTextSize(scaledTextSize(columnCount, textSize - 2f));
            this.nameView.setTextSize(scaledTextSize(columnCount, textSize - 1f));
            this.dateView.setTextSize(scaledTextSize(columnCount, textSize - 3f));
            ThumbnailLoader2.setIconResource(R.mipmap.play, playIcon);
            ThumbnailLoader2.setIconResource(R.mipmap.checked, imageView);
        }
    }

    /**
     * With a navigation bar the factor is 3; otherwise it is 3 times width over height. For
     * example, a size of 12 with a navigation bar gives 12 at 3 columns and 9 at 4. On a 1080x2340
     * screen without one, the factor is about 1.38, so 12 at 3 columns gives about 5.5.
     */
    public final float scaledTextSize(int columns, float defaultSize) {
        NumberFormat numberFormat = MiscUtils.numberFormat;
        boolean hasNavigationBar = DisplayUtils.hasNavigationBar(context);
        float factor = 3.0f;
        if (!hasNavigationBar) {
            factor = 3.0f * ((float) metrics.widthPixels / metrics.heightPixels);
        }
        return defaultSize * factor / columns;
    }
}
