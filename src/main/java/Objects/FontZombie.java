/*
 * Animated zombie sprite that stays in one spot, plays a looping walk until getHit switches it to
 * a dying animation, and then asks its GameScreen to remove it. After five seconds of updates it
 * asks for removal regardless of state. The owner calls update once per frame to advance the
 * timers and draw it, and uses getX, getY, isAlive and getHit to test and score hits. The x given
 * to the constructor is the horizontal centre for either facing.
 */
package Objects;

import Screen.GameScreen;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class FontZombie {
    private float x;
    private float y;
    private float animationTimer = 0;

    private final Animation<TextureRegion> walking;
    private final Animation<TextureRegion> dying;
    private TextureRegion standingRG;
    float dyingTime;
    float lifeTime;

    private GameScreen parent;
    private STATE currentState;
    private int direction;
    private int valueScore;

    private final float w;
    private final float h;

    private final float halfW;
    private final float halfH;

    private enum STATE {living, dying, remove}


    public FontZombie(TextureRegion texture, int tileW, int tileH, float x, float y, float w, float h, GameScreen parent, int direction, int value) {
        TextureRegion[][] regions = texture.split(tileW, tileH);
        this.walking = new Animation<>(0.25f, regions[0]);
        walking.setPlayMode(Animation.PlayMode.LOOP);
        this.dying = new Animation<>(0.15f, regions[1]);
        // Dying lasts half the dying animation. For example, four frames at 0.15 s give 0.6 s, so
        // 0.3 s.
        this.dyingTime = dying.getAnimationDuration() / 2f;
        this.standingRG = regions[0][1];

        // Shifts x by half a width against the facing so that getX returns the x passed in. With x
        // 100 and w 40, direction 1 stores 80, and direction -1 stores 120, where the mirrored
        // sprite spans 80 to 120.
        this.x = x - 0.5f * w * direction;
        this.y = y;
        this.parent = parent;
        currentState = STATE.living;

        this.direction = direction;
        this.valueScore = value;

        this.w = w;
        this.h = h;
        this.halfW = w / 2f;
        this.halfH = h / 2f;
    }

    public boolean isAlive() {
        return currentState == STATE.living;
    }

    public float getHeight() {
        return halfH;
    }

    public float getWidth() {
        return halfW;
    }

    public void update(float delta, SpriteBatch batch) {

        animationTimer += delta;
        lifeTime += delta;
        // Past five seconds nothing is drawn, and removeChild is called on every later update.
        if (lifeTime > 5) {
            parent.removeChild();
        } else {
            TextureRegion toDraw = standingRG;
            if (currentState == STATE.living) {
                toDraw = walking.getKeyFrame(animationTimer, true);
            } else if (currentState == STATE.dying) {
                toDraw = dying.getKeyFrame(animationTimer, true);
                this.dyingTime -= delta;
                if (dyingTime < 0) {
                    this.currentState = STATE.remove;
                }
            }
            batch.draw(toDraw, x, y, 0, 0, w, h, direction, 1, 0);
            // In the remove state the standing frame was drawn this once before removal is
            // requested.
            if (currentState == STATE.remove) {
                parent.removeChild();
            }
        }
    }


    public Vector2 getPosition() {
        return new Vector2(x, y);
    }


    /**
     * Returns the score on every call, even when the zombie is already dying, so isAlive tells
     * whether this hit is the first.
     */
    public int getHit() {
        this.currentState = STATE.dying;
        return valueScore;
    }

    public float getX() {
        return x + direction * w / 2f;
    }

    public float getY() {
        return y + h / 2f;
    }

    public void dispose() {
        // The frames are regions of the shared atlas, which the asset manager owns and disposes.
    }

}
