/*
 * Runs the launcher's platform services through Robolectric shadows: score-button sign-in and
 * leaderboard submission, the back-key dialogs, the store link, interstitial reloading, the
 * network check for the banner, the like-us page and the Helper utilities. Accounts added to the
 * shadow AccountManager before a Launch decide whether sign-in can succeed, and the activities the
 * launcher starts are read back from ShadowActivity.
 */
package com.prirario.core;

import static com.prirario.core.Launch.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import Helper.Helper;
import Screen.GameScreen;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The launcher's platform services as the player reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * Must run before new Launch() when a test wants sign-in to find an account.
     */
    private static void addGoogleAccount(String name) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
    }

    /**
     * Takes the next activity started for result and checks it is the leaderboard request, with
     * code 10003 and id "best_scores". The intent is returned so callers can read its score extra.
     */
    private static Intent board(Launch launch) {
        ShadowActivity.IntentForResult started = shadowOf(launch.activity).getNextStartedActivityForResult();
        assertEquals(10003, started.requestCode);
        assertEquals("best_scores", started.intent.getStringExtra("leaderboardId"));
        return started.intent;
    }

    @Test
    public void scoreTapSignsInSubmitsSavedScoreAndOpensBoard() throws Exception {
        addGoogleAccount("player@example.com");
        Launch launch = new Launch();
        launch.menu();
        // Saves a score before the tap so there is something to submit.
        launch.game.saveInt("Z_GAME_SCORE", 300);
        // This point is the menu's score button.
        launch.gl.tap(360, 815);
        launch.gl.frame();
        assertEquals(300, board(launch).getLongExtra("score", 0));

        shadowOf(AccountManager.get(launch.activity)).removeAllAccounts();
        launch.gl.tap(360, 815);
        // Once connected, removing every account does not stop a later tap from submitting and
        // opening the board.
        assertEquals(300, board(launch).getLongExtra("score", 0));

        addGoogleAccount("player@example.com");
        GoogleApiClient client = get(launch.activity, "mGoogleApiClient");
        client.disconnect();
        launch.activity.onConnectionSuspended(1);
        // Idling the main looper lets the suspended client connect again. A reconnect alone starts
        // no leaderboard.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.isConnected());
        assertNull(shadowOf(launch.activity).getNextStartedActivityForResult());

        // Pause and stop run inside gl.during, alongside the running GL thread, and stopping
        // disconnects the client.
        launch.gl.during(() -> launch.controller.pause().stop());
        assertFalse(client.isConnected());
    }

    @Test
    public void zeroScoreIsNotSubmittedButBoardOpens() throws Exception {
        addGoogleAccount("newcomer@example.com");
        Launch launch = new Launch();
        launch.menu();
        launch.gl.tap(360, 815);
        launch.gl.frame();
        // A saved score of zero leaves the score extra off the intent while the board still opens.
        assertFalse(board(launch).hasExtra("score"));
    }

    /**
     * No account was added, so sign-in fails, the error dialog is shown and nothing is started.
     */
    @Test
    public void failedSignInShowsErrorMessage() throws Exception {
        Launch launch = new Launch();
        launch.menu();
        launch.gl.tap(360, 815);
        launch.gl.frame();
        assertEquals(launch.activity.getString(R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(launch.activity).getNextStartedActivityForResult());
    }

    private static AlertDialog back(Launch launch) {
        // Only a key-down event is sent. The dialog it opens is read from the shadow as the latest
        // AlertDialog.
        launch.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void backDuringRunOffersQuitToMenu() throws Exception {
        Launch launch = new Launch();
        GameScreen screen = launch.play();
        AlertDialog dialog = back(launch);
        // During a run, cancel closes the dialog and keeps the game going.
        click(dialog, R.id.cancel_quit_button);
        assertFalse(dialog.isShowing());
        assertTrue(launch.game.isGame());

        dialog = back(launch);
        // During a run, rate leaves the quit dialog open.
        click(dialog, R.id.rate_button);
        assertTrue(dialog.isShowing());
        click(dialog, R.id.confirm_exit_button);
        assertFalse(dialog.isShowing());
        // Confirming the quit asks for the interstitial, which is then no longer loaded, and stops
        // the level clock on the way back to the menu.
        assertFalse(Launch.<InterstitialAd>get(launch.activity, "mInterstitialAd").isLoaded());
        assertTrue(launch.menu() != null);
        assertFalse(Launch.<Timer.Task>get(screen, "levelTimer").isScheduled());
    }

    @Test
    public void backInMenuOffersExit() throws Exception {
        Launch launch = new Launch();
        launch.menu();
        AlertDialog dialog = back(launch);
        click(dialog, R.id.cancel_quit_button);
        assertFalse(dialog.isShowing());
        dialog = back(launch);
        click(dialog, R.id.rate_button);
        // In the menu, rate closes the dialog.
        assertFalse(dialog.isShowing());
        click(back(launch), R.id.confirm_exit_button);
        // Confirming in the menu finishes the activity.
        assertTrue(launch.activity.isFinishing());
    }

    @Test
    public void rateOpensStorePageOnlyWhenAnAppHandlesIt() throws Exception {
        Launch launch = new Launch();
        launch.menu();
        click(back(launch), R.id.rate_button);
        // With no app resolving the store page, rate starts nothing.
        assertNull(shadowOf(launch.activity).getNextStartedActivity());

        Uri page = Uri.parse(launch.activity.getString(R.string.game_url));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Page";
        // Registers a handler for a VIEW intent on game_url, after which rate opens that page.
        shadowOf(launch.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        click(back(launch), R.id.rate_button);
        assertEquals(page, shadowOf(launch.activity).getNextStartedActivity().getData());
    }

    @Test
    public void interstitialShowsWhenLoadedAndReloadsAfterClose() throws Exception {
        Launch launch = new Launch();
        launch.menu();
        InterstitialAd interstitial = get(launch.activity, "mInterstitialAd");
        assertTrue(interstitial.isLoaded());
        launch.game.showInterstitialAd();
        // Showing clears the loaded flag, and idling the main looper loads a new interstitial.
        assertFalse(interstitial.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isLoaded());
    }

    @Test
    public void bannerOnlyWithNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the Launch, so onCreate finds no active network and leaves
        // bannerAd null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(Launch.get(new Launch().activity, "bannerAd"));
    }

    @Test
    public void likeUsOpensStudioPage() throws Exception {
        Launch launch = new Launch();
        launch.menu();
        launch.game.likeUs();
        Intent intent = shadowOf(launch.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page is a fixed URL.
        assertEquals("https://www.facebook.com/example-studio/", intent.getDataString());
    }

    @Test
    public void helperListsDistinctCharsAndShufflesACopy() {
        // Duplicates and spaces are dropped and first-seen order is kept: " a bab c " gives a, b,
        // c.
        assertArrayEquals(new char[]{'a', 'b', 'c'}, Helper.getCharList(" a bab c "));
        String[] answers = {"1", "2", "3", "4", "5", "6", "7", "8"};
        List<String> shuffled = Helper.shuffleAnswer(answers);
        // The input array keeps its order after shuffling.
        assertArrayEquals(new String[]{"1", "2", "3", "4", "5", "6", "7", "8"}, answers);
        // Single-digit strings sort in the same order as their numbers, so the sorted copy equals
        // the input list.
        shuffled.sort(null);
        assertEquals(Arrays.asList(answers), shuffled);
    }
}
