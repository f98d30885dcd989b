/*
 * Runs one UI or background step chosen by an action code; target holds what that step needs,
 * often the MainTaskRunnable that created it. The list screen loads in a fixed chain. Step 4 runs
 * on the UI thread, fills the activity's group and child lists from the read-only content database
 * when they are empty, and starts a thread running step 3. Step 3 reads or creates test statistics
 * for each item and posts step 2, which refreshes the adapter. Step 1 posts the intro animations
 * of step 0, step 5 attaches the adapter, and any other code fades out a hint.
 */
package com.alritor.module_main_englishpro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.DatabaseManager;
import util.DbUtils;

public final class MainTaskRunnable implements Runnable {

    /**
     * The target's type depends on this code. Action 1 takes the main activity, 4 and 5 take a
     * LessonAdapterSetup, 0, 2 and 3 take the runnable that created them, and any other value
     * takes a ContentLoader. A target of the wrong type fails with ClassCastException.
     */
    public final int action;
    public final Object target;

    public MainTaskRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // The target is the action 1 runnable, and its own target is the main activity.
                Code_module_main_englishpro_activity_1 mainActivity = (Code_module_main_englishpro_activity_1) ((MainTaskRunnable) this.target).target;
                // The views are made visible before the animations start, since an animation on a
                // hidden view shows nothing.
                mainActivity.firstIntroView.setVisibility(View.VISIBLE);
                mainActivity.secondIntroView.setVisibility(View.VISIBLE);
                mainActivity.thirdIntroView.setVisibility(View.VISIBLE);
                Animation firstAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.intro_first_in);
                Animation secondAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.intro_second_in);
                Animation thirdAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.intro_third_in);
                // All four animations start in the same UI pass, so they run together; each one's
                // timing comes from its own animation resource.
                Animation containerAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.intro_container_in);
                mainActivity.firstIntroView.startAnimation(firstAnimation);
                mainActivity.secondIntroView.startAnimation(secondAnimation);
                mainActivity.thirdIntroView.startAnimation(thirdAnimation);
                mainActivity.introContainer.startAnimation(containerAnimation);
                return;
            }
            case 1:
                ((Code_module_main_englishpro_activity_1) this.target).runOnUiThread(new MainTaskRunnable(0, this));
                return;
            case 2:
                ((LessonAdapterSetup) ((MainTaskRunnable) ((MainTaskRunnable) this.target).target).target).activity.adapter.notifyDataSetChanged();
                return;
            case 3: {
                // Loads the test statistics of every group and child item inside one transaction
                LessonAdapterSetup lessonAdapterSetup = (LessonAdapterSetup) ((MainTaskRunnable) this.target).target;
                // Runs on the worker thread that step 4 starts. All reads and inserts happen
                // inside one transaction, so the empty rows created below are committed together
                // when it ends.
                lessonAdapterSetup.activity.config.databaseManager.open();
                lessonAdapterSetup.activity.config.databaseManager.database.beginTransaction();
                for (int i = 0; i < lessonAdapterSetup.activity.groupItems.size(); i++) {
                    // Holds one three-string list per child, in child order, each holding da, net
                    // and procent.
                    ArrayList childStatList = new ArrayList();
                    for (int j = 0; j < ((List) lessonAdapterSetup.activity.childItems.get(i)).size(); j++) {
                        Code_module_main_englishpro_activity_2 textListActivity = lessonAdapterSetup.activity;
                        DatabaseManager databaseManager = textListActivity.config.databaseManager;
                        String viewType = textListActivity.viewType;
                        String groupItem = (String) textListActivity.groupItems.get(i);
                        String childItem = (String) ((List) lessonAdapterSetup.activity.childItems.get(i)).get(j);
                        ArrayList stats = new ArrayList();
                        // A child's statistics are keyed by view type, group key and child key in
                        // cat1, cat2 and cat3; only the first matching row is read.
                        Cursor cursor = databaseManager.database.rawQuery("SELECT [da], [net], [procent] FROM [bazatestsstat] WHERE [cat1] IS ? AND [cat2] IS ? AND [cat3] IS ?",
                                new String[]{String.valueOf(viewType), String.valueOf(groupItem), String.valueOf(childItem)});
                        if (cursor.moveToNext()) {
                            int da = cursor.getInt(cursor.getColumnIndexOrThrow("da"));
                            int net = cursor.getInt(cursor.getColumnIndexOrThrow("net"));
                            int procent = cursor.getInt(cursor.getColumnIndexOrThrow("procent"));
                            stats.add(String.valueOf(da));
                            stats.add(String.valueOf(net));
                            stats.add(String.valueOf(procent));
                        } else {
                            // No statistics yet: create an empty row
                            Object[] bindArgs = new Object[7];
                            // The seven arguments fill, in order, cat1, cat2, cat3 and the
                            // counters da, net, procent and all with zeros, so the next load finds
                            // this row instead of inserting another.
                            bindArgs[0] = viewType;
                            bindArgs[1] = groupItem;
                            bindArgs[2] = childItem;
                            Integer zero = 0;
                            bindArgs[3] = zero;
                            bindArgs[4] = zero;
                            bindArgs[5] = zero;
                            bindArgs[6] = zero;
                            databaseManager.database.execSQL("INSERT INTO [bazatestsstat] ([cat1], [cat2], [cat3], [da], [net], [procent], [all], [data1], [data2], [data3], [data4]) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                                    bindArgs);
                            stats.add("0");
                            stats.add("0");
                            stats.add("0");
                        }
                        // The cursor is closed in both branches before the next child, because a
                        // new query is opened for each child.
                        cursor.close();
                        childStatList.add(stats);
                    }
                    Code_module_main_englishpro_activity_2 textListActivity = lessonAdapterSetup.activity;
                    DatabaseManager databaseManager = textListActivity.config.databaseManager;
                    String viewType = textListActivity.viewType;
                    String groupItem = (String) textListActivity.groupItems.get(i);
                    // Group totals are summed over every stored row with this view type and group
                    // key, not only over the children listed now.
                    Cursor daCursor = databaseManager.database.rawQuery("SELECT SUM(da) AS help FROM [bazatestsstat] WHERE [cat1] IS ? AND [cat2] IS ?",
                            new String[]{String.valueOf(viewType), String.valueOf(groupItem)});
                    int daSum;
                    if (daCursor.moveToNext()) {
                        daSum = daCursor.getInt(daCursor.getColumnIndexOrThrow("help"));
                        daCursor.close();
                    } else {
                        daCursor.close();
                        daSum = 0;
                    }
                    Cursor netCursor = databaseManager.database.rawQuery("SELECT SUM(net) AS help FROM [bazatestsstat] WHERE [cat1] IS ? AND [cat2] IS ?",
                            new String[]{String.valueOf(viewType), String.valueOf(groupItem)});
                    int netSum;
                    if (netCursor.moveToNext()) {
                        netSum = netCursor.getInt(netCursor.getColumnIndexOrThrow("help"));
                        netCursor.close();
                    } else {
                        netCursor.close();
                        netSum = 0;
                    }
                    Cursor procentCursor = databaseManager.database.rawQuery("SELECT SUM(procent) AS help FROM [bazatestsstat] WHERE [cat1] IS ? AND [cat2] IS ?",
                            new String[]{String.valueOf(viewType), String.valueOf(groupItem)});
                    int procentSum;
                    if (procentCursor.moveToNext()) {
                        procentSum = procentCursor.getInt(procentCursor.getColumnIndexOrThrow("help"));
                        procentCursor.close();
                    } else {
                        procentCursor.close();
                        procentSum = 0;
                    }
                    String[] groupStat = new String[3];
                    // The average percent is the group's procent sum divided by the number of
                    // listed children, using integer division. For example, 80, 50 and 0 give 130
                    // / 3 = 43. A group with no children gets 0, which avoids dividing by zero.
                    int averageProcent = childStatList.isEmpty() ? 0 : procentSum / childStatList.size();
                    ArrayList groupStats = lessonAdapterSetup.activity.groupStats;
                    groupStat[0] = String.valueOf(daSum);
                    groupStat[1] = String.valueOf(netSum);
                    groupStat[2] = String.valueOf(averageProcent);
                    // groupStats and childStats each gain one entry per group in group order, so
                    // index i matches groupItems and childItems. Step 4 clears both lists before
                    // it starts this thread.
                    groupStats.add(Arrays.asList(groupStat));
                    lessonAdapterSetup.activity.childStats.add(childStatList);
                }
                lessonAdapterSetup.activity.config.databaseManager.database.setTransactionSuccessful();
                lessonAdapterSetup.activity.config.databaseManager.database.endTransaction();
                lessonAdapterSetup.activity.config.databaseManager.close();
                // The refresh is posted to the UI thread because views may only be changed there;
                // passing this runnable lets step 2 walk back to the activity.
                lessonAdapterSetup.activity.runOnUiThread(new MainTaskRunnable(2, this));
                return;
            }
            case 4: {
                // The target is the LessonAdapterSetup that posted this step on the UI thread.
                LessonAdapterSetup lessonAdapterSetup = (LessonAdapterSetup) this.target;
                int size = lessonAdapterSetup.activity.groupItems.size();
                Code_module_main_englishpro_activity_2 textListActivity = lessonAdapterSetup.activity;
                // Content is read only when the group list is empty. On later runs the existing
                // lists are kept and only the statistics are rebuilt below. A view type other than
                // books or texts loads nothing.
                if (size == 0) {
                    if (textListActivity.viewType.equals("books")) {
                        TextDatabaseHelper textDatabaseHelper = new TextDatabaseHelper(0, textListActivity, textListActivity.getResources().getString(R.string.test_original));
                        // Table names of the books, their subtitles and their authors
                        String bookTable = textListActivity.getResources().getString(R.string.test_title_table);
                        String subtitleTable = textListActivity.getResources().getString(R.string.test_chapter_table);
                        String authorTable = textListActivity.getResources().getString(R.string.test_author_table);
                        // These are the activity's own lists, which the adapter shares, so adding
                        // to them here fills the adapter as well.
                        ArrayList groupKeys = textListActivity.groupKeys;
                        ArrayList groupItems = textListActivity.groupItems;
                        ArrayList groupTitles = textListActivity.groupTitles;
                        ArrayList childItems = textListActivity.childItems;
                        ArrayList childTitles = textListActivity.childTitles;
                        // Runs parallel to groupItems and is used only to look up each book's
                        // author after the title loop.
                        ArrayList authorKeys = new ArrayList();
                        String dbName = TextDatabaseHelper.defaultDbName;
                        Context context = textDatabaseHelper.context;
                        // The database named by TextDatabaseHelper.defaultDbName is opened
                        // read-only through DbUtils and stored on the helper, which is closed
                        // after both loops.
                        textDatabaseHelper.database = DbUtils.openDatabase(context, dbName, null, SQLiteDatabase.OPEN_READONLY);
                        Cursor titleCursor = textDatabaseHelper.database.rawQuery("SELECT * FROM [" + bookTable + "] ORDER BY [open_sorting]", null);
                        while (titleCursor.moveToNext()) {
                            String authorKey = titleCursor.getString(titleCursor.getColumnIndexOrThrow("open_book_number_autor"));
                            String numberTitle = titleCursor.getString(titleCursor.getColumnIndexOrThrow("open_book_number_title"));
                            String title;
                            try {
                                // Reads the column for the current language, for example title_de
                                // for language de. getColumnIndexOrThrow throws when that column
                                // is missing, and the catch falls back to title_en.
                                title = titleCursor.getString(titleCursor.getColumnIndexOrThrow("title_"
                                        + ((Code_module_main_englishpro_activity_2) context).config.language));
                            } catch (Exception e) {
                                title = titleCursor.getString(titleCursor.getColumnIndexOrThrow("title_en"));
                            }
                            try {
                                // Every value goes through config.decrypt; on a
                                // GeneralSecurityException the stack trace is printed and the
                                // undecrypted value is kept.
                                title = ((Code_module_main_englishpro_activity_2) context).config.decrypt(title);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            }
                            // Fall back to the English title when the localized one is marked
                            if (title.contains("$*$*$*$*")) {
                                title = titleCursor.getString(titleCursor.getColumnIndexOrThrow("title_en"));
                                try {
                                    title = ((Code_module_main_englishpro_activity_2) context).config.decrypt(title);
                                } catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (title.contains("$*$*$*$*")) {
                                // If the marker is still there after the English fallback, the
                                // first marker pair is removed together with the text between them
                                // and the space after the second marker. For example,
                                // "A$*$*$*$*x$*$*$*$* B" becomes "AB".
                                title = title.replaceAll("(.*?)\\$\\*\\$\\*\\$\\*\\$\\*.*?\\$\\*\\$\\*\\$\\*\\$\\* (.*)", "$1$2");
                            }
                            // The three adds keep authorKeys, groupItems and groupTitles at the
                            // same index for each book.
                            authorKeys.add(authorKey);
                            groupItems.add(numberTitle);
                            groupTitles.add(title);
                        }
                        titleCursor.close();
                        for (int i = 0; i < groupItems.size(); i++) {
                            ArrayList childKeys = new ArrayList();
                            ArrayList childNames = new ArrayList();
                            // Chapters are matched on the book's number title and kept in
                            // open_sorting order. Every book gets its own child lists, even empty
                            // ones, so childItems and childTitles stay aligned with groupItems.
                            Cursor subtitleCursor = textDatabaseHelper.database.rawQuery("SELECT * FROM [" + subtitleTable
                                    + "] WHERE [open_book_number_title] IS ? ORDER BY [open_sorting]",
                                    new String[]{String.valueOf(groupItems.get(i))});
                            while (subtitleCursor.moveToNext()) {
                                String numberData = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("open_book_number_data"));
                                String subtitle;
                                try {
                                    subtitle = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("subtitle_"
                                            + ((Code_module_main_englishpro_activity_2) context).config.language));
                                } catch (Exception e) {
                                    subtitle = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("subtitle_en"));
                                }
                                try {
                                    subtitle = ((Code_module_main_englishpro_activity_2) context).config.decrypt(subtitle);
                                } catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                }
                                if (subtitle.contains("$*$*$*$*")) {
                                    subtitle = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("subtitle_en"));
                                    try {
                                        subtitle = ((Code_module_main_englishpro_activity_2) context).config.decrypt(subtitle);
                                    } catch (GeneralSecurityException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Unlike titles, a subtitle that still holds the marker after the
                                // English fallback is skipped rather than stripped, and its key is
                                // skipped with it.
                                if (!subtitle.contains("$*$*$*$*")) {
                                    childKeys.add(numberData);
                                    childNames.add(subtitle);
                                }
                            }
                            subtitleCursor.close();
                            childItems.add(childKeys);
                            childTitles.add(childNames);
                            // Only the first author row for the book's author key is used. A book
                            // with no author row adds nothing to groupKeys, so groupKeys can be
                            // shorter than groupItems.
                            Cursor authorCursor = textDatabaseHelper.database.rawQuery("SELECT * FROM [" + authorTable
                                    + "] WHERE [open_book_number_autor] IS ? ORDER BY [open_sorting]",
                                    new String[]{String.valueOf(authorKeys.get(i))});
                            if (authorCursor.moveToNext()) {
                                String author;
                                try {
                                    author = authorCursor.getString(authorCursor.getColumnIndexOrThrow("title_"
                                            + ((Code_module_main_englishpro_activity_2) context).config.language));
                                } catch (Exception e) {
                                    author = authorCursor.getString(authorCursor.getColumnIndexOrThrow("title_en"));
                                }
                                try {
                                    author = ((Code_module_main_englishpro_activity_2) context).config.decrypt(author);
                                } catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                }
                                if (author.contains("$*$*$*$*")) {
                                    author = authorCursor.getString(authorCursor.getColumnIndexOrThrow("title_en"));
                                    try {
                                        author = ((Code_module_main_englishpro_activity_2) context).config.decrypt(author);
                                    } catch (GeneralSecurityException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (author.contains("$*$*$*$*")) {
                                    author = author.replaceAll("(.*?)\\$\\*\\$\\*\\$\\*\\$\\*.*?\\$\\*\\$\\*\\$\\*\\$\\* (.*)", "$1$2");
                                }
                                groupKeys.add(author);
                            }
                            authorCursor.close();
                        }
                        textDatabaseHelper.close();
                    } else if (textListActivity.viewType.equals("texts")) {
                        TextDatabaseHelper textDatabaseHelper = new TextDatabaseHelper(0, textListActivity, textListActivity.getResources().getString(R.string.text_original));
                        // Table names of the texts and their subtitles
                        String textTable = textListActivity.getResources().getString(R.string.text_title_table);
                        String subtitleTable = textListActivity.getResources().getString(R.string.text_subtitle_table);
                        ArrayList groupKeys = textListActivity.groupKeys;
                        ArrayList groupItems = textListActivity.groupItems;
                        ArrayList groupTitles = textListActivity.groupTitles;
                        ArrayList childItems = textListActivity.childItems;
                        ArrayList childTitles = textListActivity.childTitles;
                        String dbName = TextDatabaseHelper.defaultDbName;
                        Context context = textDatabaseHelper.context;
                        textDatabaseHelper.database = DbUtils.openDatabase(context, dbName, null, SQLiteDatabase.OPEN_READONLY);
                        Cursor titleCursor = textDatabaseHelper.database.rawQuery("SELECT * FROM [" + textTable + "] ORDER BY [open_sorting]", null);
                        while (titleCursor.moveToNext()) {
                            // For texts the group key is the open_keyword value with a fixed
                            // prefix added, not a name read from an author table.
                            String groupKey = "image_module_main_englishpro_text_" + titleCursor.getString(titleCursor.getColumnIndexOrThrow("open_keyword"));
                            String numberTitle = titleCursor.getString(titleCursor.getColumnIndexOrThrow("open_text_number_title"));
                            String title;
                            try {
                                title = titleCursor.getString(titleCursor.getColumnIndexOrThrow("title_" + ((Code_module_main_englishpro_activity_2) context).config.language));
                            } catch (Exception e) {
                                title = titleCursor.getString(titleCursor.getColumnIndexOrThrow("title_en"));
                            }
                            try {
                                title = ((Code_module_main_englishpro_activity_2) context).config.decrypt(title);
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            }
                            if (title.contains("$*$*$*$*")) {
                                title = titleCursor.getString(titleCursor.getColumnIndexOrThrow("title_en"));
                                try {
                                    title = ((Code_module_main_englishpro_activity_2) context).config.decrypt(title);
                                } catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (title.contains("$*$*$*$*")) {
                                title = title.replaceAll("(.*?)\\$\\*\\$\\*\\$\\*\\$\\*.*?\\$\\*\\$\\*\\$\\*\\$\\* (.*)", "$1$2");
                            }
                            groupKeys.add(groupKey);
                            groupItems.add(numberTitle);
                            groupTitles.add(title);
                        }
                        titleCursor.close();
                        // Loads chapters the same way as for books, matched on
                        // open_text_number_title and keyed by open_text_number_data.
                        for (int i = 0; i < groupItems.size(); i++) {
                            ArrayList childKeys = new ArrayList();
                            ArrayList childNames = new ArrayList();
                            Cursor subtitleCursor = textDatabaseHelper.database.rawQuery("SELECT * FROM [" + subtitleTable
                                    + "] WHERE [open_text_number_title] IS ? ORDER BY [open_sorting]",
                                    new String[]{String.valueOf(groupItems.get(i))});
                            while (subtitleCursor.moveToNext()) {
                                String numberData = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("open_text_number_data"));
                                String subtitle;
                                try {
                                    subtitle = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("subtitle_"
                                            + ((Code_module_main_englishpro_activity_2) context).config.language));
                                } catch (Exception e) {
                                    subtitle = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("subtitle_en"));
                                }
                                try {
                                    subtitle = ((Code_module_main_englishpro_activity_2) context).config.decrypt(subtitle);
                                } catch (GeneralSecurityException e) {
                                    e.printStackTrace();
                                }
                                if (subtitle.contains("$*$*$*$*")) {
                                    subtitle = subtitleCursor.getString(subtitleCursor.getColumnIndexOrThrow("subtitle_en"));
                                    try {
                                        subtitle = ((Code_module_main_englishpro_activity_2) context).config.decrypt(subtitle);
                                    } catch (GeneralSecurityException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!subtitle.contains("$*$*$*$*")) {
                                    childKeys.add(numberData);
                                    childNames.add(subtitle);
                                }
                            }
                            subtitleCursor.close();
                            childItems.add(childKeys);
                            childTitles.add(childNames);
                        }
                        textDatabaseHelper.close();
                    }
                }
                // Both statistics lists are cleared first because step 3 only appends, so old
                // entries would otherwise stay beside the new ones.
                textListActivity.groupStats.clear();
                textListActivity.childStats.clear();
                textListActivity.adapter.notifyDataSetChanged();
                // The statistics work runs on a new thread with this runnable as its target, so
                // step 3 can reach the LessonAdapterSetup through it.
                new Thread(new MainTaskRunnable(3, this)).start();
                return;
            }
            case 5: {
                Code_module_main_englishpro_activity_2 textListActivity = ((LessonAdapterSetup) this.target).activity;
                // Attaches the adapter that LessonAdapterSetup built; LessonAdapterSetup posts
                // this step, so it runs on the UI thread.
                textListActivity.expandableListView.setAdapter(textListActivity.adapter);
                return;
            }
            default: {
                ContentLoader contentLoader = (ContentLoader) this.target;
                // Any action code not handled above treats target as a ContentLoader and fades out
                // its activity's hint view. AnimationEndAction with code 7 receives the
                // animation's callbacks.
                Animation loadAnimation = AnimationUtils.loadAnimation(contentLoader.activity.activityContext, R.anim.hint_fade_out);
                loadAnimation.setAnimationListener(new AnimationEndAction(7, this));
                contentLoader.activity.hintView.startAnimation(loadAnimation);
                return;
            }
        }
    }
}
