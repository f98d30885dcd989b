/*
 * Builds the adapter for the text and book list screen, or starts loading its data, depending on
 * the action code. Action 0 posts load step MainTaskRunnable 4 to the UI thread. Any other action
 * builds an ExpandableContentAdapter over the activity's lists and posts step 5, which attaches it
 * to the list view. The load step calls notifyDataSetChanged on this adapter, so the adapter must
 * be built first.
 */
package com.alritor.module_main_englishpro;

import android.view.LayoutInflater;

public final class LessonAdapterSetup implements Runnable {

    public final int action;
    public final Code_module_main_englishpro_activity_2 activity;

    public LessonAdapterSetup(Code_module_main_englishpro_activity_2 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.runOnUiThread(new MainTaskRunnable(4, this));
                return;
            default:
                Code_module_main_englishpro_activity_2 textListActivity = this.activity;
                ExpandableContentAdapter expandableContentAdapter = new ExpandableContentAdapter();
                expandableContentAdapter.context = textListActivity;
                expandableContentAdapter.viewType = textListActivity.viewType;
                // The adapter is given the activity's own list objects, not copies, so rows that
                // later load steps append to the activity's lists also appear in the adapter.
                expandableContentAdapter.groupKeys = textListActivity.groupKeys;
                expandableContentAdapter.groupItems = textListActivity.groupItems;
                expandableContentAdapter.groupTitles = textListActivity.groupTitles;
                expandableContentAdapter.childItems = textListActivity.childItems;
                expandableContentAdapter.childTitles = textListActivity.childTitles;
                expandableContentAdapter.groupStats = textListActivity.groupStats;
                expandableContentAdapter.childStats = textListActivity.childStats;
                expandableContentAdapter.inflater = LayoutInflater.from(textListActivity);
                textListActivity.adapter = expandableContentAdapter;
                textListActivity.runOnUiThread(new MainTaskRunnable(5, this));
                return;
        }
    }
}
