/*
 * Runs one fill-in-the-blanks exercise. onCreate reads the statistics key and headings from the
 * shared preferences, loads the word lists, wires the controls to ActionClickListener codes and
 * starts ContentLoader on a background thread. Tapping a BlankSpan selects a blank and fills the
 * options; selectOption checks a pick, rewrites exerciseText in place and writes the figures and
 * solved states to the exercise's statistics row. The apply methods push fontSize, selectedFilter
 * and selectedLevel to the views, and must be called again after those fields change.
 */
package com.alritor.module_main_englishpro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alritor.module_configurations.MegaConfig;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import compat.ColorResolver;

/**
 * The fill-in-the-blanks exercise over one text or book chapter. ContentLoader builds or restores
 * the text; answers, hints and solvedStates are parallel, one entry a blank in text order.
 */
public class Code_module_main_englishpro_activity_3 extends Activity {

    public MegaConfig config;
    public final Code_module_main_englishpro_activity_3 activityContext = this;
    public final Gson gson = new Gson();
    /** The view type, the group's number title and the text's number data: the statistics row's key. */
    public String category1;
    public String category2;
    public String category3;
    /**
     * These are fixed-size lists over the resource arrays: set works on them, while add and remove
     * throw.
     */
    public List<String> words;
    public List<String> wordForms1;
    public List<String> wordForms2;
    public List<String> wordForms3;
    public List<String> wordForms4;
    public List<String> wordForms5;
    public Spanned htmlText;
    /**
     * Edited in place by selectOption; showOptions sets it on textView again so the change
     * appears.
     */
    public SpannableStringBuilder exerciseText;
    public List<String> answers;
    public List<String> hints;
    public List<Integer> solvedStates;
    /**
     * The number of blanks, 9 in the sample text; percent divides by it and the row stores it as
     * all.
     */
    public int totalCount;
    public int rightCount;
    public int wrongCount;
    /**
     * Computed as rightCount * 100 / totalCount in integer arithmetic, so 1 right out of 9 gives
     * 11, not 11.1.
     */
    public int percent;
    /**
     * Index of the selected blank in answers, hints and solvedStates; selectOption marks that
     * entry solved, so it must match the blank that was chosen.
     */
    public int currentPosition;
    /** 0 while loading, 1 once the text shows. */
    public int viewState;
    public BlankSpan selectedSpan;
    /** The selected blank's offsets in exerciseText, brackets included; -1 when none is selected. */
    public int selectionStart = -1;
    public int selectionEnd;
    public String selectedAnswer;
    public String selectedHint;
    /**
     * Forms offered for the selected blank; option i sits on button i, so showOptions and
     * selectOption must keep that order.
     */
    public List<String> options = new ArrayList<>();
    public int fontSize = 18;
    /** 0 for none, else 1 to 3. */
    public int selectedFilter;
    /** 1 to 4. */
    public int selectedLevel = 1;
    public View loadingView;
    public View contentView;
    public View footerView;
    public View hintView;
    public View panel;
    public View arrow;
    public ScrollView scrollView;
    public MaterialTextView textView;
    public TextView resultView;
    public Button optionButton1;
    public Button optionButton2;
    public Button optionButton3;
    private Button[] optionButtons;
    private Button[] filterButtons;
    private Button[] levelButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.code_module_main_englishpro_activity_3);
        this.config = new MegaConfig(this);
        SharedPreferences prefs = getSharedPreferences(Code_module_main_englishpro_activity_1.PREFERENCES, MODE_PRIVATE);
        this.category1 = prefs.getString(getResources().getString(R.string.view_type_key), "");
        this.category2 = prefs.getString("supernumbertitle", "");
        this.category3 = prefs.getString("supernumberdata", "");
        ((TextView) findViewById(R.id.header_title)).setText(prefs.getString("supertitle", ""));
        ((TextView) findViewById(R.id.header_subtitle)).setText(prefs.getString("supertitle2", ""));
        this.words = Arrays.asList(getResources().getStringArray(R.array.words));
        this.wordForms1 = Arrays.asList(getResources().getStringArray(R.array.wordForms1));
        this.wordForms2 = Arrays.asList(getResources().getStringArray(R.array.wordForms2));
        this.wordForms3 = Arrays.asList(getResources().getStringArray(R.array.wordForms3));
        this.wordForms4 = Arrays.asList(getResources().getStringArray(R.array.wordForms4));
        this.wordForms5 = Arrays.asList(getResources().getStringArray(R.array.wordForms5));
        this.loadingView = findViewById(R.id.loading_view);
        this.contentView = findViewById(R.id.content_view);
        this.footerView = findViewById(R.id.footer_view);
        this.hintView = findViewById(R.id.hint_view);
        this.panel = findViewById(R.id.panel);
        this.arrow = findViewById(R.id.arrow);
        this.scrollView = findViewById(R.id.scroll_view);
        this.textView = findViewById(R.id.text_view);
        this.resultView = findViewById(R.id.result_view);
        this.optionButton1 = findViewById(R.id.option_1);
        this.optionButton2 = findViewById(R.id.option_2);
        this.optionButton3 = findViewById(R.id.option_3);
        this.optionButtons = new Button[]{this.optionButton1, this.optionButton2, this.optionButton3};
        this.filterButtons = new Button[]{findViewById(R.id.filter_1), findViewById(R.id.filter_2), findViewById(R.id.filter_3)};
        this.levelButtons = new Button[]{findViewById(R.id.level_1), findViewById(R.id.level_2), findViewById(R.id.level_3), findViewById(R.id.level_4)};
        // The blanks take clicks through their spans
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
        // View i takes ActionClickListener code i; level 4 takes a code that falls to the default
        int[] actions = {R.id.reset, R.id.arrow, R.id.result_view, View.NO_ID, R.id.option_1, R.id.option_2, R.id.option_3,
                R.id.font_larger, R.id.font_smaller, R.id.filter_1, R.id.filter_2, R.id.filter_3,
                R.id.level_1, R.id.level_2, R.id.level_3, R.id.level_4};
        for (int i = 0; i < actions.length; i++) {
            // Code 3 has no view on this screen; skipping it keeps the later codes in place, so
            // option_1 is still code 4 and level_1 code 12.
            if (actions[i] != View.NO_ID) {
                findViewById(actions[i]).setOnClickListener(new ActionClickListener(this, i));
            }
        }
        // Brings the views in line with the field defaults before any click: 18 sp text, no tint
        // and line spacing 1.0.
        applyFontSize();
        applyFilter();
        applyLevel();
        // ContentLoader 0 runs on a new thread, so onCreate returns while the text is still
        // loading.
        new Thread(new ContentLoader(this, 0)).start();
    }

    /**
     * Shows the options of the selected blank, or hides them when no blank is selected, and shows
     * the current text.
     */
    public final void showOptions() {
        for (int i = 0; i < this.optionButtons.length; i++) {
            // A button shows only while a blank is selected and an option exists for it; with two
            // options, the third stays hidden.
            boolean shown = this.selectionStart != -1 && i < this.options.size();
            this.optionButtons[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            this.optionButtons[i].setEnabled(shown);
            if (shown) {
                this.optionButtons[i].setText(this.options.get(i));
            }
        }
        this.textView.setText(this.exerciseText);
    }

    /**
     * Checks option index against the selected blank's answer, counts it and saves the figures.
     */
    public final void selectOption(int index) {
        // The comparison uses equals, so a pick counts only with the answer's exact casing, such
        // as their, while the blank is filled with its hint, Their.
        if (this.options.get(index).equals(this.selectedAnswer)) {
            // The selected blank, brackets included, becomes its hint in green bold
            this.exerciseText.removeSpan(this.selectedSpan);
            // Replacing shifts every span after it: [____] at offset 31, six characters, becomes
            // Their, five characters, so each later blank moves one place to the left.
            this.exerciseText.replace(this.selectionStart, this.selectionEnd, this.selectedHint);
            int end = this.selectionStart + this.selectedHint.length();
            this.exerciseText.setSpan(new ForegroundColorSpan(ColorResolver.getColor(this, R.color.green)), this.selectionStart, end, 0);
            this.exerciseText.setSpan(new StyleSpan(Typeface.BOLD), this.selectionStart, end, 0);
            this.solvedStates.set(this.currentPosition, 1);
            this.rightCount++;
            // -1 clears the selection, and the empty options then hide every button in
            // showOptions.
            this.selectionStart = -1;
            this.options = new ArrayList<>();
            showOptions();
        } else {
            // The wrong option stays hidden; the others can be chosen again
            this.wrongCount++;
            for (Button button : this.optionButtons) {
                button.setEnabled(button.getVisibility() == View.VISIBLE);
            }
        }
        // Recomputed on both branches: one right and one wrong out of nine gives 100 / 9 = 11 and
        // shows 11%\n1 / 1.
        this.percent = this.rightCount * 100 / this.totalCount;
        showResult();
        this.config.databaseManager.open();
        // Only da, net, procent and data4 are written; all and data1 to data3 keep what the loader
        // stored. An UPDATE that matches no row changes nothing and raises no error.
        this.config.databaseManager.database.execSQL(
                "UPDATE [bazatestsstat] SET [da] = ?, [net] = ?, [procent] = ?, [data4] = ? WHERE [cat1] = ? AND [cat2] = ? AND [cat3] = ?",
                new Object[]{this.rightCount, this.wrongCount, this.percent, this.gson.toJson(this.solvedStates),
                        this.category1, this.category2, this.category3});
        this.config.databaseManager.close();
    }

    /** Shows the figures as the list does: "P%\nright / wrong". */
    public final void showResult() {
        this.resultView.setText(this.percent + "%\n" + this.rightCount + " / " + this.wrongCount);
    }

    public final void applyFontSize() {
        this.textView.setTextSize(this.fontSize);
    }

    public final void applyFilter() {
        int[] tints = {android.R.color.transparent, R.color.filter1, R.color.filter2, R.color.filter3};
        // selectedFilter indexes tints directly: 0 is transparent, and 2 gives filter2 and selects
        // the filter button at index 1. Values outside 0 to 3 throw.
        this.scrollView.setBackgroundColor(ColorResolver.getColor(this, tints[this.selectedFilter]));
        for (int i = 0; i < this.filterButtons.length; i++) {
            this.filterButtons[i].setSelected(this.selectedFilter == i + 1);
        }
    }

    public final void applyLevel() {
        // Spacing grows by a quarter per level: level 1 gives 1.0, level 3 gives 1.5 and level 4
        // gives 1.75.
        this.textView.setLineSpacing(0, 1 + (this.selectedLevel - 1) * 0.25f);
        for (int i = 0; i < this.levelButtons.length; i++) {
            this.levelButtons[i].setSelected(this.selectedLevel == i + 1);
        }
    }
}
