package com.sl.android.dukandiet.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sl.android.dukandiet.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hides the registered header views (toolbar, filter bar) while the main content scrolls down,
 * once initActionBarAutoHide has been called.
 */
public abstract class BaseFragment extends Fragment {

    private static final int HEADER_HIDE_ANIM_DURATION = 300;

    private final List<View> mHideableHeaderViews = new ArrayList<View>();
    private boolean mActionBarAutoHideEnabled = false;
    private boolean mActionBarShown = true;

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected void initActionBarAutoHide() {
        mActionBarAutoHideEnabled = true;
    }

    protected void registerHideableHeaderView(View hideableHeaderView) {
        if (!mHideableHeaderViews.contains(hideableHeaderView)) {
            mHideableHeaderViews.add(hideableHeaderView);
        }
    }

    /**
     * At the top (currentY 0) or scrolling up (deltaY below 0) shows the headers; scrolling down
     * hides them; deltaY 0 away from the top changes nothing.
     */
    protected void onMainContentScrolled(int currentY, int deltaY) {
        if (!mActionBarAutoHideEnabled) {
            return;
        }
        if (currentY <= 0 || deltaY < 0) {
            autoShowOrHideActionBar(true);
        } else if (deltaY > 0) {
            autoShowOrHideActionBar(false);
        }
    }

    private void autoShowOrHideActionBar(boolean show) {
        if (show != mActionBarShown) {
            mActionBarShown = show;
            onActionBarAutoShowOrHide(show);
        }
    }

    /**
     * Slides the registered headers up out of view, or back into place.
     */
    protected void onActionBarAutoShowOrHide(boolean shown) {
        for (View view : mHideableHeaderViews) {
            view.animate()
                    .translationY(shown ? 0 : -view.getBottom())
                    .setDuration(HEADER_HIDE_ANIM_DURATION);
        }
    }
}
