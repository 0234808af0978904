/*
 * Binds ReceiptFragment's five view fields — cover image, description text, toolbar, scroll
 * container and main content frame — to the views with matching ids in a given source, and clears
 * them again. inject fetches each view through the finder, which requires it to be present and
 * names the field when it is not, then casts it to the field's type. reset sets the same five
 * fields back to null.
 */
package com.sl.android.dukandiet.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sl.android.dukandiet.R;

public class ReceiptFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ReceiptFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_receiptCover, "field 'iv_receiptCover'");
        target.iv_receiptCover = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_receiptDescription, "field 'tv_receiptDescription'");
        target.tv_receiptDescription = (TextView) view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.scroll_container, "field 'scrollView'");
        target.scrollView = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.main_content, "field 'mainContainer'");
        target.mainContainer = (FrameLayout) view;
    }

    public static void reset(ReceiptFragment target) {
        target.iv_receiptCover = null;
        target.tv_receiptDescription = null;
        target.toolbar = null;
        target.scrollView = null;
        target.mainContainer = null;
    }
}
