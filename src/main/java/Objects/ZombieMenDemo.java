/*
 * Menu-screen zombie that walks sideways by speed on every update and draws its looping walk
 * frames, turning around instead of dying when hit. Its update follows ZombieMen's: advance x and
 * the timer, pick a frame by state, draw it flipped by direction, and ask the MenuScreen to remove
 * it once it reaches the remove state.
 */
package Objects;

import Screen.MenuScreen;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ZombieMenDemo {
    private float speed;
    private float x;
    private float y;
    private float animationTimer = 0;

    private final Animation<TextureRegion> walking;
    private final Animation<TextureRegion> dying;
    private TextureRegion standingRG;
    float dyingTime;

    private MenuScreen parent;
    private STATE currentState;
    private int direction;

    private final float w;
    private final float h;

    private final float halfW;
    private final float halfH;

    private enum STATE {living, dying, remove}


    public ZombieMenDemo(TextureRegion texture, int tileW, int tileH, float x, float y, float w, float h, float speed, MenuScreen parent, int direction) {
        TextureRegion[][] regions = texture.split(tileW, tileH);
        this.walking = new Animation<>(0.25f, regions[0]);
        walking.setPlayMode(Animation.PlayMode.LOOP);
        this.dying = new Animation<>(0.15f, regions[1]);
        // Half the dying animation's length, computed the same way as in FontZombie.
        this.dyingTime = dying.getAnimationDuration() / 2f;
        this.standingRG = regions[1][1];

        this.x = x;
        this.y = y;
        this.speed = speed;
        this.parent = parent;
        currentState = STATE.living;

        this.direction = direction;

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
        // Not scaled by delta, so the walking pace follows the frame rate.
        x += speed;

        animationTimer += delta;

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
        // The state is not changed after this call, so removeChild runs on every update that still
        // reaches this object.
        if (currentState == STATE.remove) {
            parent.removeChild(this);
        }
    }

    public Vector2 getPosition() {
        return new Vector2(x, y);
    }


    /**
     * Negating speed and direction reverses the walk and mirrors the sprite around x. With w 40
     * the body moves from x..x+40 to x-40..x, and getX moves from x+20 to x-20.
     */
    public void getHit() {
        this.speed = -this.speed;
        this.direction = -this.direction;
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
