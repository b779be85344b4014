/*
 * Fades the slide view's hint text as the slide animation runs: each frame stores the animated
 * offset on the view, derives a paint alpha from it and redraws.
 */
package com.draberex.runninghome.view;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SlideView slideView;

    AlphaUpdateListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.slideView.slideOffset = (Float) animator.getAnimatedValue();
        // Alpha falls by 3 per dp of offset, so density 2 and offset 100 px give 255 - 150 = 105,
        // and anything at or below 1 clamps to 0.
        int alpha = (int) (255.0F - this.slideView.slideOffset * 3.0F / this.slideView.density);
        if (alpha > 1) {
            this.slideView.hintPaint.setAlpha(alpha);
        } else {
            this.slideView.hintPaint.setAlpha(0);
        }

        this.slideView.invalidate();
    }
}
