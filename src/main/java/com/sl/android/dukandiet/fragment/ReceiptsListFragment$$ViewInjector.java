/*
 * Binds the three view fields of ReceiptsListFragment to views found in a source object, and
 * clears them again. inject looks up each id, casts the view to the field's type and assigns it.
 * reset nulls the same fields.
 */
package com.sl.android.dukandiet.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sl.android.dukandiet.R;

public class ReceiptsListFragment$$ViewInjector {
  /**
   * findRequiredView throws if an id is missing, and the quoted field name goes into that error
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final com.sl.android.dukandiet.fragment.ReceiptsListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mDrawShadowFrameLayout'");
    target.mDrawShadowFrameLayout = (com.sl.android.dukandiet.widget.DrawShadowFrameLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
  }

  public static void reset(com.sl.android.dukandiet.fragment.ReceiptsListFragment target) {
    target.mRecyclerView = null;
    target.mDrawShadowFrameLayout = null;
    target.toolbar = null;
  }
}
