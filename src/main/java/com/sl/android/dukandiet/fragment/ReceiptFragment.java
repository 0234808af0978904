/*
 * Shows a recipe page, a cover image and description inside a scroll view under a toolbar. Once
 * the views are bound, the main frame takes the cover image's vibrant palette colour, or white
 * when there is none. While the fragment is started, a scroll listener on the scroll view's tree
 * observer fades in the toolbar's background as the content scrolls; onStart adds it and onStop
 * removes it.
 */
package com.sl.android.dukandiet.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sl.android.dukandiet.R;
import com.sl.android.dukandiet.utils.UIUtils;

public class ReceiptFragment extends Fragment {
    @InjectView(R.id.iv_receiptCover)
    ImageView iv_receiptCover;

    @InjectView(R.id.tv_receiptDescription)
    TextView tv_receiptDescription;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.scroll_container)
    ScrollView scrollView;

    @InjectView(R.id.main_content)
    FrameLayout mainContainer;

    /**
     * Alpha is the scroll offset times (pixels in 200 dp / 255), capped at 255. At a density of 2,
     * 200 dp is 400 px, the scale is about 1.57, a 100 px scroll gives alpha 156, and full opacity
     * is reached at about 163 px.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                public void onScrollChanged() {
                    float alphaScale = UIUtils.convertDpToPixel(200.0F, getActivity()) / 255.0F;
                    int alpha = (int) (scrollView.getScrollY() * alphaScale);
                    if (alpha >= 255){
                        alpha = 255;
                    }
                    // Only the alpha changes with scrolling; the RGB components are fixed.
                    toolbar.setBackgroundColor(Color.argb(alpha, 139, 195, 74));
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receipt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must precede every use of the annotated fields below.
        ButterKnife.inject(this, view);

        scrollView.setVerticalScrollBarEnabled(false);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back navigation pops this fragment's back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // create the palette with common vibrant colour
        Palette palette = Palette.generate(UIUtils.drawableToBitmap(iv_receiptCover.getDrawable()));
        // Palette.generate works on the cover bitmap synchronously here, and getVibrantColor
        // returns the white default when the image has no vibrant swatch.
        mainContainer.setBackgroundColor(palette.getVibrantColor(getResources().getColor(android.R.color.white)));
    }

    @Override
    public void onDestroy() {
        iv_receiptCover = null;
        tv_receiptDescription = null;
        toolbar = null;
        scrollView = null;
        mainContainer = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on scrollView having been injected in onViewCreated, which runs before onStart.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, mirroring the order used to add it in onStart.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onStop();
    }
}
