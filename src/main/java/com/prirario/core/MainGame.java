/*
 * libGDX game root that owns the asset manager, the preference store and the active screen; it
 * starts on a loading screen and then switches between the menu and game screens. Requests for
 * ads, reward video and the leaderboard go out through the ActionResolver passed in at
 * construction, and the Android side calls back into backMenu and rewardPlayer. The isGame flag
 * records whether a round is running so the back key can choose a dialog.
 */
package com.prirario.core;

import Screen.GameScreen;
import Screen.LoadingScreen;
import Screen.MenuScreen;

import Util.Constans;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;

public class MainGame extends Game {

    private MenuScreen menuScreen;
    private GameScreen gameScreen;
    private AssetManager assetManager;
    private Preferences gamePref;
    /**
     * Screen size in pixels, captured once in create; later size changes do not update it.
     */
    private float ACTUAL_W, ACTUAL_H;

    private boolean isGame;
    private ActionResolver actionResolver;

    public MainGame(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    public ActionResolver getActionResolver() {
        return actionResolver;
    }

    @Override
    public void create() {
        isGame = false;
        assetManager = new AssetManager();
        gamePref = Gdx.app.getPreferences(Constans.GAME_PREF);
        ACTUAL_W = Gdx.app.getGraphics().getWidth();
        ACTUAL_H = Gdx.app.getGraphics().getHeight();

        setScreen(new LoadingScreen(this));
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public float getActualW() {
        return ACTUAL_W;
    }

    public float getActualH() {
        return ACTUAL_H;
    }

    /**
     * Called from Android UI-thread callbacks, so the flag reset and screen switch are posted to
     * the libGDX render thread, while the MenuScreen itself is built on the caller's thread.
     */
    public void backMenu() {
        menuScreen = new MenuScreen(this);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                isGame = false;
                setScreen(menuScreen);
            }
        });
    }

    /**
     * Unset keys read as 1, so the sound setting defaults to 1; scores use getSaveScore, which
     * defaults to 0.
     */
    public int getSaveInt(String key) {
        return gamePref.getInteger(key, 1);
    }

    public int getSaveScore(String key) {
        return gamePref.getInteger(key, 0);
    }

    /**
     * Flushes on every write so the value is stored at once rather than waiting for a later flush.
     */
    public void saveInt(String key, int value) {
        gamePref.putInteger(key, value);
        gamePref.flush();
    }

    public void likeUs() {
        Gdx.net.openURI("https://www.facebook.com/example-studio/");
    }

    public void setIsGame() {
        isGame = true;
    }

    public boolean isGame() {
        return isGame;
    }

    public void showScore() {
        actionResolver.showLeaderboard(getSaveScore(Constans.SAVE_SCORE));
    }

    public int getVolume() {
        return getSaveInt(Constans.SAVE_SOUND);
    }

    public void saveVolume(int data) {
        saveInt(Constans.SAVE_SOUND, data);
    }

    public void rewardPlayer() {
        // No GameScreen exists until startGame, so a reward that arrives before any round has
        // started is ignored.
        if (gameScreen != null)
            gameScreen.rewardPlayer();
    }

    public void startGame() {
        isGame = true;
        gameScreen = new GameScreen(this);
        setScreen(gameScreen);
    }

    public void showRewardVideoHint() {
        actionResolver.showRewardVideo();
    }

    public boolean getIsRewardLoaded() {
        return actionResolver.getIsRewardLoaded();
    }

    public void showInterstitialAd() {
        actionResolver.showInterstitial();
    }


}
