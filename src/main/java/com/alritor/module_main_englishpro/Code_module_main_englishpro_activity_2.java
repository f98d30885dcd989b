/*
 * Shows the list of texts or books. onCreate reads the view type from the shared preferences and
 * attaches the group and child click listeners; LessonAdapterSetup then fills the parallel lists
 * and the adapter. Both setup calls run on the main thread through run, mode 1 in onCreate and
 * mode 0 in onResume. Since onResume always follows onCreate, the first showing goes through both.
 */
package com.alritor.module_main_englishpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.alritor.module_configurations.MegaConfig;

import java.util.ArrayList;

/**
 * The list of texts or of books, as the menu chose, with the user's statistics. The lists below
 * are parallel: group i of each, and child i,j of the child lists, are the same item.
 */
public class Code_module_main_englishpro_activity_2 extends Activity {

    public MegaConfig config;
    public SharedPreferences prefs;
    /** "texts" or "books". */
    public String viewType;
    public ExpandableListView expandableListView;
    public ExpandableContentAdapter adapter;
    /** Image names of the texts' groups, authors of the books. */
    public final ArrayList groupKeys = new ArrayList();
    /** Number titles, which key the groups in the content and statistics tables. */
    public final ArrayList groupItems = new ArrayList();
    public final ArrayList groupTitles = new ArrayList();
    /** Number data of each group's children, which key them in the same tables. */
    public final ArrayList childItems = new ArrayList();
    public final ArrayList childTitles = new ArrayList();
    public final ArrayList groupStats = new ArrayList();
    /**
     * Per group, one entry per child: right, wrong and percent as strings, for example 1, 0, 11
     * after one right answer out of nine blanks.
     */
    public final ArrayList childStats = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_module_main_englishpro_activity_2);
        this.config = new MegaConfig(this);
        this.prefs = getSharedPreferences(Code_module_main_englishpro_activity_1.PREFERENCES, MODE_PRIVATE);
        // Falls back to an empty string when nothing was stored, which matches neither of the two
        // types.
        this.viewType = this.prefs.getString(getResources().getString(R.string.view_type_key), "");
        this.expandableListView = findViewById(R.id.expandable_list);
        this.expandableListView.setOnGroupClickListener(new GroupClickListener(this));
        this.expandableListView.setOnChildClickListener(new ChildClickListener(this));
        new LessonAdapterSetup(this, 1).run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the lists once, then recounts the statistics each time the screen shows
        new LessonAdapterSetup(this, 0).run();
    }
}
