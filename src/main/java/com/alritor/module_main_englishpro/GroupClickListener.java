/*
 * Expands or collapses a group on tap and consumes the click, so the list's default group handling
 * is not run.
 */
package com.alritor.module_main_englishpro;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickListener
implements ExpandableListView.OnGroupClickListener {

  public final Code_module_main_englishpro_activity_2 activity;

  public GroupClickListener(
    Code_module_main_englishpro_activity_2 activity
  ) {this.activity = activity;}

  public final boolean onGroupClick(
    ExpandableListView parent, View view, int groupPosition, long id
  ) {
    Code_module_main_englishpro_activity_2 activity = this.activity;

    // Reading the current state before acting makes each tap flip it: an expanded group collapses,
    // and a collapsed one expands.
    if (activity.expandableListView.isGroupExpanded(groupPosition)) {
      activity.expandableListView.collapseGroup(groupPosition);
    } else {
      activity.expandableListView.expandGroup(groupPosition);
    }

    // The click is consumed; expansion is toggled manually above
    return true;
  }
}
