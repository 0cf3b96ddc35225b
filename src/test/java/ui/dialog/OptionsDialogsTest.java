/*
 * Opens the drawer's search options and utilities options dialogs through ActionsHost and checks
 * what they change. The search test runs the media search over a folder with one file at its top
 * and one in a sub-folder, and compares the explorer's listed paths with the subdir box on and
 * off. The utilities test checks that the show-ad box cannot be cleared before a purchase. After
 * the purchase is handled through BillingHelper, the box's state is stored in the _show_ad
 * setting.
 */
package ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.billingclient.api.Purchase;
import com.lorrivel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.BillingHelper;
import app.database.DbHelperImpl;
import app.fileactions.ActionsHost;
import app.media2.StoragePaths;
import app.recycle.RecycleBin;

/** The drawer's search options and utilities options dialogs. */
@RunWith(RobolectricTestRunner.class)
public class OptionsDialogsTest {

    @After
    public void letTasksEnd() {
        ActionsHost.quiet();
    }

    /**
     * Collects the paths of the explorer's current items, sorted so the check does not depend on
     * listing order.
     */
    static List<String> paths(ActionsHost host) {
        List<String> paths = new ArrayList<>();
        for (RecycleBin item : host.explorer.currentItems()) paths.add(item.getPath());
        Collections.sort(paths);
        return paths;
    }

    @Test
    public void searchOptionsDecideWhatTheMediaSearchTakesIn() throws Exception {
        ActionsHost.folder("Srch", "a.txt", "deep/b.txt");
        ActionsHost host = ActionsHost.start();
        host.open("primary:Srch");

        host.activity.findViewById(R.id.img_search_config).performClick();
        // idle(300) gives the dialog time to open before latestDialog reads it.
        ActionsHost.idle(300);
        Dialog options = ActionsHost.latestDialog();
        assertTrue(options.isShowing());
        assertEquals(StoragePaths.getLocalizedString(R.string.media_search), ActionsHost.text(options, R.id.txt_title));
        ((CompoundButton) host.activity.findViewById(R.id.rb_search_today)).setChecked(true);
        ((CheckBox) options.findViewById(R.id.box_modified)).setChecked(true);
        ((CheckBox) options.findViewById(R.id.box_subdir)).setChecked(true);
        // The today radio button is looked up in the activity, while the two boxes are looked up
        // in the dialog. Clicking l_media_search then runs the search with these choices.
        host.activity.findViewById(R.id.l_media_search).performClick();
        ActionsHost.idle(300);
        host.settle();
        // With the subdir box ticked, the search takes in deep/b.txt from the sub-folder as well
        // as a.txt.
        assertEquals(List.of("primary:Srch/a.txt", "primary:Srch/deep/b.txt"), paths(host));

        ((CheckBox) options.findViewById(R.id.box_subdir)).setChecked(false);
        host.activity.findViewById(R.id.l_media_search).performClick();
        ActionsHost.idle(300);
        host.settle();
        // After the subdir box is cleared, searching again leaves only the top-level a.txt.
        assertEquals(List.of("primary:Srch/a.txt"), paths(host));
    }

    @Test
    public void utilitiesOptionsTurnAdsOffOnlyAfterThePurchase() throws Exception {
        ActionsHost host = ActionsHost.start();
        // Reads the stored settings so the test can check what the box writes to _show_ad.
        DbHelperImpl settings = new DbHelperImpl(host.activity);

        host.activity.findViewById(R.id.img_utilities_config).performClick();
        ActionsHost.idle(300);
        Dialog options = ActionsHost.latestDialog();
        CheckBox ads = options.findViewById(R.id.box_show_ad);
        // Before any purchase the box starts ticked.
        assertTrue(ads.isChecked());
        ads.performClick();
        ActionsHost.idle(300);
        // The click does not untick the box, and a toast says the option is for premium users. A
        // default of false alone cannot tell an unset key from a stored false; the check only
        // shows that true was not stored.
        assertTrue(ads.isChecked());
        assertEquals(StoragePaths.getLocalizedString(R.string.for_premium_users), ActionsHost.toast());
        assertFalse(settings.getBoolean("_show_ad", false));

        // The stand-in's purchase, as the billing client hands it over.
        BillingHelper.manager.handlePurchases(Collections.singletonList(
                new Purchase("{\"productId\":\"purchase.com.lorrivel\",\"purchaseState\":1,\"acknowledged\":true}", "")));
        // In the billing library, a purchaseState of 1 means purchased, and this purchase is also
        // marked acknowledged.
        ActionsHost.idle(300);
        host.activity.findViewById(R.id.img_utilities_config).performClick();
        ActionsHost.idle(300);
        // The dialog is reopened so the box shows the state after the purchase; it now starts
        // unticked.
        options = ActionsHost.latestDialog();
        ads = options.findViewById(R.id.box_show_ad);
        assertFalse(ads.isChecked());
        ads.performClick();
        ActionsHost.idle(300);
        assertTrue(ads.isChecked());
        // Once purchased, ticking the box stores true.
        assertTrue(settings.getBoolean("_show_ad", false));
        ads.performClick();
        ActionsHost.idle(300);
        assertFalse(ads.isChecked());
        // Reading with a default of true shows that unticking stores an explicit false rather than
        // leaving the key unset.
        assertFalse(settings.getBoolean("_show_ad", true));
    }
}
