/*
 * Robolectric tests for the list screen, Code_module_main_englishpro_activity_2. Each test stores
 * a view type through open, builds the screen through its whole start-up and waits until the first
 * row shows figures before reading anything. The tests then check the title, key and statistics
 * lists the screen keeps, the texts of its laid-out rows, expansion on taps, and the preferences
 * and intents that a child tap leaves. The statistics test writes to the screen's own database
 * through config.databaseManager, then pauses and resumes the controller to observe the recount.
 */
package com.alritor.module_main_englishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritor.module_advertising_a.Code_module_advertising_a;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ListTest {

    /** Opens the list as the menu item does: the view type is stored, then the screen starts. */
    static ActivityController<Code_module_main_englishpro_activity_2> open(String viewType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // apply() changes the in-memory preferences at once, so the screen built on the next line
        // already sees this view type, even though the disk write may come later.
        context.getSharedPreferences(Code_module_main_englishpro_activity_1.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.view_type_key), viewType).apply();
        // setup() runs create, start and resume and makes the window visible, so the list is laid
        // out and getChildAt(0) is the first group's row rather than null.
        ActivityController<Code_module_main_englishpro_activity_2> controller =
                Robolectric.buildActivity(Code_module_main_englishpro_activity_2.class).setup();
        // The statistics are counted on a thread; the first row shows figures once they are in
        AppThreads.await(() -> !text(controller.get().expandableListView.getChildAt(0), R.id.groupnumbertitletext).isEmpty());
        // Callers get the controller, not only the activity, so they can drive later lifecycle
        // steps such as pause and resume.
        return controller;
    }

    /** The text of a row's view, found by its id. */
    private static String text(View row, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView, and an
        // id not found in the row gives a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void textsShowTitlesImagesChildrenAndEmptyFigures() throws Exception {
        Code_module_main_englishpro_activity_2 activity = open("texts").get();
        assertEquals(Arrays.asList("In the city", "By the sea"), activity.groupTitles);
        // The subtitle marked in every language is dropped
        assertEquals(Arrays.asList(Arrays.asList("A walk in the park", "The old market"), Arrays.asList("Wind and waves")),
                activity.childTitles);
        // With nothing expanded the list holds only group rows, so child 0 is the first group.
        View row = activity.expandableListView.getChildAt(0);
        assertEquals("In the city", text(row, R.id.grouptitletext));
        assertNotNull(((ImageView) row.findViewById(R.id.groupimage)).getDrawable());
        // Text rows hide their subtitle, while the books test expects the same view to be VISIBLE.
        assertEquals(View.GONE, row.findViewById(R.id.groupsubtitletext).getVisibility());
        // The figure text is the percent, a line break, then the first and second counts; with no
        // answers yet, all three are 0.
        assertEquals("0%\n0 / 0", text(row, R.id.groupnumbertitletext));
    }

    @Test
    public void booksShowTitlesAuthorsAndTheBookIcon() throws Exception {
        Code_module_main_englishpro_activity_2 activity = open("books").get();
        // The marked span of a title is cut out
        assertEquals(Arrays.asList("The Quiet Harbour", "Notes from the Hills"), activity.groupTitles);
        assertEquals(Arrays.asList(Arrays.asList("Chapter 1: The boat", "Chapter 2: The storm"),
                Arrays.asList("Chapter 1: The path", "Chapter 2: The view")), activity.childTitles);
        // Row 1 is the second book, and its subtitle is the author, the same value the German test
        // finds as that group's key.
        View row = activity.expandableListView.getChildAt(1);
        assertEquals("Tom Hale", text(row, R.id.groupsubtitletext));
        assertEquals(View.VISIBLE, row.findViewById(R.id.groupsubtitletext).getVisibility());
        assertNotNull(((ImageView) row.findViewById(R.id.groupimage)).getDrawable());
    }

    @Test
    @Config(qualifiers = "de")
    public void titlesInTheDevicesLanguageFallBackToEnglishWhenMarked() throws Exception {
        // The de qualifier above makes German the device language for this test only: the first
        // group and its children have German texts, while the marked second group and its child
        // stay English.
        Code_module_main_englishpro_activity_2 texts = open("texts").get();
        assertEquals(Arrays.asList("In der Stadt", "By the sea"), texts.groupTitles);
        assertEquals(Arrays.asList(Arrays.asList("Ein Spaziergang im Park", "Der alte Markt"), Arrays.asList("Wind and waves")),
                texts.childTitles);
        // The books table has no German column: English is read
        Code_module_main_englishpro_activity_2 books = open("books").get();
        assertEquals("The Quiet Harbour", books.groupTitles.get(0));
        // For books the group keys are the authors' names, in the same order as the titles.
        assertEquals(Arrays.asList("Mary Reed", "Tom Hale"), books.groupKeys);
    }

    @Test
    public void statisticsAreSummedAveragedAndRecountedWhenTheScreenShowsAgain() throws Exception {
        ActivityController<Code_module_main_englishpro_activity_2> controller = open("texts");
        Code_module_main_englishpro_activity_2 activity = controller.get();
        // childStats is indexed by group, then child, and each entry holds three strings in the
        // order da, net, procent, as the UPDATEs below and the row text show.
        assertEquals(Arrays.asList("0", "0", "0"), ((List) activity.childStats.get(0)).get(0));
        // The exercise writes its figures to the row made at 0
        activity.config.databaseManager.open();
        // Rows are found by cat3, the child key that a tap stores as supernumberdata (t1_2 in the
        // child-tap test).
        activity.config.databaseManager.database.execSQL("UPDATE [bazatestsstat] SET [da] = 3, [net] = 1, [procent] = 75 WHERE [cat3] = 't1_1'");
        activity.config.databaseManager.database.execSQL("UPDATE [bazatestsstat] SET [da] = 1, [net] = 2, [procent] = 20 WHERE [cat3] = 't1_2'");
        activity.config.databaseManager.close();
        // Pausing and resuming stands for coming back to the screen, which then counts again from
        // the updated rows.
        controller.pause().resume();
        AppThreads.await(() -> text(activity.expandableListView.getChildAt(0), R.id.groupnumbertitletext).startsWith("47%"));
        // Traced: da 3 + 1 = 4, net 1 + 2 = 3, and procent (75 + 20) / 2 = 47.5, shown as 47, so
        // the group average drops its fraction.
        assertEquals(Arrays.asList("4", "3", "47"), activity.groupStats.get(0));
        assertEquals("47%\n4 / 3", text(activity.expandableListView.getChildAt(0), R.id.groupnumbertitletext));
        activity.expandableListView.expandGroup(0);
        // Group 0's two child rows are added after the expand, taking the count above the two
        // group rows.
        AppThreads.await(() -> activity.expandableListView.getChildCount() > 2);
        // Row 1 is the first child, t1_1, just under its group's row at 0.
        assertEquals("75%\n3 / 1", text(activity.expandableListView.getChildAt(1), R.id.itemnumbertitletext));
    }

    @Test
    public void aGroupTapOpensAndClosesIt() throws Exception {
        Code_module_main_englishpro_activity_2 activity = open("texts").get();
        ExpandableListView list = activity.expandableListView;
        // Flat position 0 is the first group's header, and the ExpandableListView toggles that
        // group on each tap.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void aChildTapStoresItsKeysAndOpensTheExerciseUnderTheAd() throws Exception {
        Code_module_main_englishpro_activity_2 activity = open("texts").get();
        ExpandableListView list = activity.expandableListView;
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppThreads.await(() -> list.getChildCount() > 2);
        // With group 0 open, flat position 1 is its first child and 2 its second, The old market,
        // whose key is t1_2.
        list.performItemClick(list.getChildAt(2), 2, 0);
        SharedPreferences prefs = activity.prefs;
        // supertitle and supernumbertitle hold the group's title and key, and supertitle2 and
        // supernumberdata hold the child's.
        assertEquals("In the city", prefs.getString("supertitle", null));
        assertEquals("The old market", prefs.getString("supertitle2", null));
        assertEquals("t1", prefs.getString("supernumbertitle", null));
        assertEquals("t1_2", prefs.getString("supernumberdata", null));
        // getNextStartedActivity hands back intents in the order they were started: the ad first,
        // then the exercise.
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(Code_module_advertising_a.class.getName(), ad.getComponent().getClassName());
        Intent exercise = shadowOf(activity).getNextStartedActivity();
        assertEquals(Code_module_main_englishpro_activity_3.class.getName(), exercise.getComponent().getClassName());
    }
}
