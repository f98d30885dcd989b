/*
 * Robolectric tests for the main menu screen, started as the launcher starts it. Each test clicks
 * a menu view and checks the next intent the activity started, or checks its views' visibility.
 * Screens behind an ad are expected as two intents, the ad first and then the target, while a
 * bought status skips the ad. Code_module_paywall_e.status is a static field that tests set
 * directly, so unpaid() puts it back to 0 after each test.
 */
package com.alritor.module_main_englishpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alritor.module_advertising_a.Code_module_advertising_a;
import com.alritor.module_grammar.Code_module_grammar;
import com.alritor.module_localization_app.Code_module_localization_app_activity_1;
import com.alritor.module_paywall_e.Code_module_paywall_e;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void unpaid() {
        // Robolectric can run later tests in the same class loader, so a status of 1 left here
        // would make their screens open without the ad.
        Code_module_paywall_e.status = 0;
    }

    /** Starts the screen that the launcher starts, as the launcher starts it. */
    static Code_module_main_englishpro_activity_1 launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this test fails if no activity is
        // declared for the launcher, and the screen gets the same action and category a real start
        // carries.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> screen = Class.forName(launch.getComponent().getClassName());
        // asSubclass throws ClassCastException if the launcher screen is not activity_1 or a
        // subclass of it.
        return Robolectric.buildActivity(screen.asSubclass(Code_module_main_englishpro_activity_1.class), launch).setup().get();
    }

    private static Intent click(Code_module_main_englishpro_activity_1 activity, int item) {
        activity.findViewById(item).performClick();
        // Returns null when the click started nothing, which the rate and bought-app tests rely
        // on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startUpShowsAndAnimatesTheIntro() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        // The intro appears later than setup, so the test waits for the first view before checking
        // all of them.
        AppThreads.await(() -> activity.firstIntroView.getVisibility() == View.VISIBLE);
        for (View view : new View[]{activity.firstIntroView, activity.secondIntroView, activity.thirdIntroView}) {
            assertEquals(View.VISIBLE, view.getVisibility());
            assertEquals(1, shadowOf(view).getAnimations().size());
        }
        assertEquals(1, shadowOf(activity.introContainer).getAnimations().size());
    }

    @Test
    public void notificationsOpenThisAppsSettings() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        Intent intent = click(activity, R.id.menu_notifications);
        // These literals are the values of Settings.ACTION_APP_NOTIFICATION_SETTINGS and
        // Settings.EXTRA_APP_PACKAGE.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(activity.getPackageName(), intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void advertisingOpensTheAd() throws Exception {
        assertOpens(Code_module_advertising_a.class, click(launch(), R.id.menu_advertising));
    }

    @Test
    public void rateOpensTheMarketLink() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        Intent intent = click(activity, R.id.menu_rate);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The market link names the app by its own package name, so it follows whatever
        // applicationId the build uses.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void rateWithoutAnAppStoreLeavesTheMenuOpen() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        // With activity checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, and no app here handles market links, so the menu has to
        // catch that and record no started intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(activity, R.id.menu_rate));
    }

    @Test
    public void languageOpensTheLanguageScreen() throws Exception {
        assertOpens(Code_module_localization_app_activity_1.class, click(launch(), R.id.menu_language));
    }

    @Test
    public void textsAndBooksStoreTheViewTypeAndOpenTheListUnderTheAd() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        String key = activity.getString(R.string.view_type_key);
        assertOpens(Code_module_advertising_a.class, click(activity, R.id.menu_texts));
        assertOpens(Code_module_main_englishpro_activity_2.class, shadowOf(activity).getNextStartedActivity());
        // Each item overwrites the same view_type_key preference, which the list screen reads when
        // it starts.
        assertEquals("texts", activity.preferences.getString(key, null));
        assertOpens(Code_module_advertising_a.class, click(activity, R.id.menu_books));
        assertOpens(Code_module_main_englishpro_activity_2.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("books", activity.preferences.getString(key, null));
    }

    @Test
    public void grammarOpensUnderTheAd() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        assertOpens(Code_module_advertising_a.class, click(activity, R.id.menu_grammar));
        assertOpens(Code_module_grammar.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBoughtAppOpensScreensWithoutTheAd() throws Exception {
        Code_module_paywall_e.status = 1;
        Code_module_main_englishpro_activity_1 activity = launch();
        assertOpens(Code_module_main_englishpro_activity_2.class, click(activity, R.id.menu_texts));
        // With status 1 the list is the only intent, so no ad follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumAndUnknownCodesOpenThePaywall() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        assertOpens(Code_module_paywall_e.class, click(activity, R.id.menu_premium));
        // 42 matches no menu item, so the listener falls back to the paywall, and the null view
        // works only because that path does not read it.
        new MainMenuClickListener(activity, 42).onClick(null);
        assertOpens(Code_module_paywall_e.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startShowsTheMenuAndBackHidesItThenLeaves() throws Exception {
        Code_module_main_englishpro_activity_1 activity = launch();
        activity.startButton.performClick();
        // Idling the main looper for a second lets the delayed reveal of the menu run before the
        // visibility checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.startButton.getVisibility());
        assertEquals(View.VISIBLE, activity.menuItems.getVisibility());
        // Back in the menu returns at once, with no idling, to the start button.
        activity.findViewById(R.id.menu_back).performClick();
        assertEquals(View.VISIBLE, activity.startButton.getVisibility());
        assertEquals(View.GONE, activity.menuItems.getVisibility());
        activity.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first back press with the menu open only hides the menu, and the second finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.menuItems.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
