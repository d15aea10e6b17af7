/*
 * Holds constants shared across the game: preference key names, asset file paths, sound ids and
 * the virtual screen size. Sound ids index into GAMES_SOUND, and the screen-size values drive the
 * camera, viewports and layout used by the screens.
 */
package Util;

public class Constans {
    public static final String GAME_PREF = "Z_HUNTER_SAVE";
    public static final String HINT_SAVE = "Z_HUNTER__SAVE_HINT";
    public static final String SAVE_SOUND = "Z_HUNTER__SOUND_SAVE";
    public static final String VOLUME_VALUE = "Z_HUNTER_VOLUME_SAVE";
    public static final String SAVE_SCORE = "Z_GAME_SCORE";
    public static final String READ_GAMELIST = "READ_GAMELIST";
    /**
     * Unlike the other paths this one is not final, so it can be reassigned; LoadingScreen reads
     * it when it queues the skin.
     */
    public static  String MENUSKIN_FILE = "menu/menuskin.json";


    public static final String ATLAS_FILE = "game.atlas";


    /**
     * Each id indexes GAMES_SOUND, so SOUND_BUTTON 1 maps to "buttonsound" and SOUND_TIME_OUT 13
     * maps to "timeout". Index 0 repeats the button sound so that the ids can start at 1.
     */
    public static final int SOUND_BUTTON = 1;
    public static final int SOUND_LVL_START = 2;
    public static final int SOUND_WIN = 3;
    public static final int SOUND_LOSE = 4;
    public static final int SOUND_SHOOT = 5;
    public static final int SOUND_RELOAD = 6;
    public static final int SOUND_ZOMBIE_1 = 7;
    public static final int SOUND_ZOMBIE_2 = 8;
    public static final int SOUND_ZOMBIE_3 = 9;
    public static final int SOUND_BAR_BOX = 10;
    public static final int SOUND_CIVIL_HIT = 11;
    public static final int SOUND_OUT_AMMO = 12;
    public static final int SOUND_TIME_OUT = 13;

    public static final String[] GAMES_SOUND = {"buttonsound","buttonsound","levelstart","win","lose","shoot","reload","zombie1","zombie2","zombie3","barbox","civilhit","outammo","timeout"};
    /**
     * A 720x1280 portrait world; CENTER_X and VIEWPORT_W_HALF both come to 360, and
     * VIEWPORT_H_HALF comes to 640.
     */
    public static final float VIEWPORT_WIDITH = 720f;
    public static final float VIEWPORT_HEIGHT = 1280f;
    public static final float CENTER_X = VIEWPORT_WIDITH * 0.5f;
    public static final float VIEWPORT_W_HALF = VIEWPORT_WIDITH * 0.5f;
    public static final float VIEWPORT_H_HALF = VIEWPORT_HEIGHT * 0.5f;

}
