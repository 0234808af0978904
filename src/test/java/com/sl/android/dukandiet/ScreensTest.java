/*
 * Robolectric tests that open MainActivity, use its toolbar menu to reach the help screen, the
 * recipes list and a single recipe, and then go back. Each test checks the fragment in
 * R.id.container and key views of each screen. clickMenu and back each idle the main looper for a
 * second, so fragment transactions and animations finish before the next check.
 */
package com.sl.android.dukandiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sl.android.dukandiet.fragment.InfoFragment;
import com.sl.android.dukandiet.fragment.ProductsListFragment;
import com.sl.android.dukandiet.fragment.ReceiptFragment;
import com.sl.android.dukandiet.fragment.ReceiptsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The help, recipes and recipe screens that the products list's menu opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment shown() {
        // The fragment currently in the container shows which screen is open.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void clickMenu(int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private void back() {
        // Runs the activity's back handling as the system back key would.
        activity.onBackPressed();
        idle();
    }

    @Test
    public void helpShowsHelpTextAndBackReturns() {
        clickMenu(R.id.menu_help);
        assertTrue(shown() instanceof InfoFragment);
        // The help view must show exactly the help_text string resource.
        assertEquals(activity.getString(R.string.help_text),
                ((TextView) activity.findViewById(R.id.tv_help)).getText().toString());

        back();
        assertTrue(shown() instanceof ProductsListFragment);
    }

    @Test
    public void recipesShowsOneCardPerTitleAndBackReturns() {
        clickMenu(R.id.menu_recipes);
        assertTrue(shown() instanceof ReceiptsListFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        // The title stays the app name, while the subtitle names this screen.
        assertEquals("Receipts", toolbar.getSubtitle());
        RecyclerView recycler = activity.findViewById(android.R.id.list);
        // 27 cards, one per recipe title. getItemCount counts them all, including cards that are
        // not laid out.
        assertEquals(27, recycler.getAdapter().getItemCount());
        assertEquals("Unforgettably Delicious Cakes",
                ((TextView) recycler.getChildAt(0).findViewById(R.id.tv_receiptTitle)).getText().toString());

        back();
        assertTrue(shown() instanceof ProductsListFragment);
    }

    @Test
    public void recipeShowsCoverPaletteAndFadingToolbar() {
        clickMenu(R.id.menu_recipes);
        RecyclerView recycler = activity.findViewById(android.R.id.list);
        // Clicks the second card's card_view, which opens that recipe.
        recycler.getChildAt(1).findViewById(R.id.card_view).performClick();
        idle();
        assertTrue(shown() instanceof ReceiptFragment);
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_receiptCover)).getDrawable());
        assertEquals(activity.getString(R.string.receipt_description),
                ((TextView) activity.findViewById(R.id.tv_receiptDescription)).getText().toString());
        int background = ((ColorDrawable) activity.findViewById(R.id.main_content).getBackground()).getColor();
        // The recipe's main content starts with a fully opaque colour background.
        assertEquals(255, Color.alpha(background));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ScrollView scrollView = activity.findViewById(R.id.scroll_container);
        // A 50px scroll moves only part of the way through the toolbar fade.
        scrollView.scrollTo(0, 50);
        // what the next frame's draw does; Robolectric draws none
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        // After this partial scroll, the toolbar colour's alpha lies strictly between transparent
        // and opaque.
        int alpha = Color.alpha(((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue(alpha > 0 && alpha < 255);

        // Clicks every ImageView child of the toolbar, among them its navigation button, which
        // returns to the recipes list.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView) {
                child.performClick();
            }
        }
        idle();
        assertTrue(shown() instanceof ReceiptsListFragment);
    }
}
