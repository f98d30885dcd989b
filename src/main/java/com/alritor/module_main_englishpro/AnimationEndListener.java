/*
 * Finishes a panel or arrow animation that ActionClickListener started, using the value given at
 * construction. Value 0 clears the panel's animation and hides the panel after it slides out.
 * Value 2 clears it after it slides in, and every other value clears the arrow's animation.
 */
package com.alritor.module_main_englishpro;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationEndListener
implements Animation.AnimationListener {

  public final ActionClickListener owner;
  public final int value;

  public AnimationEndListener(ActionClickListener owner, int value) {
    this.value = value;
    this.owner = owner;
  }

  public final void onAnimationEnd(Animation animation) {
    ActionClickListener clickListener = this.owner;

    // Values match the listeners created in ActionClickListener's panel toggle: 0 and 2 for the
    // panel, 1 and 3 for the arrow.
    switch (this.value) {
      case 0:
        clickListener.activity.panel.clearAnimation();
        clickListener.activity.panel.setVisibility(View.GONE);
        break;
      case 1:
        clickListener.activity.arrow.clearAnimation();
        break;
      case 2:
        clickListener.activity.panel.clearAnimation();
        break;
      default:
        clickListener.activity.arrow.clearAnimation();
        break;
    }
  }

  public final void onAnimationStart(Animation animation) {
    /* Nothing to do */
  }

  public final void onAnimationRepeat(Animation animation) {
    /* Nothing to do */
  }
}
