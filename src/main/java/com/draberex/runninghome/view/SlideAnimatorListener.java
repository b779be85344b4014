/*
 * Animator listener for the slide view that reacts only when an animation ends, by calling the
 * view's finish listener if one is set. Android also calls the end callback after a cancel, so a
 * cancelled slide still reports finish.
 */
package com.draberex.runninghome.view;

import android.animation.Animator;

class SlideAnimatorListener implements Animator.AnimatorListener {
    final SlideView slideView;

    SlideAnimatorListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.slideView.finishListener != null) {
            this.slideView.finishListener.onFinish();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
