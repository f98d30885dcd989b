/*
 * Opens the exercise screen for a tapped entry of the expandable list. It first stores the group
 * and child titles and numbers in the activity's preferences, then starts the next activity either
 * directly or through the config's launchActivity. Integer resources and the config's status and
 * state decide which of the two is used.
 */
package com.alritor.module_main_englishpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListView;

import com.alritor.module_configurations.MegaConfig;

import java.util.List;

public final class ChildClickListener
implements ExpandableListView.OnChildClickListener {

  public final Code_module_main_englishpro_activity_2 activity;

  public ChildClickListener(
    Code_module_main_englishpro_activity_2 activity
  ) {this.activity = activity;}

  public final boolean onChildClick(
    ExpandableListView parent, final View view,
    int groupPosition, final int childPosition, long id
  ) {
    Code_module_main_englishpro_activity_2 activity = this.activity;
    // Positions index parallel lists. groupTitles and groupItems are indexed by group only;
    // childTitles and childItems by group, then child. All four must keep the same group order.
    SharedPreferences.Editor prefsEditor = activity.prefs.edit();

    // The four keys take the group title, child title, group number and child number at the tapped
    // positions.
    prefsEditor.putString("supertitle", (String) activity.groupTitles.get(groupPosition));
    prefsEditor.putString(
      "supertitle2", (String) ((List) activity.childTitles.get(groupPosition)).get(childPosition));
    prefsEditor.putString(
      "supernumbertitle", (String) activity.groupItems.get(groupPosition));
    prefsEditor.putString(
      "supernumberdata", (String) ((List) activity.childItems.get(groupPosition)).get(childPosition));
    // apply() updates the in-memory preferences at once and writes them to disk in the background,
    // so they are stored before the intent below is sent.
    prefsEditor.apply();

    Intent intent = new Intent(activity, Code_module_main_englishpro_activity_3.class);

    // A viewType other than "texts" or "books" starts nothing, yet the click is still consumed. A
    // null viewType throws here.
    if (activity.viewType.equals("texts")) {
      // When the shestySLidolAngl flag is 1, launchActivity is used only if config status is 0,
      // state is nonzero and the per-type flag is 1; otherwise the direct start is used.
      if (activity.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
        MegaConfig config = activity.config;

        if (config.status == 0 && config.getState() != 0
            && activity.getResources().getInteger(R.integer.shestAngl) == 1) {
          activity.config.launchActivity(intent, activity, false);
        } else {
          activity.startActivity(intent);
        }
      } else if (activity.config.getState() != 0
          && activity.getResources().getInteger(R.integer.shestAnglTexInpTest) == 1) {
        activity.config.launchActivity(intent, activity, false);
      } else {
        activity.startActivity(intent);
      }
    } else if (activity.viewType.equals("books")) {
      if (activity.getResources().getInteger(R.integer.shestySLidolAngl) == 1) {
        MegaConfig config = activity.config;

        if (config.status == 0 && config.getState() != 0
            && activity.getResources().getInteger(R.integer.shestAnglBook) == 1) {
          activity.config.launchActivity(intent, activity, false);
        } else {
          activity.startActivity(intent);
        }
      } else if (activity.config.getState() != 0
          && activity.getResources().getInteger(R.integer.shestAnglBooInptTest) == 1) {
        activity.config.launchActivity(intent, activity, false);
      } else {
        activity.startActivity(intent);
      }
    }

    return true;
  }
}
