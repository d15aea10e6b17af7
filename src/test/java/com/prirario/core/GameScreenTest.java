/*
 * Drives GameScreen after Launch has started the launcher and tapped PLAY, checking the prelevel
 * countdown, spawning, shooting, reloading, panning, the end-of-level box, bonus tiers, level
 * advance and the rewarded-video retry. Private state is read and written through Launch.get and
 * set, and the level clock moves only through tick, which runs the screen's levelTimer task
 * directly. Taps go through Launch.tapWorld, so tests can aim at world positions wherever the
 * camera stands. finish forces a state, score and almost-spent clock so that the next ticks end
 * the level and build the result box.
 */
package com.prirario.core;

import static com.prirario.core.Launch.get;
import static com.prirario.core.Launch.set;
import static com.prirario.core.Launch.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import Objects.FontZombie;
import Objects.ZombieMen;
import Screen.GameScreen;
import Screen.MenuScreen;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A run from the menu's PLAY button, driven by taps and the screen's own level clock. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity,
     * game and GL thread.
     */
    private final Launch launch = new Launch();

    /**
     * Ten manual ticks are enough to leave prelevel, as the drag test shows by panning only after
     * them.
     */
    private GameScreen playing() throws InterruptedException {
        GameScreen screen = launch.play();
        // Stopping the shared Timer keeps libGDX from also running levelTimer in real time, so
        // counters such as timeCount and clockTime move only by the ticks a test asks for.
        Timer.instance().stop();
        tick(screen, 10);
        return screen;
    }

    /**
     * Compares by the enum constant's name, such as "prelevel", "playing" or "reload", since
     * GameState is not visible here.
     */
    private static String state(GameScreen screen) {
        return get(screen, "currentState").toString();
    }

    /**
     * Unboxes the reflected value, so a field that is not an Integer fails with a
     * ClassCastException.
     */
    private static int intOf(GameScreen screen, String field) {
        return get(screen, field);
    }

    /**
     * zombieList holds one list per lane, and the result keeps lane order, lane 0 first.
     */
    private static List<ZombieMen> zombies(GameScreen screen) {
        List<ZombieMen> all = new ArrayList<>();
        for (List<ZombieMen> lane : Launch.<List<List<ZombieMen>>>get(screen, "zombieList"))
            all.addAll(lane);
        return all;
    }

    /**
     * Empties the screen's own lane lists in place, so later spawns and taps see only the zombies
     * that a test adds back.
     */
    private static void clearZombies(GameScreen screen) {
        for (List<ZombieMen> lane : Launch.<List<List<ZombieMen>>>get(screen, "zombieList"))
            lane.clear();
    }

    /** Runs the clock out with this score and reveals the result box. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Stage finish(GameScreen screen, int score) throws ClassNotFoundException {
        set(screen, "currentState", Enum.valueOf((Class) Class.forName("Screen.GameScreen$GameState"), "playing"));
        set(screen, "gameScore", score);
        set(screen, "timeCount", 1);
        set(screen, "timeToShowResult", 0);
        // The result box is read from this stage after the clock runs out.
        Stage stage = get(screen, "stage");
        // With the stage emptied, texts() afterwards sees only the actors added when the level
        // ends.
        stage.getRoot().clearChildren();
        // timeCount starts at 1 and timeToShowResult at 0, so these ticks run the clock past its
        // end and reach the step that shows the result.
        tick(screen, 11);
        // Gives actions added to the box three seconds of stage time before its labels are read.
        stage.act(3f);
        return stage;
    }

    /**
     * Searches depth first, and a Group that matches the type is both added and searched.
     */
    private static <T extends Actor> List<T> all(Group group, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor))
                out.add(type.cast(actor));
            if (actor instanceof Group)
                out.addAll(all((Group) actor, type));
        }
        return out;
    }

    /**
     * Hidden labels are skipped. An ImageTextButton holds a Label, so button captions such as
     * "BACK" show up here too.
     */
    private static List<String> texts(Group group) {
        List<String> out = new ArrayList<>();
        for (Label label : all(group, Label.class))
            if (label.isVisible())
                out.add(label.getText().toString());
        return out;
    }

    /**
     * One frame is drawn first so that newly added buttons have been laid out and have their real
     * size and position.
     */
    private void tapButton(GameScreen screen, String text) {
        Stage stage = get(screen, "stage");
        launch.gl.frame();
        for (ImageTextButton button : all(stage.getRoot(), ImageTextButton.class))
            if (button.getText().toString().equals(text)) {
                // Takes the button's centre in stage coordinates, which tapWorld turns into a
                // screen tap through the screen's camera.
                Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
                launch.tapWorld(screen, centre.x, centre.y);
                return;
            }
        // A missing button fails the test instead of letting it go on without a tap.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void playShowsLevelThenCountsDownAndSpawnsOffSight() throws Exception {
        GameScreen screen = launch.play();
        assertTrue(launch.game.isGame());
        assertEquals("prelevel", state(screen));
        // The level starts with sixteen clouds.
        assertEquals(16, Launch.<List<?>>get(screen, "cloudList").size());
        // Half a second of frames is not enough to leave prelevel. The loop below allows up to
        // five more seconds in 100 ms steps.
        launch.gl.run(500);
        assertEquals("prelevel", state(screen));
        for (int i = 0; i < 50 && state(screen).equals("prelevel"); i++)
            launch.gl.run(100);
        assertEquals("playing", state(screen));
        Timer.instance().stop();
        tick(screen, 20);
        // Integer division means each ten ticks take one second off the clock: for example,
        // timeCount 1180 gives 120 - 20 / 10 = 118.
        assertEquals(120 - (1200 - intOf(screen, "timeCount")) / 10, intOf(screen, "clockTime"));
        assertTrue(intOf(screen, "clockTime") < 120);
        float[] lanes = get(screen, "LINE_Ys");
        for (ZombieMen zombie : zombies(screen)) {
            // New zombies start outside x 0 to 720, the width the camera shows at the start.
            assertTrue(zombie.getPosition().x < 0 || zombie.getPosition().x > 720);
            float y = zombie.getPosition().y;
            // Exact float equality holds because a spawn's y is taken from LINE_Ys itself.
            assertTrue(y == lanes[0] || y == lanes[1] || y == lanes[2] || y == lanes[3]);
        }

        clearZombies(screen);
        set(screen, "timeCount", 201);
        // With the lanes empty and timeCount set to 201, a single tick must put at least five
        // zombies on the field.
        tick(screen, 1);
        assertTrue(zombies(screen).size() >= 5);

        set(screen, "timeToDeloyZombie", intOf(screen, "timeCount") - 1);
        // timeToDeloyZombie one below timeCount makes the very next tick create the font zombie.
        tick(screen, 1);
        assertNotNull(get(screen, "fontZombie"));
    }

    @Test
    public void tapUsesBulletAndScoresZombieByLane() throws Exception {
        GameScreen screen = playing();
        // Ticks in steps of five until anything has spawned.
        while (zombies(screen).isEmpty())
            tick(screen, 5);
        List<List<ZombieMen>> lanes = get(screen, "zombieList");
        int lane = 0;
        while (lanes.get(lane).isEmpty())
            lane++;
        // Takes the first zombie of the first lane that is not empty, so lane is that zombie's
        // lane index.
        ZombieMen target = lanes.get(lane).get(0);
        clearZombies(screen);
        // The target is left as the only zombie, so the tap cannot hit another one.
        lanes.get(lane).add(target);
        Camera camera = get(screen, "camera");
        // Centring the camera on the target puts its world position on screen for tapWorld.
        camera.position.x = target.getX();
        camera.update();

        launch.tapWorld(screen, target.getX(), target.getY());

        int score = intOf(screen, "gameScore");
        // Lane 0 scores 25, lane 1 scores 15, lane 2 scores 10 and lane 3 scores 5. The sign may
        // be negative.
        assertEquals(new int[]{25, 15, 10, 5}[lane], Math.abs(score));
        // zombieDown grows only when the hit added a positive score.
        assertEquals(score > 0 ? 1 : 0, intOf(screen, "zombieDown"));
        // One of six bullets is spent.
        assertEquals(5, intOf(screen, "remainBullet"));
        assertFalse(target.isAlive());
        assertEquals(1, Launch.<Array<?>>get(screen, "scorePopups").size);
        // The target was taken out of the lanes, so the test disposes of it itself.
        target.dispose();

        set(screen, "timeToDeloyZombie", intOf(screen, "timeCount") - 1);
        tick(screen, 1);
        // Shoots the font zombie at world y 1200, straight above the camera, for a flat 100
        // points.
        launch.tapWorld(screen, camera.position.x, 1200);
        assertEquals(score + 100, intOf(screen, "gameScore"));
        Launch.<FontZombie>get(screen, "fontZombie").dispose();
        // Draws one frame after disposing of the font zombie.
        launch.gl.frame();
    }

    @Test
    public void dragPansCameraOnlyWhilePlaying() throws Exception {
        GameScreen screen = launch.play();
        Timer.instance().stop();
        Camera camera = get(screen, "camera");
        // During prelevel the drag leaves the camera at x 360, half the 720-wide view.
        launch.gl.drag(400, 640, -200);
        assertEquals(360, camera.position.x, 0);

        tick(screen, 10);
        launch.gl.drag(400, 640, -200);
        // After ten ticks the same leftward drag moves the camera left.
        assertTrue(camera.position.x < 360);
    }

    @Test
    public void panStopsAtStageEdges() throws Exception {
        GameScreen screen = playing();
        Camera camera = get(screen, "camera");
        for (int i = 0; i < 30; i++)
            launch.gl.drag(100, 640, 500);
        // Thirty drags of 500 pass 1000 but stop short of 1440 - 360 + 200 = 1280, so the pan is
        // bounded with 200 to spare.
        assertTrue(camera.position.x > 1000 && camera.position.x < 1440 - 360 + 200);
        for (int i = 0; i < 60; i++)
            launch.gl.drag(600, 640, -500);
        // The left edge is checked the same way, between -1280 and -1000.
        assertTrue(camera.position.x < -1000 && camera.position.x > -1440 + 360 - 200);
    }

    @Test
    public void emptyClipReloadsOnlyFromReloadButton() throws Exception {
        GameScreen screen = playing();
        clearZombies(screen);
        // With no zombies, each tap at the sky spends a bullet and hits nothing.
        for (int i = 0; i < 6; i++)
            launch.tapWorld(screen, 360, 1200);
        assertEquals(0, intOf(screen, "remainBullet"));
        assertEquals(6, intOf(screen, "bulletUsed"));

        // A tap away from the reload button does not reload an empty clip.
        launch.tapWorld(screen, 600, 900);
        assertEquals("playing", state(screen));

        // This point lies on the reload button, which moves the state to reload.
        launch.tapWorld(screen, 360, 240);
        assertEquals("reload", state(screen));
        // Six ticks are enough for the reload to refill the clip and return to playing.
        tick(screen, 6);
        assertEquals(6, intOf(screen, "remainBullet"));
        assertEquals("playing", state(screen));
    }

    @Test
    public void reloadHitAreaIsTwiceTheButtonAroundItsLeftEdge() throws Exception {
        GameScreen screen = playing();
        // Each miss sits 10 units outside a hit on one side, for example x 55 against 65 and y 285
        // against 275, so each edge of the area lies between them.
        float[][] hits = {{65, 125}, {455, 275}};
        float[][] misses = {{55, 240}, {465, 240}, {360, 115}, {360, 285}};
        for (float[] miss : misses) {
            set(screen, "remainBullet", 0);
            launch.tapWorld(screen, miss[0], miss[1]);
            assertEquals("playing", state(screen));
        }
        for (float[] hit : hits) {
            set(screen, "remainBullet", 0);
            launch.tapWorld(screen, hit[0], hit[1]);
            assertEquals("reload", state(screen));
            // Finishes each reload so the next tap starts again from playing.
            tick(screen, 6);
        }
    }

    @Test
    public void clockEndShowsResultBoxAndAsksForInterstitial() throws Exception {
        GameScreen screen = playing();
        Stage stage = finish(screen, 1500);
        List<String> texts = texts(stage.getRoot());
        // At level 0 with a score of 1500 the target is 2000. No hits give 0% accuracy and no
        // bonus, so the total is the score itself.
        for (String text : new String[]{"FAILED", "Zombies down:0", "Accuracy:0% Bonus:0", "Level target:2000", "Total:1500", "BACK"})
            assertTrue(text + " in " + texts, texts.contains(text));
        InterstitialAd interstitial = get(launch.activity, "mInterstitialAd");
        // The interstitial is no longer loaded, which is how the result step's request to show it
        // is seen.
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void winReachesTargetAndLossFallsShort() throws Exception {
        GameScreen screen = playing();
        assertTrue(texts(finish(screen, 1999).getRoot()).contains("FAILED"));
        // A score equal to the target is enough to win, and the win already raises gameLevel to 1
        // before NEXT is tapped.
        assertTrue(texts(finish(screen, 2000).getRoot()).contains("VICTORY!"));
        assertEquals(1, intOf(screen, "gameLevel"));
        // The same screen is now at level 1, so its target reads 4000.
        assertTrue(texts(finish(screen, 3999).getRoot()).contains("Level target:4000"));
    }

    @Test
    public void bonusTiersNeedMoreThanTwentyHits() throws Exception {
        GameScreen screen = playing();
        // Each row is accuracy %, zombieDown and expected bonus. With 21 hits, above 95 gives
        // 1000, 91 to 95 gives 700, 81 to 90 gives 500, 71 to 80 gives 300 and 70 or less gives 0.
        // With 20 hits even 100% gives nothing.
        int[][] cases = {{96, 21, 1000}, {95, 21, 700}, {91, 21, 700}, {90, 21, 500}, {81, 21, 500},
                {80, 21, 300}, {71, 21, 300}, {70, 21, 0}, {100, 20, 0}};
        // getBonus is private, so it is called through reflection with the accuracy as its
        // argument.
        java.lang.reflect.Method bonus = GameScreen.class.getDeclaredMethod("getBonus", int.class);
        bonus.setAccessible(true);
        for (int[] c : cases) {
            set(screen, "zombieDown", c[1]);
            assertEquals(c[0] + "% " + c[1], c[2], bonus.invoke(screen, c[0]));
        }
    }

    @Test
    public void nextSavesScoreAndStartsFasterDarkerLevel() throws Exception {
        GameScreen screen = playing();
        finish(screen, 2000);
        tapButton(screen, "NEXT");
        // The winning score is saved under Z_GAME_SCORE.
        assertEquals(2000, launch.game.getSaveScore("Z_GAME_SCORE"));
        assertEquals(1, intOf(screen, "gameLevel"));
        assertEquals(0.05f, (float) get(screen, "increaseLevelSpeed"), 1e-6);
        assertEquals(0.9f, (float) get(screen, "blueColor"), 1e-6);
        assertEquals(0.5f, (float) get(screen, "greenColor"), 1e-6);
        assertEquals("prelevel", state(screen));
        // The next level begins in prelevel with the clock back at 120.
        assertEquals(120, intOf(screen, "clockTime"));
    }

    private void loseAndTapBack(GameScreen screen, int score) throws ClassNotFoundException {
        finish(screen, score);
        tapButton(screen, "BACK");
    }

    /**
     * Besides reaching the menu, the run's levelTimer must no longer be scheduled, so the old
     * clock cannot keep ticking.
     */
    private void assertBackInMenu(GameScreen run) throws InterruptedException {
        assertTrue(launch.until(MenuScreen.class) != null);
        assertFalse(launch.game.isGame());
        assertFalse(Launch.<Timer.Task>get(run, "levelTimer").isScheduled());
    }

    @Test
    public void lossOffersVideoOnceAndRewardReplaysLevel() throws Exception {
        GameScreen screen = playing();
        loseAndTapBack(screen, 700);
        // After a loss, BACK first offers a video to keep playing.
        assertTrue(texts(Launch.<Stage>get(screen, "stage").getRoot()).contains("Watch a video to save your life"));
        tapButton(screen, "Yes");
        // Idling the main looper for VIDEO_MS lets the rewarded video run to its end, which grants
        // the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoAd.VIDEO_MS));
        assertEquals(launch.activity.getString(R.string.reward_notice), ShadowToast.getTextOfLatestToast());
        // The reward restarts the level with the score at zero.
        assertEquals(0, intOf(screen, "gameScore"));
        assertEquals("prelevel", state(screen));

        tick(screen, 10);
        // A new rewarded video is loaded again after the reward.
        assertTrue(launch.game.getIsRewardLoaded());
        loseAndTapBack(screen, 700);
        // A second loss in the same run goes straight back to the menu, so the offer comes once
        // per run.
        assertBackInMenu(screen);
    }

    @Test
    public void videoClosedEarlyGivesNoRewardAndReturnsToMenu() throws Exception {
        GameScreen screen = playing();
        loseAndTapBack(screen, 700);
        tapButton(screen, "Yes");
        // Closing the video before its end grants no reward.
        launch.activity.onRewardedVideoAdClosed();
        assertEquals("You must watch full video to earn the reward!", ShadowToast.getTextOfLatestToast());
        assertFalse(launch.game.getIsRewardLoaded());
        assertBackInMenu(screen);
        // Returning to the menu loads a new rewarded video, and the score stays at 700.
        assertTrue(launch.game.getIsRewardLoaded());
        assertEquals(700, intOf(screen, "gameScore"));
    }

    @Test
    public void cancelOrNoVideoReturnsToMenu() throws Exception {
        GameScreen screen = playing();
        loseAndTapBack(screen, 0);
        tapButton(screen, "Cancel");
        assertBackInMenu(screen);

        set(launch.activity, "isRewardVideoLoaded", false);
        // playing() again taps PLAY from the menu that the first run returned to.
        screen = playing();
        loseAndTapBack(screen, 0);
        // With no rewarded video loaded, BACK leads to the menu without the offer.
        assertBackInMenu(screen);
    }
}
