/*
 * Draws a top-to-bottom gradient strip SHADOW_HEIGHT_DP tall at mShadowTopOffset, with its opacity
 * taken from mShadowAlpha. setShadowTopOffset moves the strip and setShadowVisible sets or
 * animates the alpha; each triggers a redraw.
 */
package com.sl.android.dukandiet.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a shadow strip below its top offset (the headers' bottom edge) while
 * the shadow is visible.
 */
public class DrawShadowFrameLayout extends FrameLayout {

    private static final int SHADOW_HEIGHT_DP = 4;

    private final GradientDrawable mShadowDrawable = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x40000000, 0x00000000});
    private final int mShadowHeight;
    private int mShadowTopOffset;
    private float mShadowAlpha = 1f;
    private ValueAnimator mShadowAnimator;

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2, 4dp becomes 8px; the int cast drops any fraction.
        mShadowHeight = (int) (SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // Layouts are flagged as not drawing themselves, which can skip draw entirely; clearing
        // the flag lets the shadow be painted.
        setWillNotDraw(false);
    }

    public void setShadowTopOffset(int shadowTopOffset) {
        mShadowTopOffset = shadowTopOffset;
        invalidate();
    }

    /**
     * Shows or hides the shadow; animate fades it in or out.
     */
    public void setShadowVisible(boolean shown, boolean animate) {
        if (mShadowAnimator != null) {
            // Stops a running fade so that it cannot overwrite the alpha set below.
            mShadowAnimator.cancel();
        }
        if (!animate) {
            mShadowAlpha = shown ? 1f : 0f;
            invalidate();
            return;
        }
        // Starting from the current alpha means an interrupted fade continues from where it
        // stopped instead of jumping.
        mShadowAnimator = ValueAnimator.ofFloat(mShadowAlpha, shown ? 1f : 0f);
        mShadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowAlpha = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mShadowAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the shadow lies on top of them.
        super.draw(canvas);
        if (mShadowAlpha > 0f) {
            mShadowDrawable.setBounds(0, mShadowTopOffset, getWidth(), mShadowTopOffset + mShadowHeight);
            mShadowDrawable.setAlpha((int) (255 * mShadowAlpha));
            mShadowDrawable.draw(canvas);
        }
    }
}
