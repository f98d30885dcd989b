/*
 * Drives the exercise screen for the text A walk in the park through its own views. Each test
 * opens the screen from the texts list, taps BlankSpans and buttons, and checks the text, the
 * figures and the statistics row with cat3 t1_1. The helpers map options to buttons the way
 * showOptions lays them out. row reads the saved columns back, so each test sees what the database
 * holds and not only what the screen shows.
 */
package com.alritor.module_main_englishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /**
     * The text as shown before any answer: nine blanks for ten answers, since up is revealed
     * rather than blanked.
     */
    private static final String BLANKS = "Anna and Ben walk to the park. ____ dog runs ahead, and ____ is a bird on a branch."
            + " The dog wags ____ tail. ____ faster ____ the bird, but ____ it stops. ____ up, says Anna. ____ dog will ____ the bird.";

    /** Opens "A walk in the park" by tapping it in the texts list, and waits for its text. */
    private static ActivityController<Code_module_main_englishpro_activity_3> open() throws Exception {
        // ListTest.open starts the list screen; after expanding group 0 and waiting for more than
        // two children, row 1 is the group's first child.
        Code_module_main_englishpro_activity_2 list = ListTest.open("texts").get();
        list.expandableListView.expandGroup(0);
        AppThreads.await(() -> list.expandableListView.getChildCount() > 2);
        list.expandableListView.performItemClick(list.expandableListView.getChildAt(1), 1, 0);
        // One started intent is skipped; the next is the exercise screen, which is built with
        // setup so it runs through onResume.
        shadowOf(list).getNextStartedActivity();
        Intent exercise = shadowOf(list).getNextStartedActivity();
        ActivityController<Code_module_main_englishpro_activity_3> controller =
                Robolectric.buildActivity(Code_module_main_englishpro_activity_3.class, exercise).setup();
        // ContentLoader works on its own thread, so the test waits until viewState is 1.
        AppThreads.await(() -> controller.get().viewState == 1);
        return controller;
    }

    /** The blanks that the text view shows, in text order. */
    private static BlankSpan[] blanks(Code_module_main_englishpro_activity_3 activity) {
        Spanned text = (Spanned) activity.textView.getText();
        BlankSpan[] spans = text.getSpans(0, text.length(), BlankSpan.class);
        // Sorting by span start puts the blanks in text order, so index 0 is the first blank on
        // screen.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    private static Button button(Code_module_main_englishpro_activity_3 activity, String option) {
        // Option i sits on button i; an option not in the list gives index -1, which throws.
        return new Button[]{activity.optionButton1, activity.optionButton2, activity.optionButton3}[activity.options.indexOf(option)];
    }

    private static Button wrongButton(Code_module_main_englishpro_activity_3 activity) {
        for (String option : activity.options) {
            if (!option.equals(activity.selectedAnswer)) {
                return button(activity, option);
            }
        }
        throw new AssertionError("no wrong option");
    }

    /** The exercise's row: da, net, procent, all, data1, data4. */
    private static List<Object> row(Code_module_main_englishpro_activity_3 activity) {
        activity.config.databaseManager.open();
        Cursor cursor = activity.config.databaseManager.database.rawQuery(
                "SELECT [da], [net], [procent], [all], [data1], [data4] FROM [bazatestsstat] WHERE [cat3] = 't1_1'", null);
        // Moves to the row; a column holding null reads as 0 through getInt and as null through
        // getString, which the reset test relies on.
        cursor.moveToNext();
        List<Object> row = Arrays.asList(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
        cursor.close();
        activity.config.databaseManager.close();
        return row;
    }

    @Test
    public void theFirstOpenMakesBlanksRevealsAFollowingWordAndSavesThem() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        assertEquals(BLANKS, activity.textView.getText().toString());
        assertEquals(Arrays.asList("their", "there", "its", "it's", "than", "then", "look", "up", "your", "lose"), activity.answers);
        // A hint keeps the text's casing
        assertEquals(Arrays.asList("Their", "there", "its", "It's", "than", "then", "Look", "up", "Your", "lose"), activity.hints);
        // "up" directly follows the blank of "Look": it shows in green and is no blank
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 1, 0, 0), activity.solvedStates);
        assertEquals(9, blanks(activity).length);
        Spanned text = (Spanned) activity.textView.getText();
        int up = BLANKS.indexOf("up,");
        // The colour is checked on the first two characters of up, where the green span lies.
        assertEquals(activity.getColor(R.color.green), text.getSpans(up, up + 2, ForegroundColorSpan.class)[0].getForegroundColor());
        List<Object> row = row(activity);
        // all holds the blank count, and data1 is saved on the first open so that later opens
        // restore it.
        assertEquals(9, row.get(3));
        assertTrue(row.get(4) != null);
    }

    @Test
    public void aTappedBlankOffersItsFormsAndASecondTapDeselectsIt() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        blanks(activity)[0].onClick(activity.textView);
        // Selecting a blank puts brackets round it, so the text grows by two characters.
        assertTrue(activity.textView.getText().toString().startsWith("Anna and Ben walk to the park. [____] dog"));
        assertEquals(new HashSet<>(Arrays.asList("their", "there", "they're")), new HashSet<>(activity.options));
        assertEquals(View.VISIBLE, activity.optionButton3.getVisibility());
        blanks(activity)[0].onClick(activity.textView);
        assertEquals(BLANKS, activity.textView.getText().toString());
        assertEquals(View.GONE, activity.optionButton1.getVisibility());
    }

    @Test
    public void aBlankWithMoreFormsOffersThreeAndAlwaysTheAnswer() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        // "Look" has four forms; any of them may be shuffled out but the answer
        for (int i = 0; i < 20; i++) {
            BlankSpan look = blanks(activity)[6];
            look.onClick(activity.textView);
            assertEquals(3, activity.options.size());
            assertTrue(activity.options.contains("look"));
            assertTrue(Arrays.asList("look", "looks", "looked", "looking").containsAll(activity.options));
            look.onClick(activity.textView);
        }
    }

    @Test
    public void aWrongOptionIsCountedAndHiddenAndTheRightOneFillsTheBlank() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        blanks(activity)[0].onClick(activity.textView);
        Button wrong = wrongButton(activity);
        wrong.performClick();
        assertEquals(1, activity.wrongCount);
        assertEquals(View.GONE, wrong.getVisibility());
        Button right = button(activity, "their");
        assertTrue(right.isEnabled());
        right.performClick();
        assertTrue(activity.textView.getText().toString().startsWith("Anna and Ben walk to the park. Their dog"));
        assertEquals(8, blanks(activity).length);
        assertEquals(View.GONE, activity.optionButton1.getVisibility());
        // One right out of nine gives 100 / 9 = 11, shown with one right and one wrong.
        assertEquals("11%\n1 / 1", activity.resultView.getText().toString());
        assertEquals(Arrays.asList(1, 1, 11, 9), row(activity).subList(0, 4));
        // In the JSON that data4 holds, index 0 was solved now and index 7 on the first open.
        assertEquals("[1,0,0,0,0,0,0,1,0,0]", row(activity).get(5));
    }

    @Test
    public void aLaterOpenRestoresBlanksAnswersAndFiguresAndTheListShowsThem() throws Exception {
        ActivityController<Code_module_main_englishpro_activity_3> first = open();
        blanks(first.get())[1].onClick(first.get().textView);
        button(first.get(), "there").performClick();
        // Ending the first screen before reopening leaves the database as the only source of the
        // restored state.
        first.pause().stop().destroy();
        Code_module_main_englishpro_activity_3 activity = open().get();
        assertEquals(BLANKS.replaceFirst("and ____ is", "and there is"), activity.textView.getText().toString());
        assertEquals(1, activity.rightCount);
        assertEquals(11, activity.percent);
        assertEquals(9, activity.totalCount);
        // The lowest blank not yet solved is the current one
        assertEquals(0, activity.currentPosition);
        assertEquals(8, blanks(activity).length);
        // With blank 1 filled, the second remaining span is the third original blank, whose answer
        // is its.
        blanks(activity)[1].onClick(activity.textView);
        assertEquals("its", activity.selectedAnswer);
        Code_module_main_englishpro_activity_2 list = ListTest.open("texts").get();
        // The list shows the same figures as strings: right, wrong and percent for the first text.
        assertEquals(Arrays.asList("1", "0", "11"), ((List) list.childStats.get(0)).get(0));
    }

    @Test
    public void fontSizeStopsAt14And36() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        // Twenty-five taps are enough to pass both limits from the starting size of 18.
        for (int i = 0; i < 25; i++) {
            activity.findViewById(R.id.font_larger).performClick();
        }
        assertEquals(36, activity.fontSize);
        // getTextSize is in pixels: 36 sp times scaledDensity.
        assertEquals(36 * activity.getResources().getDisplayMetrics().scaledDensity, activity.textView.getTextSize(), 0.01);
        for (int i = 0; i < 25; i++) {
            activity.findViewById(R.id.font_smaller).performClick();
        }
        assertEquals(14, activity.fontSize);
    }

    @Test
    public void aFilterTintsTheTextAndASecondTapClearsIt() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        // Switching from filter 1 to filter 2 moves the selection; a second tap on 2 returns to 0,
        // whose transparent colour reads as 0.
        activity.findViewById(R.id.filter_1).performClick();
        activity.findViewById(R.id.filter_2).performClick();
        assertEquals(activity.getColor(R.color.filter2), ((ColorDrawable) activity.scrollView.getBackground()).getColor());
        assertTrue(activity.findViewById(R.id.filter_2).isSelected());
        assertFalse(activity.findViewById(R.id.filter_1).isSelected());
        activity.findViewById(R.id.filter_2).performClick();
        assertEquals(0, activity.selectedFilter);
        assertEquals(0, ((ColorDrawable) activity.scrollView.getBackground()).getColor());
        assertFalse(activity.findViewById(R.id.filter_2).isSelected());
    }

    @Test
    public void aLevelSetsTheLineSpacing() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        activity.findViewById(R.id.level_3).performClick();
        // 1 + (3 - 1) * 0.25 = 1.5, and level 4 gives 1.75.
        assertEquals(1.5f, activity.textView.getLineSpacingMultiplier(), 0.001);
        assertTrue(activity.findViewById(R.id.level_3).isSelected());
        activity.findViewById(R.id.level_4).performClick();
        assertEquals(4, activity.selectedLevel);
        assertEquals(1.75f, activity.textView.getLineSpacingMultiplier(), 0.001);
        assertFalse(activity.findViewById(R.id.level_3).isSelected());
    }

    @Test
    public void resetEmptiesTheFiguresAndReopensTheExercise() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        blanks(activity)[0].onClick(activity.textView);
        button(activity, "their").performClick();
        activity.findViewById(R.id.reset).performClick();
        // Reset zeroes the counts and the blank count and empties the saved data; the null columns
        // read back as 0 and null.
        assertEquals(Arrays.asList(0, 0, 0, 0, null, null), row(activity));
        assertTrue(activity.isFinishing());
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        // Reset finishes this screen and starts a new one, which builds the text from scratch.
        assertEquals(Code_module_main_englishpro_activity_3.class.getName(), reopened.getComponent().getClassName());
        Code_module_main_englishpro_activity_3 fresh = Robolectric.buildActivity(Code_module_main_englishpro_activity_3.class, reopened).setup().get();
        AppThreads.await(() -> fresh.viewState == 1);
        assertEquals(BLANKS, fresh.textView.getText().toString());
        assertEquals(0, fresh.rightCount);
    }

    @Test
    public void theArrowSlidesThePanelInAndOut() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        activity.arrow.performClick();
        assertEquals(View.VISIBLE, activity.panel.getVisibility());
        // Each second of looper time lets a slide run to its end; the panel stays visible while
        // sliding out and is gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.arrow.performClick();
        assertEquals(View.VISIBLE, activity.panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.panel.getVisibility());
    }

    /**
     * NATIVE graphics mode gives the text real line positions, which the scroll check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theResultScrollsToTheFirstBlankAndBounces() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        for (int i = 0; i < 25; i++) {
            // The largest text size makes the text taller than the screen, so the first blank's
            // line sits below the top and the scroll has to move.
            activity.findViewById(R.id.font_larger).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.resultView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // What a drawn frame does: the smooth scroll moves to where it has got to
        activity.scrollView.computeScroll();
        int line = activity.textView.getLayout().getLineForOffset(BLANKS.indexOf("____"));
        assertTrue(line > 0);
        assertEquals(activity.textView.getLayout().getLineTop(line), activity.scrollView.getScrollY());
        // The bounce is attached to the result view; AnimationEndAction 5 clears it when it ends.
        assertEquals(1, shadowOf(activity.resultView).getAnimations().size());
    }

    @Test
    public void theTextShowsAfterLoadingAndTheHintFadesIntoTheFigures() throws Exception {
        Code_module_main_englishpro_activity_3 activity = open().get();
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
        // The hint's animation is started from a background task, so the test waits for it before
        // advancing four seconds of looper time.
        AppThreads.await(() -> !shadowOf(activity.hintView).getAnimations().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, activity.hintView.getVisibility());
        // The end of the fade hides the hint and shows the untouched figures.
        assertEquals("0%\n0 / 0", activity.resultView.getText().toString());
    }
}
