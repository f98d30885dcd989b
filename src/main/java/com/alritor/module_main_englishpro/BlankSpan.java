/*
 * Marks one fill-in blank as a clickable span drawn in red bold without underline. A click makes
 * this blank the activity's selection: any bracketed blank goes back to "____", this one becomes
 * "[____]", and up to three shuffled options are built from the matching row of the five word-form
 * lists. Then showOptions is called. The span reads and writes the activity's fields directly
 * rather than returning anything.
 */
package com.alritor.module_main_englishpro;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import compat.ColorResolver;

public final class BlankSpan extends ClickableSpan {

    public final String answer;
    public final String hint;
    /**
     * Kept as a Context for coloring; onClick casts it back to the activity type the constructor
     * takes.
     */
    public final Context activity;
    /**
     * Index of the blank in text order, shared with the activity's answers, hints and solvedStates
     * lists; set by the loader after construction.
     */
    public int position;

    public BlankSpan(Code_module_main_englishpro_activity_3 activity, String answer, String hint) {
        this.activity = activity;
        this.answer = answer;
        this.hint = hint;
    }

    @Override
    public final void onClick(View view) {
        Code_module_main_englishpro_activity_3 activity = (Code_module_main_englishpro_activity_3) this.activity;
        boolean addToList = true;
        Spanned spannable = (Spanned) ((MaterialTextView) view).getText();
        activity.selectedSpan = this;
        int start = spannable.getSpanStart(this);
        int end = spannable.getSpanEnd(activity.selectedSpan);
        // Deselect the previously selected blank; clicking it again only deselects
        Matcher matcher = Pattern.compile("\\[____\\]", Pattern.CASE_INSENSITIVE).matcher(activity.exerciseText);
        if (matcher.find()) {
            activity.exerciseText.replace(matcher.start(), matcher.end(), "____");
            // Only the first bracketed blank is checked; if it starts where this span starts, the
            // click repeats the current selection and just deselects it.
            if (matcher.start() == start) {
                activity.selectionStart = -1;
                addToList = false;
            } else if (matcher.start() < start) {
                start -= 2;
                end -= 2;
            }
        }
        if (addToList) {
            activity.currentPosition = this.position;
            activity.selectionStart = start;
            activity.selectionEnd = end;
            activity.selectedAnswer = this.answer;
            activity.selectedHint = this.hint;
            activity.exerciseText.replace(start, end, "[____]");
            // Six characters now stand where four did, so the end moves to take in the closing
            // bracket.
            activity.selectionEnd += 2;
            int row;
            // All five lists share a row index, taken from the first list that holds the answer.
            if (activity.wordForms1.contains(activity.selectedAnswer))
                row = activity.wordForms1.indexOf(activity.selectedAnswer);

            else if (activity.wordForms2.contains(activity.selectedAnswer))
                row = activity.wordForms2.indexOf(activity.selectedAnswer);

            else if (activity.wordForms3.contains(activity.selectedAnswer))
                row = activity.wordForms3.indexOf(activity.selectedAnswer);

            else if (activity.wordForms4.contains(activity.selectedAnswer))
                row = activity.wordForms4.indexOf(activity.selectedAnswer);

            else
                row = activity.wordForms5.indexOf(activity.selectedAnswer);

            activity.options = new ArrayList<>();
            activity.options.add(activity.wordForms1.get(row));
            activity.options.add(activity.wordForms2.get(row));
            if (!activity.wordForms3.get(row).equals(""))
                activity.options.add(activity.wordForms3.get(row));

            if (!activity.wordForms4.get(row).equals(""))
                activity.options.add(activity.wordForms4.get(row));

            if (!activity.wordForms5.get(row).equals(""))
                activity.options.add(activity.wordForms5.get(row));

            // Keep at most three shuffled options and make sure the answer is one of them
            Collections.shuffle(activity.options);
            // E.g. forms go, went, gone, goes, going give five options, cut to the first three
            // after the shuffle.
            if (activity.options.size() == 5) {
                activity.options.remove(4);
                activity.options.remove(3);
            } else if (activity.options.size() == 4)
                activity.options.remove(3);

            // If the cut dropped the answer, it takes the last slot, so the answer is always
            // offered.
            if (!activity.options.contains(activity.selectedAnswer)) {
                activity.options.remove(activity.options.size() - 1);
                activity.options.add(activity.selectedAnswer);
            }
        }
        activity.showOptions();
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        ds.setColor(ColorResolver.getColor(activity, R.color.red));
        ds.setTypeface(Typeface.DEFAULT_BOLD);
        ds.setUnderlineText(false);
    }
}
