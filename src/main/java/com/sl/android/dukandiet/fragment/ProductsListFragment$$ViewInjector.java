/*
 * Binds ProductsListFragment's six view fields to the views with matching resource ids in a given
 * source, and clears them again. inject looks each id up through the finder, which requires the
 * view to be present and uses the quoted field description when it is not, then casts the view to
 * the field's declared type. reset sets the same six fields back to null, so the fragment holds no
 * views once it is called.
 */
package com.sl.android.dukandiet.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.sl.android.dukandiet.R;
import com.sl.android.dukandiet.widget.CollectionView;
import com.sl.android.dukandiet.widget.DrawShadowFrameLayout;

public class ProductsListFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ProductsListFragment target, Object source) {
        View view;
        // Each lookup is followed by a plain cast, so a view of the wrong class at one of these
        // ids fails here with a ClassCastException rather than through the finder.
        view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
        target.mListView = (CollectionView) view;
        view = finder.findRequiredView(source, R.id.main_content, "field 'mDrawShadowFrameLayout'");
        target.mDrawShadowFrameLayout = (DrawShadowFrameLayout) view;
        view = finder.findRequiredView(source, R.id.spinner_productStatus, "field 'mSpinnerProductStatus'");
        target.mSpinnerProductStatus = (Spinner) view;
        view = finder.findRequiredView(source, R.id.spinner_dietStage, "field 'mSpinnerDietStage'");
        target.mSpinnerDietStage = (Spinner) view;
        view = finder.findRequiredView(source, R.id.filters, "field 'filters'");
        target.filters = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) view;
    }

    public static void reset(ProductsListFragment target) {
        target.mListView = null;
        target.mDrawShadowFrameLayout = null;
        target.mSpinnerProductStatus = null;
        target.mSpinnerDietStage = null;
        target.filters = null;
        target.toolbar = null;
    }
}
