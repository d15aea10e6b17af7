/*
 * Checks the start: AndroidLauncher.onCreate fills its ad and sign-in fields, and MainGame first
 * shows LoadingScreen with assets still queued. After frames run until MenuScreen appears, loading
 * must be complete, with the fonts, the menu skin, every sound in Constans.GAMES_SOUND and the
 * listed atlas regions present. Progress is printed to standard output along the way.
 */
package com.prirario.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Screen.LoadingScreen;
import Screen.MenuScreen;

import Util.Constans;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher builds its views and services, MainGame loads every asset and shows the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsAssetsAndShowsMenu() throws Exception {
        Launch launch = new Launch();
        // Each field must be set, and its class name is printed.
        for (String part : new String[]{"bannerAd", "mInterstitialAd", "rewardedVideoAd", "mGoogleApiClient"})
            System.out.println("AndroidLauncher.onCreate set up " + part + ": " + assertSet(launch.activity, part));

        assertTrue(launch.game.getScreen() instanceof LoadingScreen);
        AssetManager assets = launch.game.getAssetManager();
        // INFO level makes the AssetManager log each asset as it loads during the frames that
        // follow.
        assets.getLogger().setLevel(Logger.INFO);
        System.out.println("MainGame.create showed LoadingScreen, assets queued: " + assets.getQueuedAssets());
        // Queued assets show that loading has not yet finished while LoadingScreen is up.
        assertTrue(assets.getQueuedAssets() > 0);

        MenuScreen menu = launch.menu();
        assertNotNull(menu);
        System.out.println("Loading progress " + assets.getProgress() + ", screen: " + menu.getClass().getSimpleName());
        // Progress must be exactly 1, meaning every queued asset has loaded.
        assertEquals(1f, assets.getProgress(), 0f);
        for (String name : new String[]{"uifont.fnt", "scorefont.fnt", "scorepopupfont.fnt", "menu/menuskin.json"})
            assertTrue(name, assets.isLoaded(name));
        // Builds each path as "sound/" + name + ".wav", the same path Assets.init queues.
        for (String sound : Constans.GAMES_SOUND)
            assertTrue(sound, assets.isLoaded("sound/" + sound + ".wav"));
        TextureAtlas atlas = assets.get(Constans.ATLAS_FILE);
        for (String region : ("bg gametitle tomb playbutton playbuttonpressed scorebutton scorebuttondown soundon soundoff"
                + " zombie0 zombie1 zombie2 zombie3 zombie4 zombie5 smoke bulleticon reloadbutton cloud0 cloud1 cloud2 cloud3").split(" "))
            assertNotNull(region, atlas.findRegion(region));
        System.out.println("All " + atlas.getRegions().size + " regions of " + Constans.ATLAS_FILE + " found");
    }

    /**
     * Fails on a null field and otherwise returns its class's simple name for logging.
     */
    private static Object assertSet(Object owner, String field) {
        Object value = Launch.get(owner, field);
        assertNotNull(field, value);
        return value.getClass().getSimpleName();
    }
}
