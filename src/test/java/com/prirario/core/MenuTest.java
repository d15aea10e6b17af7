/*
 * Covers the menu screen: its stage holds three actors, five demo zombies walk across and turn
 * around at the edge, and the sound icon switches the saved volume. A second Launch in the same
 * test builds a new activity and menu, and the icon there shows the setting saved by the first.
 */
package com.prirario.core;

import static com.prirario.core.Launch.get;
import static com.prirario.core.Launch.set;
import static org.junit.Assert.assertEquals;

import Manager.AudioManager;
import Objects.ZombieMenDemo;
import Screen.MenuScreen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The menu's scene and its sound switch. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuShowsControlsAndZombiesTurnAtEdges() throws Exception {
        Launch launch = new Launch();
        MenuScreen menu = launch.menu();
        assertEquals(3, Launch.<Stage>get(menu, "stage").getActors().size);
        List<ZombieMenDemo> zombies = get(menu, "zombieList");
        assertEquals(5, zombies.size());

        // Puts the zombie at x 700 moving right, so the next frame finds it at the edge.
        ZombieMenDemo zombie = zombies.get(0);
        set(zombie, "x", 700f);
        set(zombie, "direction", 1);
        set(zombie, "speed", 0.5f);
        launch.gl.frame();
        assertEquals(-1, (int) get(zombie, "direction"));
        // Turning flips both direction and the sign of speed.
        assertEquals(-0.5f, (float) get(zombie, "speed"), 0);

        zombie.dispose();
        // Draws one more frame with the disposed zombie still in the menu's list.
        launch.gl.frame();
    }

    @Test
    public void soundIconFlipsSavedVolumeWhichSurvivesRestart() throws Exception {
        Launch launch = new Launch();
        MenuScreen menu = launch.menu();
        TextureRegion off = launch.game.getAssetManager().get("game.atlas", TextureAtlas.class).findRegion("soundoff");
        assertEquals(1, launch.game.getVolume());

        // This tap lands on the sound icon.
        launch.gl.tap(620, 100);
        assertEquals(0, launch.game.getVolume());
        // AudioManager.instance is static and shared, so the volume set here carries over into
        // later Launches in the same JVM.
        assertEquals(0, AudioManager.instance.volume);
        // After a tap the icon is a SpriteDrawable, so its region is compared by x position with
        // the atlas's soundoff region.
        TextureRegion icon = ((SpriteDrawable) Launch.<Image>get(menu, "soundButton").getDrawable()).getSprite();
        assertEquals(off.getRegionX(), icon.getRegionX());

        Launch restart = new Launch();
        menu = restart.menu();
        assertEquals(0, AudioManager.instance.volume);
        // A freshly built menu uses a TextureRegionDrawable, which carries the atlas region name
        // directly.
        TextureRegionDrawable restored = (TextureRegionDrawable) Launch.<Image>get(menu, "soundButton").getDrawable();
        assertEquals("soundoff", ((TextureAtlas.AtlasRegion) restored.getRegion()).name);

        restart.gl.tap(620, 100);
        // Tapping again switches the volume back to 1.
        assertEquals(1, restart.game.getVolume());
        assertEquals(1, AudioManager.instance.volume);
    }
}
