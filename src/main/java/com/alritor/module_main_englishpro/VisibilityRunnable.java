/*
 * Runs a step of content loading for ContentLoader: value 0 shows the loading view. Any other
 * value starts a second loader with value 1 on a new thread, then shows the content and footer and
 * fills the text view.
 */
package com.alritor.module_main_englishpro;

import android.view.View;

public final class VisibilityRunnable implements Runnable {

  public final int value;
  public final ContentLoader owner;

  public VisibilityRunnable(ContentLoader owner, int value) {
    this.value = value;
    this.owner = owner;
  }

  public final void run() {
    ContentLoader loader = this.owner;

    switch (this.value) {
      default:
        Code_module_main_englishpro_activity_3 activity = loader.activity;
        // The new loader starts before the views switch, so it runs alongside the updates below.
        Thread thread = new Thread(new ContentLoader(activity, 1));
        thread.start();
        activity.loadingView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.footerView.setVisibility(View.VISIBLE);
        activity.viewState = 1;
        activity.textView.setText(activity.exerciseText);
        break;
      case 0:
        loader.activity.loadingView.setVisibility(View.VISIBLE);
        break;
    }
  }
}
