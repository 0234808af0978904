/*
 * Shows the product list, read from a JSON asset, in a CollectionView and narrows it by two
 * spinner choices and by search text from the toolbar's SearchView. Each spinner selection writes
 * its code to preferences, and each query change, submit or close updates the search text; every
 * one of these calls updateCollectionView, which re-reads the asset, keeps products matching the
 * saved choices, then those whose names contain the search text, and installs a fresh adapter and
 * inventory. A preference listener, active only between onStart and onStop, keeps the upgrade menu
 * item's visibility in step with the premium and payment-ready values. A scroll listener reports
 * list position and direction to the base class, which drives the auto-hiding toolbar and filter
 * bar.
 */
package com.sl.android.dukandiet.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.LruCache;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.kongnannan.circularavatar.CircularImageView;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sl.android.dukandiet.R;
import com.sl.android.dukandiet.model.DDProduct;
import com.sl.android.dukandiet.utils.AnalyticsManager;
import com.sl.android.dukandiet.utils.PrefUtils;
import com.sl.android.dukandiet.utils.UIUtils;
import com.sl.android.dukandiet.widget.CollectionView;
import com.sl.android.dukandiet.widget.CollectionViewCallbacks;
import com.sl.android.dukandiet.widget.DrawShadowFrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

public class ProductsListFragment extends BaseFragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Screen name sent with the screen view in onCreate and used as the category for the filter
     * and search-launch events.
     */
    private static final String SCREEN_LABEL = "ProductsList";

    @InjectView(android.R.id.list)
    CollectionView mListView;

    @InjectView(R.id.main_content)
    DrawShadowFrameLayout mDrawShadowFrameLayout;

    @InjectView(R.id.spinner_productStatus)
    Spinner mSpinnerProductStatus;

    @InjectView(R.id.spinner_dietStage)
    Spinner mSpinnerDietStage;

    @InjectView(R.id.filters)
    FrameLayout filters;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Current search text. Null or empty means no name filtering; the query callbacks set it and
     * onClose clears it to null.
     */
    private String mSearchConstraint;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent from onCreate, so it fires once per fragment instance rather than each time the
        // view is rebuilt.
        AnalyticsManager.sendScreenView(SCREEN_LABEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything below touches the annotated fields, which are null until
        // injection.
        ButterKnife.inject(this, view);
        initActionBarAutoHide();

        // configure CollectionView's clearance at the top to make room for the toolbar and filter bar
        final int actionBarSize = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        final int filterBarSize = getResources().getDimensionPixelSize(R.dimen.filterbar_height);
        // Shadow and list both start below the toolbar plus filter bar; for example a 56 px
        // toolbar and a 48 px filter bar give an offset of 104 px.
        mDrawShadowFrameLayout.setShadowTopOffset(actionBarSize + filterBarSize);
        setContentTopClearance(actionBarSize + filterBarSize);

        // The filter bar is handed to the base class's auto-hide together with the toolbar, which
        // configureToolBar registers.
        registerHideableHeaderView(filters);

        // This first fill filters by whatever codes are already saved in preferences.
        updateCollectionView();

        String[] productStatusArray = getResources().getStringArray(R.array.filter_productStatusArray);
        populateSpinner(mSpinnerProductStatus, productStatusArray);
        mSpinnerProductStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is used directly as the status code, so entry i of
                // filter_productStatusArray must correspond to the status whose code is i; for
                // example position 2 yields NOT_ALLOWED.
                onProductStatusSelected(ProductStatus.getStatus(position));
                AnalyticsManager.sendEvent(SCREEN_LABEL, "filter", "ProductStatus");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] dietStageArray = getResources().getStringArray(R.array.filter_dietStageArray);
        populateSpinner(mSpinnerDietStage, dietStageArray);
        mSpinnerDietStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lookup is by code, not declaration order, so position 2 yields CRUISE (code 2)
                // even though CONSOLIDATION is declared before it; filter_dietStageArray must be
                // ordered by code.
                onDietStageSelected(DietStage.getStage(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Listen for if the list scrolls to the top.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // A first visible index of 3 or less counts as being at the top of the list.
            static final int ITEMS_THRESHOLD = 3;
            // First visible index from the previous callback, used to tell the scroll direction.
            int lastFvi = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Reports two values to onMainContentScrolled: the first is 0 near the top and
            // Integer.MAX_VALUE otherwise; the second is Integer.MIN_VALUE when the first visible
            // index dropped since the last call, 0 when it is unchanged and Integer.MAX_VALUE when
            // it rose. Going from index 10 to 8 passes (MAX_VALUE, MIN_VALUE); staying at 2 passes
            // (0, 0); going from 3 to 5 passes (MAX_VALUE, MAX_VALUE).
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Reveal Toolbar if we scroll to the top of the list
                ProductsListFragment.this.onMainContentScrolled(
                        firstVisibleItem <= ITEMS_THRESHOLD ? 0 : Integer.MAX_VALUE,
                        lastFvi - firstVisibleItem > 0 ? Integer.MIN_VALUE :
                                lastFvi == firstVisibleItem ? 0 : Integer.MAX_VALUE
                );
                // Saved after the report so that the next callback compares against this one.
                lastFvi = firstVisibleItem;
            }
        });

        // Done last because it needs the injected toolbar and registers it for auto-hide.
        configureToolBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener lives in a field because SharedPreferences keeps only a weak reference to
        // registered listeners; registering here and removing in onStop means no menu updates
        // happen while the fragment is stopped.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onStop() {
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        super.onStop();
    }

    @Override
    protected void onActionBarAutoShowOrHide(boolean shown) {
        super.onActionBarAutoShowOrHide(shown);
        // The shadow is shown exactly when the action bar is shown, with the same flag passed for
        // both arguments.
        mDrawShadowFrameLayout.setShadowVisible(shown, shown);
    }

    private void configureToolBar() {
        // The menu is inflated into the toolbar itself, and all item handling goes through the
        // click listener below.
        toolbar.inflateMenu(R.menu.products_list);
        toolbar.setTitle(R.string.app_name);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Starts as consumed; only cases this fragment fully handles leave it true, and
                // unhandled or search clicks return false.
                boolean isMenuItemUsed = true;
                switch (menuItem.getItemId()) {
                    case R.id.menu_help:
                        InfoFragment infoFragment = new InfoFragment();
                        // The help screen replaces the shared container and goes on the back
                        // stack, so Back returns to this list.
                        getFragmentManager()
                                .beginTransaction().replace(R.id.container, infoFragment, "fragment_info")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .addToBackStack(null).commit();
                        break;

                    case R.id.menu_upgrade:
                        // Upgrade to paid version
                        getMainActivity().onUpgradeAppButtonClicked();
                        break;

                    case R.id.menu_recipes:
                        // Opens the recipe list the same way as help, but without a transition
                        // animation.
                        ReceiptsListFragment fragment = new ReceiptsListFragment();
                        getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, fragment, "fragment_receipts")
                                .addToBackStack(null)
                                .commit();
                        break;

                    case R.id.menu_search:
                        AnalyticsManager.sendEvent(SCREEN_LABEL, "launchsearch", "");
                        // let the SearchView action view handle the expansion
                        isMenuItemUsed = false;
                        break;


                    default:
                        isMenuItemUsed = false;
                }
                return isMenuItemUsed;
            }
        });

        MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_upgrade);
        // The upgrade item shows only when the user is not premium and payment is ready; the
        // preference listener re-applies the same rule when either value changes.
        menuItem.setVisible(!getMainActivity().isPremium() && getMainActivity().getPaymentReady());

        // The search item's action view is a SearchView, and this fragment receives its query and
        // close events, so each keystroke reloads the list.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        searchView.setOnCloseListener(this);
        searchView.setOnQueryTextListener(this);

        registerHideableHeaderView(toolbar);
    }


    /**
     * Reacts only to the "hasPremium" and "paymentReady" keys, recomputing the upgrade item's
     * visibility with the same rule in both branches; changes to any other key are ignored.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("hasPremium".equals(key)) {
                // Returns without doing anything when a change arrives while the toolbar field or
                // its menu is unset.
                if (toolbar == null || toolbar.getMenu() == null) {
                    return;
                }

                Menu menu = toolbar.getMenu();
                MenuItem menuItem = menu.findItem(R.id.menu_upgrade);
                if (menuItem != null) {
                    menuItem.setVisible(!getMainActivity().isPremium() && getMainActivity().getPaymentReady());
                }
            } else if ("paymentReady".equals(key)) {
                if (toolbar == null || toolbar.getMenu() == null) {
                    return;
                }

                Menu menu = toolbar.getMenu();
                MenuItem menuItem = menu.findItem(R.id.menu_upgrade);
                if (menuItem != null) {
                    menuItem.setVisible(!getMainActivity().isPremium() && getMainActivity().getPaymentReady());
                }
            }
        }
    };


    /**
     * Rebuilds the list from scratch: loads and parses the asset, applies the saved spinner
     * filters and then the search text, and installs a new adapter with a single headerless
     * one-column group. For example, 120 products of which 30 match the spinners and 4 contain
     * "egg" give a group of 4 items, with data indices 0–3 into the adapter's list.
     */
    private void updateCollectionView() {
        List<DDProduct> products = loadProducts();
        products = updateProducts(products);

        ProductsAdapter adapter = new ProductsAdapter(getActivity(), products);

        final CollectionView.Inventory inventory = new CollectionView.Inventory();
        // Data index start 0 and an item count equal to the filtered list size make each item's
        // data index a direct position in the adapter's list.
        final CollectionView.InventoryGroup curGroup = new CollectionView.InventoryGroup(1)
                .setDataIndexStart(0)
                .setShowHeader(false)
                .setDisplayCols(1)
                .setItemCount(products.size());
        if (curGroup != null) {
            inventory.addGroup(curGroup);
        }

        // The adapter is set before the inventory so the new items are bound from the new product
        // list.
        mListView.setCollectionAdapter(adapter);
        mListView.updateInventory(inventory, false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the same menu resource used by the toolbar into the host's options menu.
        inflater.inflate(R.menu.products_list, menu);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Each submit re-filters immediately; returning false leaves the SearchView's default
        // submit handling in place.
        mSearchConstraint = s;
        updateCollectionView();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each text change re-filters, so results follow the typed text keystroke by keystroke.
        mSearchConstraint = s;
        updateCollectionView();
        return false;
    }

    @Override
    public boolean onClose() {
        // Clearing the constraint makes getFilteredResults skip name filtering, so the list shows
        // every product matching the spinners.
        mSearchConstraint = null;
        updateCollectionView();
        return false;
    }

    /**
     * Reads the asset named by the products_json string into a buffer sized by available(),
     * decodes it as UTF-8 and parses it as a JSON array of DDProduct. Returns null if opening or
     * reading the asset throws an IOException.
     */
    public List<DDProduct> loadProducts() {
        String json;
        try {
            InputStream is = getActivity().getAssets().open(getString(R.string.products_json));

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic List<DDProduct> type at runtime, so
        // Gson builds DDProduct elements instead of generic maps.
        Type type = new TypeToken<List<DDProduct>>() {
        }.getType();
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, type);
    }

    /**
     * Iterables.filter returns a lazy view, so the spinner-filtered result is copied into a list
     * before the search filter runs.
     */
    private List<DDProduct> updateProducts(List<DDProduct> products) {

        FilterProductsByFilters predicate = new FilterProductsByFilters(getActivity());
        Iterable<DDProduct> filtered = Iterables.filter(products, predicate);

        return getFilteredResults(mSearchConstraint, Lists.newArrayList(filtered));
    }

    /**
     * A null or empty constraint returns the given list unchanged; otherwise it keeps products
     * whose names contain the constraint, ignoring case, so "Egg" matches "Boiled eggs".
     */
    private List<DDProduct> getFilteredResults(String constraint, List<DDProduct> productList) {
        if (constraint != null && !constraint.isEmpty()) {
            FilterProductsByConstraint predicate = new FilterProductsByConstraint(constraint);
            Iterable<DDProduct> filtered = Iterables.filter(productList, predicate);

            return Lists.newArrayList(filtered);
        }
        return productList;
    }

    /**
     * Sets the top clearance of the CollectionView to make room for the Toolbar in
     * toolbar mode.
     *
     * @param clearance height in pixels of the clearance
     */
    public void setContentTopClearance(int clearance) {
        // Does nothing when the list view is not injected.
        if (mListView != null) {
            mListView.setContentTopClearance(clearance);
        }
    }

    /**
     * The closed spinner shows entries with explore_spinner_item, writing text into
     * android.R.id.text1, while open dropdown rows use filter_spinner_item_dropdown.
     */
    private void populateSpinner(Spinner spinner, String[] strings) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.explore_spinner_item, android.R.id.text1, strings);
        adapter.setDropDownViewResource(R.layout.filter_spinner_item_dropdown);
        spinner.setAdapter(adapter);
    }

    private void onProductStatusSelected(ProductStatus productStatus) {
        // Saved under the key that FilterProductsByFilters reads, so it must be written before
        // updateCollectionView filters the list.
        PrefUtils.setSelectedFilter(getActivity(), "selected_product_status", productStatus.getCode());
        updateCollectionView();
    }

    private void onDietStageSelected(DietStage dietStage) {
        // Same order as the status filter: save the stage code first, then rebuild.
        PrefUtils.setSelectedFilter(getActivity(), "selected_diet_stage", dietStage.getCode());
        updateCollectionView();
    }


    /**
     * Reads both saved codes from preferences on every apply call, so filtering n products makes
     * 2n reads. A saved code of 0, as with ALL, or any negative value turns that criterion off; a
     * product passes when its stages contain the chosen stage code and its status equals the
     * chosen status code. For example, stage 2 with status 0 keeps every product whose stages
     * include 2.
     */
    private static class FilterProductsByFilters implements Predicate<DDProduct> {

        private Context context;

        private FilterProductsByFilters(Context context) {
            this.context = context;
        }

        @Override
        public boolean apply(DDProduct productToFilter) {
            int selectedDietStage = PrefUtils.getSelectedFilter(context,
                    "selected_diet_stage");
            int selectedproductStatus = PrefUtils.getSelectedFilter(context,
                    "selected_product_status");

            boolean dietStageMatch = true;
            if (selectedDietStage > 0) {
                dietStageMatch = productToFilter.getStages().contains(selectedDietStage);
            }

            boolean productStatusMatch = true;
            if (selectedproductStatus > 0) {
                productStatusMatch = productToFilter.getStatus() == selectedproductStatus;
            }

            return dietStageMatch && productStatusMatch;
        }
    }


    /**
     * Keeps products whose lowercased name contains the lowercased constraint; both sides use the
     * default locale's case rules.
     */
    private static class FilterProductsByConstraint implements Predicate<DDProduct> {

        private String constraint;

        private FilterProductsByConstraint(String constraint) {
            this.constraint = constraint;
        }

        @Override
        public boolean apply(DDProduct product) {
            return product.getName().toLowerCase().contains(constraint.toLowerCase());
        }
    }

    /**
     * Supplies one item view per product to the CollectionView and no header views, matching the
     * group's setShowHeader(false). The cache holds four stage-symbol bitmaps under keys 1 to 4,
     * the same numbers as the ATTACK, CRUISE, CONSOLIDATION and STABILIZATION codes; with a
     * maximum size of 4 and each entry counting as one, all four fit at once.
     */
    public static final class ProductsAdapter implements CollectionViewCallbacks {

        private List<DDProduct> items;
        private LruCache<Integer, Bitmap> lruCache = new LruCache<Integer, Bitmap>(4);

        public ProductsAdapter(Context context, List<DDProduct> items) {
            this.items = items;

            lruCache.put(1, UIUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_attack_symbol)));
            lruCache.put(2, UIUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_cruise_symbol)));
            lruCache.put(3, UIUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_consolidation_symbol)));
            lruCache.put(4, UIUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_stabilization_symbol)));
        }

        @Override
        public View newCollectionHeaderView(Context context, ViewGroup parent) {
            return null;
        }

        @Override
        public void bindCollectionHeaderView(Context context, View view, int groupId,
                                             String headerLabel) {

        }

        @Override
        public View newCollectionItemView(Context context, int groupId, ViewGroup parent) {
            return LayoutInflater.from(context)
                    .inflate(R.layout.item_product, parent, false);
        }

        @Override
        public void bindCollectionItemView(Context context, View view, int groupId, int indexInGroup,
                                           int dataIndex, Object tag) {
            // The single group starts at data index 0, so dataIndex is a direct position in the
            // filtered list.
            DDProduct product = items.get(dataIndex);

            CircularImageView iv_stages = (CircularImageView) view.findViewById(R.id.iv_stages);
            // The product draws its stage symbols into the circular view, given the cached
            // bitmaps.
            product.getStagesImageView(iv_stages, lruCache);

            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(product.getName());

            ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
            // The status icon is a resource id supplied by the product.
            iv_status.setImageResource(product.getStatusIcon());
        }

    }


    /**
     * Product status codes 0 to 4; ALL has code 0, which the filter treats as no status
     * restriction. getStatus builds the code-to-status SparseArray on its first call and returns
     * null for a code with no constant, such as 7.
     */
    public enum ProductStatus {
        ALL(0),

        ALLOWED(1),

        NOT_ALLOWED(2),

        ACCEPTABLE(3),

        ADDITIVES(4);

        private static SparseArray<ProductStatus> codeToStatusMapping;
        /**
         * The value saved to preferences and compared with a product's status during filtering.
         */
        private int code;

        private ProductStatus(int statusCode) {
            code = statusCode;
        }

        public static ProductStatus getStatus(int code) {
            if (codeToStatusMapping == null) {
                initMapping();
            }
            return codeToStatusMapping.get(code);
        }

        private static void initMapping() {
            codeToStatusMapping = new SparseArray<ProductStatus>();
            for (ProductStatus status : values()) {
                codeToStatusMapping.put(status.code, status);
            }
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Diet stage codes 0 to 4, looked up by code rather than position; ALL (0) means no stage
     * restriction, and getStage returns null for a code with no constant.
     */
    public enum DietStage {
        ALL(0),

        ATTACK(1),

        CONSOLIDATION(3),

        CRUISE(2),

        STABILIZATION(4);

        private static SparseArray<DietStage> codeToStageMapping;
        /**
         * The value saved to preferences, searched for in a product's stage list, and also the
         * cache key of that stage's symbol bitmap.
         */
        private int code;

        private DietStage(int stageCode) {
            code = stageCode;
        }

        public static DietStage getStage(int code) {
            if (codeToStageMapping == null) {
                initMapping();
            }
            return codeToStageMapping.get(code);
        }

        private static void initMapping() {
            codeToStageMapping = new SparseArray<DietStage>();
            for (DietStage stage : values()) {
                codeToStageMapping.put(stage.code, stage);
            }
        }

        public int getCode() {
            return code;
        }
    }

}
