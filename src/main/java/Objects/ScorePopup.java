/*
 * Pooled floating score text. init sets the font, text and start point, and draw shows the text
 * rising 5 units per call until 0.3 s of deltas have passed, then marks it dead. reset readies it
 * for reuse.
 */
package Objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Pool;

public class ScorePopup implements Pool.Poolable {

    private BitmapFont font;
    private String value;
    private float x;
    private float y;
    private float lifeTime;

    private boolean isAlive = true;


    public void init(BitmapFont font, String val, float x, float y)
    {
        this.font = font;
        value = val;
        this.x = x;
        this.y = y;
    }

    public void draw(Batch batch, float delta)
    {
        // The check comes before delta is added. At 60 fps that gives about 19 draws and roughly
        // 95 units of rise.
        if (lifeTime > 0.3f)
        {
            isAlive = false;


        }
        else {
            lifeTime+=delta;
            font.draw(batch, value, x, y);
            y+=5f;
        }

    }

    public boolean getIsAlive()
    {
        return isAlive;
    }
    @Override
    public void reset()
    {
        // Font, text and position are not cleared, so init must follow each obtain from the pool.
        lifeTime = 0;
        isAlive = true;
    }
}
