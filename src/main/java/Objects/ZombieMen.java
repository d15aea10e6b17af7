/*
 * Animated zombie that walks sideways by speed on every update, dies when hit and then hands
 * itself back to its GameScreen. update advances x and the animation timer, draws the current
 * frame mirrored by direction, and counts down a half-second death. The owner tests hits with
 * getX, getY and isAlive and collects the score from getHit.
 */
package Objects;

import Screen.GameScreen;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ZombieMen {
    private float speed;
    private float x;
    private float y;
    private float animationTimer = 0;

    private final Animation<TextureRegion> walking;
    private final Animation<TextureRegion> dying;
    private TextureRegion standingRG;
   float dyingTime;

    private GameScreen parent;
    private STATE currentState;
    private int direction;
    private int valueScore;

    private final float w;
    private final float h;

    private final float halfW;
    private final float halfH;

    private enum STATE {living, dying, remove, passed}


    public ZombieMen(TextureRegion texture, int tileW, int tileH, float x, float y, float w, float h, float speed, GameScreen parent, int direction, int value) {
        TextureRegion[][] regions = texture.split(tileW, tileH);
        this.walking = new Animation<TextureRegion>(0.25f, regions[0]);
        walking.setPlayMode(Animation.PlayMode.LOOP);
        this.dying = new Animation<TextureRegion>(0.15f, regions[1]);
        dying.setPlayMode(Animation.PlayMode.NORMAL);
        this.dyingTime = 0.5f;
        this.standingRG = regions[1][1];

        this.x = x;
        this.y = y;
        this.speed = speed;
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
        // Speed is added once per call and is not scaled by delta, so the walking pace follows the
        // frame rate.
        x += speed;
        animationTimer += delta;

        TextureRegion toDraw = standingRG;
        if (currentState == STATE.living) {
            toDraw = walking.getKeyFrame(animationTimer, true);
        } else if (currentState == STATE.dying) {
            toDraw = dying.getKeyFrame(animationTimer, true);
            this.dyingTime-=delta;
            if (dyingTime < 0) {
                this.currentState = STATE.remove;
            }
        }
        batch.draw(toDraw, x, y, 0, 0, w, h, direction, 1, 0);
        // Moving to passed before removeChild makes the removal run only once; later updates draw
        // just the standing frame.
        if (currentState == STATE.remove) {
            currentState = STATE.passed;
            parent.removeChild(this);
        }
    }

    public Vector2 getPosition() {
        return new Vector2(x, y);
    }


    /**
     * Returns the score on every call, even when the zombie is already dying.
     */
    public int getHit() {
        this.currentState = STATE.dying;
        return valueScore;
    }

    /**
     * Horizontal centre of the drawn sprite: with direction 1 it spans x to x+w, and with -1 the
     * mirrored sprite spans x-w to x. For example, x 100 and w 40 give 120 or 80.
     */
    public float getX() {
        return x + direction * w * .5f;
    }

    public float getY() {
        return y + h / 2f;
    }

    public void dispose() {
        // The frames are regions of the shared atlas, which the asset manager owns and disposes.
    }

}
