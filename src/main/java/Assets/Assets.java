/*
 * Singleton that loads the game's sound effects through a libGDX AssetManager and exposes them as
 * an array. init adopts the given manager, registers itself as its error listener and queues each
 * name in Constans.GAMES_SOUND as sound/<name>.wav. Loading must finish before getResource,
 * because AssetSounds fetches each sound with get, which throws for assets not yet loaded. Array
 * indices match GAMES_SOUND, and AudioManager.play(int) picks a sound by that index.
 */
package Assets;

import Util.Constans;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable, AssetErrorListener {
    public static final Assets instance = new Assets();

    public AssetManager assetManager = new AssetManager();
    public AssetSounds assetSounds;

    public void init(AssetManager assetManager) {
        this.assetManager = assetManager;
        // set asset manager error handler
        assetManager.setErrorListener(this);

        for (int i = 0; i < Constans.GAMES_SOUND.length; i++) {
            assetManager.load("sound/" + Constans.GAMES_SOUND[i] + ".wav", Sound.class);
        }
    }

    public void getResource() {
        assetSounds = new AssetSounds();
    }

    @Override

    public void dispose() {
        // Disposing the manager also disposes every sound it loaded, so gameSounds must not be
        // played afterwards.
        assetManager.dispose();
    }

    @Override

    public void error(AssetDescriptor asset, Throwable throwable) {
    }

    public class AssetSounds {
        public final Sound[] gameSounds;

        public AssetSounds() {
            gameSounds = new Sound[Constans.GAMES_SOUND.length];
            for (int i = 0; i < gameSounds.length; i++) {
                gameSounds[i] = assetManager.get("sound/" + Constans.GAMES_SOUND[i] + ".wav", Sound.class);
            }
        }
    }
}
