/*
 * Holds a texture region at a position and draws it unscaled, with its bottom-left corner at (x,
 * y); the constructor marks it alive, and getIsAlive reports that flag.
 */
package Objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Cloud {
    private TextureRegion textureRegion;
    float x, y, speed;
    boolean isAlive;

    public Cloud(TextureRegion texture, float x, float y, float speed) {
        this.textureRegion = texture;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.isAlive = true;
    }

    public void draw(Batch batch) {
        batch.draw(this.textureRegion, x, y);
    }

    public boolean getIsAlive() {
        return this.isAlive;
    }

}
