/*
 * Singleton that plays a Sound through a chain of overloads, filling in the volume field, pitch 1
 * and pan 0 as defaults; play(int) looks the sound up by index in the loaded asset array.
 */
package Manager;

import Assets.Assets;

import com.badlogic.gdx.audio.Sound;

public class AudioManager {
    public static final AudioManager instance = new AudioManager();

    /**
     * Held as an int and widened to float when passed on, so only whole volumes such as 0 or 1 can
     * be stored here.
     */
    public int volume = 1;

    private AudioManager() {
    }

    public void play(Sound sound) {
        play(sound, volume);
    }

    public void play(Sound sound, float volume) {
        play(sound, volume, 1);
    }

    public void play(Sound sound, float volume, float pitch) {
        play(sound, volume, pitch, 0);
    }

    public void play(Sound sound, float volume, float pitch, float pan) {
        sound.play(volume, pitch, pan);
    }

    /**
     * Assets.getResource must have run before this, otherwise assetSounds is null.
     */
    public void play(int whichSound) {
        play(Assets.instance.assetSounds.gameSounds[whichSound], volume);
    }
}
