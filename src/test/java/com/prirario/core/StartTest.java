package com.prirario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Screen.LoadingScreen;
import Screen.MenuScreen;

import Util.Constans;

import com.badlogic.gdx.assets.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher builds its views and services, MainGame loads every asset and shows the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsAssetsAndShowsMenu() throws Exception {
        Launch launch = new Launch();
        assertNotNull(Launch.get(launch.activity, "bannerAd"));
        assertNotNull(Launch.get(launch.activity, "mInterstitialAd"));
        assertNotNull(Launch.get(launch.activity, "rewardedVideoAd"));
        assertNotNull(Launch.get(launch.activity, "mGoogleApiClient"));

        assertTrue(launch.game.getScreen() instanceof LoadingScreen);
        AssetManager assets = launch.game.getAssetManager();
        assertTrue(assets.getQueuedAssets() > 0);

        MenuScreen menu = launch.until(MenuScreen.class);
        assertNotNull(menu);
        for (String name : new String[]{"game.atlas", "uifont.fnt", "scorefont.fnt", "scorepopupfont.fnt", "menu/menuskin.json"})
            assertTrue(name, assets.isLoaded(name));
        for (String sound : Constans.GAMES_SOUND)
            assertTrue(sound, assets.isLoaded("sound/" + sound + ".wav"));
        assertEquals(1f, assets.getProgress(), 0f);
    }
}
