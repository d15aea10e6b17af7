package com.prirario.core;

import Screen.GameScreen;
import Screen.MenuScreen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.utils.Timer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import gpu.GlThread;

/** Starts AndroidLauncher as Android would and plays its GL thread. */
class Launch {
    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final MainGame game;
    final GlThread gl;

    Launch() {
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        game = get(activity, "mainGame");
        gl = new GlThread(activity);
    }

    /** Draws frames until the game shows a screen of this type. */
    <T extends Screen> T until(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 500 && !type.isInstance(game.getScreen()); i++)
            gl.run(10);
        return type.isInstance(game.getScreen()) ? type.cast(game.getScreen()) : null;
    }

    MenuScreen menu() throws InterruptedException {
        return until(MenuScreen.class);
    }

    /** From the menu, taps PLAY. */
    GameScreen play() throws InterruptedException {
        menu();
        gl.tap(360, 715);
        return until(GameScreen.class);
    }

    /** Runs the screen's own level-clock task, as libGDX's Timer does every 0.1 s. */
    static void tick(GameScreen screen, int ticks) {
        Timer.Task clock = get(screen, "levelTimer");
        for (int i = 0; i < ticks; i++)
            clock.run();
    }

    /** Taps at a point of the game's world, wherever the camera stands. */
    void tapWorld(GameScreen screen, float x, float y) {
        Camera camera = get(screen, "camera");
        gl.tap(x - camera.position.x + 360, 1280 - y);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
