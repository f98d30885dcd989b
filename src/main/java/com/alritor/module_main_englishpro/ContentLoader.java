/*
 * Loads a fill-in-the-blank exercise on a background thread, writing its results straight into the
 * given activity's fields. In mode 0 it reads the saved row for the activity's three categories.
 * When no exercise has been stored, it builds one from the source text: it blanks every occurrence
 * of each word, numbers the blanks, reveals blanks that directly follow another blank, and saves
 * the text and lists as JSON. Otherwise it rebuilds the spans from the saved JSON.
 * VisibilityRunnable posts at the start and end bracket this work on the UI thread; other modes
 * only post a MainTaskRunnable.
 */
package com.alritor.module_main_englishpro;

import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import compat.ColorResolver;

public final class ContentLoader implements Runnable {
    public final Code_module_main_englishpro_activity_3 activity;

    /**
     * 0 runs the load; any other value only posts task 6 to the UI thread.
     */
    public final int mode;

    public ContentLoader(Code_module_main_englishpro_activity_3 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                activity.runOnUiThread(new VisibilityRunnable(this, 0));

                activity.config.databaseManager.open();
                List<Object> list = new ArrayList<>();
                Cursor cursor = activity.config.databaseManager.database.rawQuery(
                        "SELECT * FROM [bazatestsstat] WHERE [cat1] IS ? AND [cat2] IS ? AND [cat3] IS ?",
                        new String[]{String.valueOf(activity.category1), String.valueOf(activity.category2), String.valueOf(activity.category3)});
                // Each row adds eight values in column order, so indices 0 to 7 of the flat list
                // belong to the first matching row: four counters, then stored text, answers,
                // hints and solved states.
                while (cursor.moveToNext()) {
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow("da")));
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow("net")));
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow("procent")));
                    list.add(cursor.getInt(cursor.getColumnIndexOrThrow("all")));
                    list.add(cursor.getString(cursor.getColumnIndexOrThrow("data1")));
                    list.add(cursor.getString(cursor.getColumnIndexOrThrow("data2")));
                    list.add(cursor.getString(cursor.getColumnIndexOrThrow("data3")));
                    list.add(cursor.getString(cursor.getColumnIndexOrThrow("data4")));
                }
                cursor.close();
                activity.config.databaseManager.close();
                // No saved exercise yet: build it from the text and store it
                if (list.get(4) == null) {
                    TextDatabaseHelper textDatabaseHelper;
                    // The "texts" category reads from the text database and every other category
                    // from the test database, each queried with its matching translate string.
                    if (activity.category1.equals("texts")) {
                        textDatabaseHelper = new TextDatabaseHelper(1, activity, activity.getResources().getString(R.string.text_original));
                        activity.htmlText = textDatabaseHelper.queryHtmlText(activity.getResources().getString(R.string.text_translate), activity.category1, activity.category3);
                    } else {
                        textDatabaseHelper = new TextDatabaseHelper(1, activity, activity.getResources().getString(R.string.test_original));
                        activity.htmlText = textDatabaseHelper.queryHtmlText(activity.getResources().getString(R.string.test_translate), activity.category1, activity.category3);
                    }
                    textDatabaseHelper.close();
                    activity.exerciseText = new SpannableStringBuilder(activity.htmlText);
                    activity.answers = new ArrayList<>();
                    activity.hints = new ArrayList<>();
                    activity.solvedStates = new ArrayList<>();
                    // storedText gets the same replacements as exerciseText but no spans, and it
                    // is what gets saved; both shrink in step, so offsets found in one hold in the
                    // other.
                    SpannableStringBuilder storedText = new SpannableStringBuilder(activity.htmlText);
                    for (int i = 0; i < activity.words.size(); i++) {
                        String answer = (String) activity.words.get(i);
                        // Group 2 is the word itself, which must start the text or follow a space,
                        // and must be followed by a space or one of ",.!?;". The word goes into the
                        // regex unescaped.
                        Pattern pattern = Pattern.compile("(^| )(" + answer + ")[ ,.!?;]", Pattern.CASE_INSENSITIVE);
                        boolean done = false;
                        // Each replacement removes the matched word, so rescanning from the start
                        // finds the next occurrence until none is left; a word found three times
                        // yields three blanks.
                        while (!done) {
                            Matcher matcher = pattern.matcher(activity.exerciseText);
                            if (matcher.find()) {
                                // Each blank adds one to totalCount; reveals further down take
                                // theirs back.
                                activity.totalCount++;
                                int start = matcher.start(2);
                                // The hint keeps the text's own spelling and case, while answer
                                // keeps the word list's form.
                                String hint = activity.exerciseText.subSequence(start, matcher.end(2)).toString();
                                activity.exerciseText.replace(start, matcher.end(2), "____");
                                storedText.replace(start, matcher.end(2), "____");
                                // The span covers exactly the four underscores.
                                activity.exerciseText.setSpan(new BlankSpan(activity.activityContext, answer, hint), matcher.start(2), matcher.start(2) + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else
                                done = true;
                        }
                    }
                    // Blanks are numbered in text order, not word-list order, so answers, hints
                    // and solvedStates line up with the blanks as they appear in the text.
                    int order = 0;
                    Matcher matcher = Pattern.compile("____", Pattern.CASE_INSENSITIVE).matcher(activity.exerciseText);
                    while (matcher.find()) {
                        BlankSpan[] blankSpanArray = activity.exerciseText.getSpans(matcher.start(), matcher.end(), BlankSpan.class);
                        // Each "____" found carries the span set when it was made, so the first
                        // span in its range is its own.
                        blankSpanArray[0].position = order;
                        activity.answers.add(blankSpanArray[0].answer);
                        activity.hints.add(blankSpanArray[0].hint);
                        activity.solvedStates.add(0);
                        order++;
                    }
                    // currentPosition is only reset when at least one blank exists.
                    if (order != 0) {
                        activity.currentPosition = 0;
                    }
                    // A blank that directly follows another blank is revealed right away
                    Pattern phrasalPattern = Pattern.compile("____ (____)", Pattern.CASE_INSENSITIVE);
                    boolean done = false;
                    // Rescanning after each reveal makes a run of blanks alternate: "____ ____
                    // ____ ____" ends as "____ w ____ w", with the second and fourth revealed. A
                    // revealed blank is marked 1, loses its BlankSpan, shows its hint in green
                    // bold and no longer counts toward totalCount.
                    while (!done) {
                        Matcher phrasalMatcher = phrasalPattern.matcher(activity.exerciseText);
                        if (phrasalMatcher.find()) {
                            BlankSpan[] blankSpanArray = activity.exerciseText.getSpans(phrasalMatcher.start(1), phrasalMatcher.end(1), BlankSpan.class);
                            String hint = blankSpanArray[0].hint;
                            // storedText still holds underscores for this blank, so the flag in
                            // solvedStates is what lets the restore branch redo the reveal.
                            activity.solvedStates.set(blankSpanArray[0].position, 1);
                            activity.exerciseText.removeSpan(blankSpanArray[0]);
                            activity.exerciseText.replace(phrasalMatcher.start(1), phrasalMatcher.end(1), hint);
                            activity.exerciseText.setSpan(new ForegroundColorSpan(ColorResolver.getColor(activity.activityContext, R.color.green)), phrasalMatcher.start(1), phrasalMatcher.start(1) + hint.length(), 0);
                            activity.exerciseText.setSpan(new StyleSpan(Typeface.BOLD), phrasalMatcher.start(1), phrasalMatcher.start(1) + hint.length(), 0);
                            activity.totalCount--;
                        } else
                            done = true;
                    }

                    // The update writes the activity's current counters, the new totalCount and
                    // the four JSON columns inside one transaction.
                    activity.config.databaseManager.open();
                    activity.config.databaseManager.database.beginTransaction();
                    activity.config.databaseManager.database.execSQL(
                            "UPDATE [bazatestsstat] SET [da] = ?, [net] = ?, [procent] = ?, [all] = ?, [data1] = ?, [data2] = ?, [data3] = ?, [data4] = ? WHERE [cat1] = ? AND [cat2] = ? AND [cat3] = ?",
                            new Object[]{activity.rightCount, activity.wrongCount, activity.percent, activity.totalCount,
                                    activity.gson.toJson(storedText), activity.gson.toJson(activity.answers),
                                    activity.gson.toJson(activity.hints), activity.gson.toJson(activity.solvedStates),
                                    activity.category1, activity.category2, activity.category3});
                    activity.config.databaseManager.database.setTransactionSuccessful();
                    activity.config.databaseManager.database.endTransaction();
                    activity.config.databaseManager.close();
                } else {
                    // The four counters come back as saved, without recounting blanks.
                    activity.rightCount = (int) list.get(0);
                    activity.wrongCount = (int) list.get(1);
                    activity.percent = (int) list.get(2);
                    activity.totalCount = (int) list.get(3);
                    activity.exerciseText = activity.gson.fromJson((String) list.get(4), new TypeToken<SpannableStringBuilder>() {
                    }.getType());
                    activity.answers = activity.gson.fromJson((String) list.get(5), new TypeToken<List<String>>() {
                    }.getType());
                    activity.hints = activity.gson.fromJson((String) list.get(6), new TypeToken<List<String>>() {
                    }.getType());
                    activity.solvedStates = activity.gson.fromJson((String) list.get(7), new TypeToken<List<Integer>>() {
                    }.getType());
                    ArrayList<Integer> starts = new ArrayList<>();
                    ArrayList<Integer> ends = new ArrayList<>();
                    // The saved text holds every blank as "____", revealed ones included, so the
                    // n-th match is the blank with position n; at most solvedStates.size() matches
                    // are taken.
                    Matcher matcher = Pattern.compile("____", Pattern.CASE_INSENSITIVE).matcher(activity.exerciseText);
                    for (int i = 0; i < activity.solvedStates.size(); i++) {
                        if (matcher.find()) {
                            starts.add(matcher.start());
                            ends.add(matcher.end());
                        }
                    }
                    // Walk backwards so replacements do not shift the remaining positions
                    for (int i = starts.size() - 1; i >= 0; i--) {
                        // Because the loop runs backwards, currentPosition ends at the lowest
                        // unsolved index; e.g. states [1, 0, 0] set it to 2, then 1, and the
                        // solved blank 0 leaves it at 1.
                        if (activity.solvedStates.get(i) == 0) {
                            activity.currentPosition = i;
                            BlankSpan blankSpan = new BlankSpan(activity.activityContext, (String) activity.answers.get(i), (String) activity.hints.get(i));
                            blankSpan.position = i;
                            activity.exerciseText.setSpan(blankSpan, starts.get(i), ends.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // A solved blank is replaced by its hint in green bold, as when it was
                            // revealed during the build.
                            activity.exerciseText.replace(starts.get(i), ends.get(i), activity.hints.get(i));
                            activity.exerciseText.setSpan(new ForegroundColorSpan(ColorResolver.getColor(activity.activityContext, R.color.green)), starts.get(i), starts.get(i) + activity.hints.get(i).length(), 0);
                            activity.exerciseText.setSpan(new StyleSpan(Typeface.BOLD), starts.get(i), starts.get(i) + activity.hints.get(i).length(), 0);
                        }
                    }
                }
                // Posted after either branch, once exerciseText and the lists are filled.
                activity.runOnUiThread(new VisibilityRunnable(this, 1));
                break;

            default:
                activity.runOnUiThread(new MainTaskRunnable(6, this));
                break;
        }
    }
}
