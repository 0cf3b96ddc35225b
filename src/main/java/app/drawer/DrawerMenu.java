package app.drawer;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.database.DbHelperImpl;
import app.media2.ViewUtils;
import app.prefs.ContentValuesReader;

import com.lorrivel.Databases.Util.KeyValueDatabase;
import com.lorrivel.R;

/** Base class for the collapsible sections of the navigation drawer.
 *
 * <p>Each section has an arrow that shows whether it is expanded (0 degrees) or hidden
 * (180 degrees). The hidden state of every section is stored in the database.</p>
 */
public class DrawerMenu {

    /**
     * Activity whose layout holds the drawer. Every lookup and every database access goes through
     * it.
     */
    public final Activity activity;

    public DrawerMenu(Activity activity) {
        this.activity = activity;
    }

    /** Look up a view inside the navigation drawer. */
    public final <T extends View> T findDrawerView(int viewId) {
        // Lookups start at the drawer layout, so views outside it are not found. Looking up
        // R.id.drawer_layout itself returns the layout, because findViewById matches the view it
        // is called on.
        View drawerLayout = activity.findViewById(R.id.drawer_layout);
        return drawerLayout.findViewById(viewId);
    }

    /** Register the click listener for a view inside the drawer. */
    public final void setMenuClickListener(int headerId, View.OnClickListener listener) {
        ViewUtils.setClickListener(listener, findDrawerView(headerId), false);
    }

    /** Close the start drawer from a posted message if it is currently open. */
    public final void closeDrawerDeferred() {
        DrawerLayout drawerLayout = findDrawerView(R.id.drawer_layout);
        // Nothing happens when the drawer is already closed. The close is posted with a zero
        // delay, so it runs after the current click handling returns. new Handler() needs a looper
        // on the calling thread.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            new Handler().postDelayed(() -> drawerLayout.closeDrawer(GravityCompat.START), 0L);
    }

    /** Open the start drawer; throws if the layout has no such drawer. */
    public final void openDrawer() {
        DrawerLayout drawerLayout = findDrawerView(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /** Turn a section's arrow according to its stored hidden flag and show or hide the section. */
    public final void updateMenuArrow(int arrowId, int containerId) {
        View arrow = findDrawerView(arrowId);
        ContentValuesReader reader = new DbHelperImpl(activity);
        // Only these four arrow ids read a stored flag, and any other id keeps its current
        // rotation. A missing flag defaults to false, which means expanded (0 degrees).
        if (arrowId == R.id.img_menu_utils) {
            arrow.setRotation(reader.getBoolean("_hide_menu_utils", false) ? 180.0F : 0.0F);
        }
        if (arrowId == R.id.img_menu_cloud) {
            arrow.setRotation(reader.getBoolean("_hide_menu_cloud", false) ? 180.0F : 0.0F);
        }
        if (arrowId == R.id.img_menu_shortcuts) {
            arrow.setRotation(reader.getBoolean("_hide_menu_shortcuts", false) ? 180.0F : 0.0F);
        }
        if (arrowId == R.id.img_menu_search) {
            arrow.setRotation(reader.getBoolean("_hide_menu_media_search", false) ? 180.0F : 0.0F);
        }
        // The section is shown exactly when its arrow sits at 0 degrees.
        ViewUtils.updateArrow(arrow.getRotation() == 0.0F, findDrawerView(containerId));
    }

    /** Flip a section's arrow, show or hide the section and store the new hidden flag. */
    public final void toggleMenuArrow(int arrowId, int containerId) {
        View arrow = findDrawerView(arrowId);
        // Any rotation other than 0 counts as hidden and flips back to 0.
        arrow.setRotation(arrow.getRotation() == 0.0F ? 180.0F : 0.0F);
        ViewUtils.updateArrow(arrow.getRotation() == 0.0F, findDrawerView(containerId));
        // The stored flag is derived from the new rotation, so it must be written after the flip.
        // Arrows with other ids are flipped but their state is not stored.
        KeyValueDatabase database = new DbHelperImpl(activity);
        if (arrowId == R.id.img_menu_utils) {
            database.putValue(arrow.getRotation() != 0.0F, "_hide_menu_utils");
        }
        if (arrowId == R.id.img_menu_cloud) {
            database.putValue(arrow.getRotation() != 0.0F, "_hide_menu_cloud");
        }
        if (arrowId == R.id.img_menu_shortcuts) {
            database.putValue(arrow.getRotation() != 0.0F, "_hide_menu_shortcuts");
        }
        if (arrowId == R.id.img_menu_search) {
            database.putValue(arrow.getRotation() != 0.0F, "_hide_menu_media_search");
        }
    }
}
