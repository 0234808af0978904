/*
 * Robolectric tests that open MainActivity, let the main looper run, and then check the products
 * list through what it shows. They cover row names read through the list adapter, the spinner
 * filters and their saved codes, toolbar search, headers and shadow reacting to scrolling, and the
 * upgrade item following billing and the paymentReady preference. unpaid resets the billing paid
 * flag after each test, because that flag is static and would otherwise carry over.
 */
package com.sl.android.dukandiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.sl.android.dukandiet.fragment.ProductsListFragment;
import com.sl.android.dukandiet.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The products list as MainActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsListTest {

    private MainActivity activity;
    private Toolbar toolbar;
    private ListView list;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        toolbar = activity.findViewById(R.id.toolbar);
        list = activity.findViewById(android.R.id.list);
    }

    @After
    public void unpaid() {
        InAppBilling.setPaidForTest(false);
    }

    private void idle() {
        // Advances the paused main looper by one second, running posted tasks and letting
        // animations up to that length finish, such as the 300ms header slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds every row through the adapter rather than reading list children, so rows that
            // are off screen are counted too.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private SearchView search(String text, boolean submit) {
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        // With submit false only the query text changes; with true the query is also submitted, so
        // both search paths are exercised.
        searchView.setQuery(text, submit);
        idle();
        return searchView;
    }

    @Test
    public void startShowsToolbarAndOneRowPerProduct() {
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        // With both filters at 0 (All), all 22 products are listed.
        assertEquals(22, shownNames().size());
        View row = list.getChildAt(0);
        assertEquals("Chicken breast", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.iv_stages)).getDrawable());
        assertEquals(R.drawable.ic_status_allowed,
                shadowOf(((ImageView) row.findViewById(R.id.iv_status)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void statusFilterKeepsThatStatusAndIsSaved() {
        select(R.id.spinner_productStatus, 2);
        assertEquals(Arrays.asList("Sugar", "Butter", "Banana"), shownNames());
        // The selected spinner position is stored as the filter code under this key.
        assertEquals(2, PrefUtils.getSelectedFilter(activity, "selected_product_status"));

        select(R.id.spinner_productStatus, 0);
        assertEquals(22, shownNames().size());
    }

    @Test
    public void stageFilterKeepsProductsOfThatStage() {
        select(R.id.spinner_dietStage, 3);
        assertEquals("Consolidation", ((Spinner) activity.findViewById(R.id.spinner_dietStage)).getSelectedItem());
        assertEquals(ProductsListFragment.DietStage.CONSOLIDATION, ProductsListFragment.DietStage.getStage(3));
        assertEquals(17, shownNames().size());
        assertTrue(shownNames().contains("Apple"));
        assertEquals(3, PrefUtils.getSelectedFilter(activity, "selected_diet_stage"));

        select(R.id.spinner_dietStage, 2);
        assertEquals(13, shownNames().size());
        assertFalse(shownNames().contains("Apple"));
    }

    @Test
    public void searchKeepsNamesContainingTextInAnyCase() {
        search("SALM", false);
        assertEquals(Collections.singletonList("Salmon"), shownNames());
        search("oat", true);
        assertEquals(Collections.singletonList("Oat bran"), shownNames());

        // Collapsing the search view drops the text filter and brings back all 22 products.
        toolbar.getMenu().findItem(R.id.menu_search).collapseActionView();
        idle();
        assertEquals(22, shownNames().size());
    }

    @Test
    public void filtersAndSearchCombine() {
        select(R.id.spinner_productStatus, 3);
        select(R.id.spinner_dietStage, 2);
        // Status 3 and stage 2 together leave a single product, and the searches that follow
        // narrow within that result.
        assertEquals(Collections.singletonList("Cornstarch"), shownNames());

        search("pasta", false);
        assertEquals(Collections.emptyList(), shownNames());
        search("corn", false);
        assertEquals(Collections.singletonList("Cornstarch"), shownNames());
    }

    @Test
    public void scrollingDownHidesHeadersAndUpShowsThem() {
        View filters = activity.findViewById(R.id.filters);
        View content = activity.findViewById(R.id.main_content);
        // One pixel below the toolbar and filter bar, inside the shadow strip while the headers
        // are shown.
        int shadowY = toolbar.getHeight() + filters.getHeight() + 1;
        assertTrue(Color.alpha(pixel(content, shadowY)) > 0);

        // Jumping to row 15 counts as a downward scroll, which slides both headers up by their
        // bottom edge and removes the shadow from that pixel.
        list.setSelection(15);
        idle();
        // The 0.5 tolerance allows for rounding of the float translation.
        assertEquals(-toolbar.getBottom(), toolbar.getTranslationY(), 0.5f);
        assertEquals(-filters.getBottom(), filters.getTranslationY(), 0.5f);
        assertEquals(0, Color.alpha(pixel(content, shadowY)));

        // Returning to row 0 means currentY is 0, which shows the headers whatever the scroll
        // direction.
        list.setSelection(0);
        idle();
        assertEquals(0f, toolbar.getTranslationY(), 0f);
        assertEquals(0f, filters.getTranslationY(), 0f);
        assertTrue(Color.alpha(pixel(content, shadowY)) > 0);
    }

    private static int pixel(View view, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole view tree into a bitmap, so the sampled pixel includes the shadow
        // painted over the children.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(1, y);
    }

    @Test
    public void upgradeShowsForUnpaidUserAndHidesOncePaid() {
        MenuItem upgrade = toolbar.getMenu().findItem(R.id.menu_upgrade);
        assertTrue(upgrade.isVisible());

        // With billing unpaid the purchase returns false, so hasPremium stays false and the item
        // stays visible.
        toolbar.getMenu().performIdentifierAction(R.id.menu_upgrade, 0);
        idle();
        assertFalse(activity.isPremium());
        assertTrue(upgrade.isVisible());

        // From here isOwned and purchase return true, so the next click stores hasPremium as true
        // and the item is hidden.
        InAppBilling.setPaidForTest(true);
        toolbar.getMenu().performIdentifierAction(R.id.menu_upgrade, 0);
        idle();
        assertTrue(activity.isPremium());
        assertFalse(upgrade.isVisible());
    }

    @Test
    public void upgradeFollowsPaymentReadyLive() {
        MenuItem upgrade = toolbar.getMenu().findItem(R.id.menu_upgrade);
        // Written straight to the preferences, not through the activity, to show that the item
        // reacts to the change as it happens.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("paymentReady", false).apply();
        idle();
        assertFalse(upgrade.isVisible());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("paymentReady", true).apply();
        idle();
        assertTrue(upgrade.isVisible());
    }
}
