/*
 * Handles every tap on the exercise screen, with the action number given at construction choosing
 * what the tap does. One listener class serves many buttons: it resets the category statistics,
 * slides the option panel in or out, scrolls to the first blank, picks an answer, changes font
 * size, filter or level. It works by writing fields on the activity it holds and then calling that
 * activity's apply or select method, so those fields are state shared with the activity. The panel
 * animations pass this listener to AnimationEndListener, which finishes the work once each
 * animation ends.
 */
package com.alritor.module_main_englishpro;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ActionClickListener implements View.OnClickListener {

  /**
   * Chosen once per button; values 0 to 14 have their own branch, and any other value falls to the
   * default branch.
   */
  public final int action;
  /**
   * Also read by AnimationEndListener through this listener, so both reach the same panel and
   * arrow views.
   */
  public final Code_module_main_englishpro_activity_3 activity;

  public ActionClickListener(Code_module_main_englishpro_activity_3 activity, int action) {
    this.action  = action;
    this.activity = activity;
  }

  public final void onClick(View v) {
    Animation animation                  = null;
    Animation.AnimationListener listener = null;

    switch (this.action) {
      // Any value not listed below, such as 15 or -1, selects level 4, which no numbered case
      // sets.
      default:
        activity.selectedLevel = 4;
        activity.applyLevel();
        break;
      case 0:
        // Reset the stored statistics of the current category and reopen the screen;
        // only seven values are bound, so data1..data4 are stored as NULL
        activity.config.databaseManager.open();
        // Deleting first means the category is left with exactly one row of zero counts, however
        // many rows it had before.
        activity.config.databaseManager.database.execSQL(
          "DELETE FROM [bazatestsstat] WHERE [cat1] = ? AND [cat2] = ? AND [cat3] = ?",
          new Object[]{activity.category1, activity.category2, activity.category3});
        activity.config.databaseManager.database.execSQL(
          "INSERT INTO [bazatestsstat] ([cat1], [cat2], [cat3], [da], [net], [procent], [all], [data1], [data2], [data3], [data4]) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
          new Object[]{activity.category1, activity.category2, activity.category3, 0, 0, 0, 0});
        activity.config.databaseManager.close();
        // The database is closed before the activity ends, and a new instance of the same screen
        // is started to replace the old one.
        activity.finish();
        activity.startActivity(new Intent(activity, Code_module_main_englishpro_activity_3.class));
        break;
      case 1:
        // Each branch runs two animations at once, one on the panel and one on the arrow, with end
        // listener values 0 and 1 when hiding and 2 and 3 when showing.
        if (activity.panel.isShown()) {
          animation = AnimationUtils.loadAnimation(activity.activityContext, R.anim.slide_out_down_hard);
          // Hiding the panel is left to the end listener, so the panel stays visible while it
          // slides out.
          listener = new AnimationEndListener(this, 0);
          animation.setAnimationListener(listener);
          activity.panel.startAnimation(animation);
          animation = AnimationUtils.loadAnimation(activity.activityContext, R.anim.rotate_out_up_inv_120);
          listener = new AnimationEndListener(this, 1);
          animation.setAnimationListener(listener);
          activity.arrow.startAnimation(animation);
        } else {
          // The panel becomes visible before the slide-in starts, because a view that is GONE does
          // not draw its animation.
          activity.panel.setVisibility(View.VISIBLE);
          animation = AnimationUtils.loadAnimation(activity.activityContext, R.anim.slide_in_up_hard);
          listener = new AnimationEndListener(this, 2);
          animation.setAnimationListener(listener);
          activity.panel.startAnimation(animation);
          animation = AnimationUtils.loadAnimation(activity.activityContext, R.anim.rotate_in_up_120);
          listener = new AnimationEndListener(this, 3);
          animation.setAnimationListener(listener);
          activity.arrow.startAnimation(animation);
        }
        break;
      case 2:
        // Scroll to the line holding the first blank
        int pos, line, top;
        // Four underscores mark a blank, and find() stops at the first match, so only the earliest
        // blank is used.
        Pattern pattern = Pattern.compile("____");
        Matcher matcher = pattern.matcher(activity.exerciseText);

        // With no blank in the text the view does not scroll, but the result view below still
        // scales in.
        if (matcher.find()) {
          pos = matcher.start();
          // This needs the TextView to be laid out, because getLayout() returns null before that.
          // The offset is valid only while textView shows exerciseText unchanged.
          line = activity.textView.getLayout().getLineForOffset(pos);
          top = activity.textView.getLayout().getLineTop(line);
          activity.scrollView.smoothScrollTo(0, top);
        }

        animation = AnimationUtils.loadAnimation(activity.activityContext, R.anim.scale_in_fast);
        listener = new AnimationEndAction(5, this);
        animation.setAnimationListener(listener);
        activity.resultView.startAnimation(animation);
        break;
      case 3:
        /* Nothing to do */
        break;
      case 4:
        // Cases 4 to 6 each disable all three option buttons so that only one answer can be given,
        // hide the chosen button and pass its zero-based index; for example, action 5 hides
        // optionButton2 and calls selectOption(1).
        activity.optionButton1.setEnabled(false);
        activity.optionButton1.setVisibility(View.GONE);
        activity.optionButton2.setEnabled(false);
        activity.optionButton3.setEnabled(false);
        activity.selectOption(0);
        break;
      case 5:
        activity.optionButton1.setEnabled(false);
        activity.optionButton2.setEnabled(false);
        activity.optionButton2.setVisibility(View.GONE);
        activity.optionButton3.setEnabled(false);
        activity.selectOption(1);
        break;
      case 6:
        activity.optionButton1.setEnabled(false);
        activity.optionButton2.setEnabled(false);
        activity.optionButton3.setEnabled(false);
        activity.optionButton3.setVisibility(View.GONE);
        activity.selectOption(2);
        break;
      case 7:
        // Size stays within 14 to 36: at 36, action 7 leaves it at 36 but still reapplies it.
        if (activity.fontSize < 36) { ++activity.fontSize; }
        activity.applyFontSize();
        break;
      case 8:
        if (activity.fontSize > 14) { --activity.fontSize; }
        activity.applyFontSize();
        break;
      case 9:
        // Cases 9 to 11 toggle: pressing the active filter again clears it to 0, and any other
        // state switches to this filter; for example, with filter 2 active, action 9 sets 1.
        if (activity.selectedFilter == 1) {
          activity.selectedFilter = 0;
        } else { activity.selectedFilter = 1; }
        activity.applyFilter();
        break;
      case 10:
        if (activity.selectedFilter == 2) {
          activity.selectedFilter = 0;
        } else { activity.selectedFilter = 2; }
        activity.applyFilter();
        break;
      case 11:
        if (activity.selectedFilter == 3) {
          activity.selectedFilter = 0;
        } else { activity.selectedFilter = 3; }
        activity.applyFilter();
        break;
      case 12:
        // Actions 12 to 14 map to levels 1 to 3; level 4 comes only from the default branch.
        activity.selectedLevel = 1;
        activity.applyLevel();
        break;
      case 13:
        activity.selectedLevel = 2;
        activity.applyLevel();
        break;
      case 14:
        activity.selectedLevel = 3;
        activity.applyLevel();
        break;
    }
  }
}
