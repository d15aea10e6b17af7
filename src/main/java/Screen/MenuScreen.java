/*
 * Runs the title menu, drawing a background, title, tomb and five moving zombie sprites with the
 * stage's batch, then the stage's play, score and sound-toggle buttons over them. Every region
 * comes from the atlas, so the atlas must already be loaded when show() runs. The sound toggle
 * keeps the saved volume in mainGame and the live volume in AudioManager in step. Hiding the
 * screen disposes the stage, and show() builds it again.
 */
package Screen;

import static Util.Constans.ATLAS_FILE;
import static Util.Constans.CENTER_X;
import static Util.Constans.SOUND_BUTTON;
import static Util.Constans.VIEWPORT_HEIGHT;
import static Util.Constans.VIEWPORT_WIDITH;

import Manager.AudioManager;

import Objects.ZombieMenDemo;

import com.prirario.core.MainGame;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;

import java.util.ArrayList;
import java.util.Random;

public class MenuScreen extends ScreenAdapter {

    private Image soundButton;

    private TextureRegion backgroundRG;
    private TextureRegion gameTitleRg;
    private TextureRegion tombRG;
    private TextureRegion soundOnRG;
    private TextureRegion soundOffRG;

    private TextureRegion zombieTR;
    private Stage stage;
    private SpriteBatch batch;
    /**
     * The tomb is centred on x = 320, not on CENTER_X.
     */
    private float TOMB_X;
    private float TITLE_POS_X;
    private final MainGame mainGame;
    private BitmapFont gameFont;

    /**
     * Filled in show(); on each frame every zombie is either updated and drawn or sent getHit().
     */
    private ArrayList<ZombieMenDemo> zombieList;

    public MenuScreen(Game game){
        // The game passed in must be a MainGame, or this cast throws ClassCastException.
        mainGame = (MainGame) game;
    }

    @Override
    public void show() {
        stage = new Stage(new FillViewport(VIEWPORT_WIDITH,VIEWPORT_HEIGHT));

        // AssetManager.get throws if the atlas has not finished loading.
        TextureAtlas textureAtlas = mainGame.getAssetManager().get(ATLAS_FILE);

        backgroundRG = textureAtlas.findRegion("bg");
        soundOnRG = textureAtlas.findRegion("soundon");
        soundOffRG = textureAtlas.findRegion("soundoff");
        zombieTR = textureAtlas.findRegion("zombie0");
        gameTitleRg = textureAtlas.findRegion("gametitle");
        tombRG = textureAtlas.findRegion("tomb");

        // The title is centred horizontally: a region 400 wide gives x = 360 - 200 = 160.
        TITLE_POS_X = CENTER_X - gameTitleRg.getRegionWidth() * 0.5f;
        TOMB_X = 320 - tombRG.getRegionWidth() * 0.5f;

        TextureRegion playRG = textureAtlas.findRegion("playbutton");
        TextureRegion playDownRG = textureAtlas.findRegion("playbuttonpressed");

        ImageButton playButton = new ImageButton(new SpriteDrawable(new Sprite(playRG)),new SpriteDrawable(new Sprite(playDownRG)));
        // An ImageButton takes its size from its drawable, so getWidth() is the region width here;
        // the button is centred at y = 520.
        playButton.setPosition(CENTER_X - playButton.getWidth() * 0.5f, 520f);
        playButton.addListener(new ActorGestureListener(){
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                AudioManager.instance.play(SOUND_BUTTON);
                startGame();
                super.tap(event, x, y, count, button);
            }
        });
        stage.addActor(playButton);

        TextureRegion scoreRG = textureAtlas.findRegion("scorebutton");
        TextureRegion scoreDownRG = textureAtlas.findRegion("scorebuttondown");

        ImageButton scoreButton = new ImageButton(new SpriteDrawable(new Sprite(scoreRG)),new SpriteDrawable(new Sprite(scoreDownRG)));
        // This is centred with the play button's width, so both buttons share the same left edge.
        scoreButton.setPosition(CENTER_X - playButton.getWidth() * 0.5f, 420f);
        scoreButton.addListener(new ActorGestureListener(){
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                AudioManager.instance.play(SOUND_BUTTON);
                Gdx.app.log("xxxx","zzzzzzzzzzzzzzzz");
                mainGame.showScore();
                super.tap(event, x, y, count, button);
            }
        });
        stage.addActor(scoreButton);

        // Only a volume of exactly 1 shows the "on" icon; any other value shows "off". The value
        // is also copied into AudioManager.
        if (mainGame.getVolume() == 1){
            soundButton = new Image(soundOnRG);
        }else {
            soundButton = new Image(soundOffRG);
        }
        AudioManager.instance.volume = mainGame.getVolume();
        soundButton.addListener(new ActorGestureListener(){
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                changeSound();
                super.tap(event, x, y, count, button);
            }
        });
        soundButton.setPosition(570f,1130f);
        stage.addActor(soundButton);


        // Uses the stage's own batch for the manual drawing. Setting the stage as input processor
        // is what lets taps reach the buttons.
        batch = (SpriteBatch) stage.getBatch();
        Gdx.input.setInputProcessor(stage);

        zombieList = new ArrayList<ZombieMenDemo>();
        for (int i = 0;i < 5;i++)
            initZombie();
        super.show();
    }

    private void initZombie() {
        // dir is +1 or -1, and velX is a random value in [0, 1) times dir, so nextFloat 0.4 with
        // dir -1 gives -0.4.
        int dir = new Random().nextBoolean() ? 1 : -1;
        float velX = new Random().nextFloat() * dir;
        // Every zombie gets the same region and the same numeric arguments; only velX and dir
        // differ between them.
        ZombieMenDemo zombieMen = new ZombieMenDemo(zombieTR,100,160,CENTER_X,360 + 300,100,160,velX,this,dir);
        zombieList.add(zombieMen);
    }

    private void startGame() {
        mainGame.startGame();
    }

    private void changeSound() {
        // Works as a toggle: 1 becomes 0, and any other value becomes 1, updating the icon, the
        // saved volume and AudioManager together.
        if (mainGame.getVolume() == 1){
            mainGame.saveVolume(0);
            soundButton.setDrawable(new SpriteDrawable(new Sprite(soundOffRG)));
            AudioManager.instance.volume = 0;
        }else {
            soundButton.setDrawable(new SpriteDrawable(new Sprite(soundOnRG)));
            mainGame.saveVolume(1);
            AudioManager.instance.volume = 1;
        }
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(0f,0f,0.2f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        clearScreen();
        batch.begin();
        // Draw order sets the layering: background at the origin, then the title at y 1000, then
        // the tomb at y 300 on top.
        batch.draw(backgroundRG,0,0);
        batch.draw(gameTitleRg,TITLE_POS_X,1000);
        batch.draw(tombRG,TOMB_X,300);
        // A zombie whose x lies outside [0, 720] gets getHit() instead of update(); x exactly 0 or
        // 720 still counts as inside.
        for (ZombieMenDemo men : zombieList)
            if (men.getX() > VIEWPORT_WIDITH || men.getX() < 0)
                men.getHit();
            else
                men.update(delta,batch);
        batch.end();

        // The stage draws after batch.end(), because it begins and ends the same batch itself, and
        // this order puts the buttons above the scene.
        stage.act(delta);
        stage.draw();
    }


    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
    }

    @Override
    public void hide() {
        // Disposing on hide frees the stage, so the screen relies on show() to rebuild it before
        // the next render.
        dispose();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width,height);
        super.resize(width, height);
    }

    public void removeChild(ZombieMenDemo zombieMenDemo) {

    }
}
