/*
 * Handles the end of three animations across the screens. One listener class serves them all: it
 * switches on the action code given at construction and casts the stored target to the type that
 * code expects. A code paired with the wrong target fails with a ClassCastException when the
 * animation ends.
 */
package com.alritor.module_main_englishpro;

import android.view.View;
import android.view.animation.Animation;

/**
 * End callbacks picked by the action code. As in MainTaskRunnable, the target's type depends on the
 * code: 3 ends the start button's animation, 5 the result view's bounce, any other the hint view's
 * fade.
 */
public final class AnimationEndAction implements Animation.AnimationListener {

    /**
     * Chooses the branch in onAnimationEnd; 3 and 5 are matched, and every other value runs the
     * hint branch.
     */
    public final int action;
    public final Object target;

    public AnimationEndAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.action) {
            case 3: {
                // The start button gives way to the menu items, unless back was pressed meanwhile
                Code_module_main_englishpro_activity_1 mainActivity = ((MainMenuClickListener) this.target).activity;
                // The animation is cleared in both branches, so the button is left without it even
                // when back has kept the button on screen.
                mainActivity.startButton.clearAnimation();
                if (mainActivity.animationPhase == 1) {
                    mainActivity.startButton.setVisibility(View.GONE);
                    mainActivity.menuItems.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 5:
                ((ActionClickListener) this.target).activity.resultView.clearAnimation();
                return;
            default: {
                // Scheduled by MainTaskRunnable 6, whose target is the ContentLoader. The hint line
                // gives way to the figures.
                Code_module_main_englishpro_activity_3 activity = ((ContentLoader) ((MainTaskRunnable) this.target).target).activity;
                activity.hintView.clearAnimation();
                activity.hintView.setVisibility(View.GONE);
                // With the hint gone, the figures take its place, for example 0%\n0 / 0 on a fresh
                // exercise.
                activity.showResult();
                return;
            }
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
