/*
 * Shows a white progress bar while the game's asset manager loads the texture atlas, three bitmap
 * fonts and the menu skin, then switches to the menu. show() queues every asset and hands the
 * manager to Assets. Each frame, render() pumps the manager through update(), reads its progress
 * and draws the bar. When the manager reports that loading is finished, Assets fetches its
 * resources and mainGame.backMenu() is called.
 */
package Screen;

import Assets.Assets;

import Util.Constans;

import com.prirario.core.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class LoadingScreen extends ScreenAdapter {


    private MainGame mainGame;
    private ShapeRenderer shapeRenderer;
    /**
     * Fraction from 0 to 1 taken from AssetManager.getProgress(); it scales the bar, so 0.5 gives
     * a bar 50 units wide.
     */
    private float progress = 0f;
    private Camera camera;
    private Viewport viewport;
    private static final float PROGRESS_BAR_HEIGHT = 25;
    private static final float PROGRESS_BAR_WIDTH = 100;

    public LoadingScreen(MainGame mainGame){
        this.mainGame = mainGame;
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        // Places the camera at (360, 640), the centre of the 720x1280 world, so the bar's world
        // coordinates land mid-screen.
        camera.position.set(Constans.CENTER_X,Constans.VIEWPORT_H_HALF,0);
        camera.update();

        viewport = new FillViewport(Constans.VIEWPORT_WIDITH,Constans.VIEWPORT_HEIGHT,camera);

        shapeRenderer = new ShapeRenderer();

        mainGame.getAssetManager().load(Constans.ATLAS_FILE, TextureAtlas.class);
        // One parameter object serves all three fonts; setting atlasName makes each font take its
        // page image from the atlas instead of from a separate texture file.
        BitmapFontLoader.BitmapFontParameter fontParameter = new BitmapFontLoader.BitmapFontParameter();
        fontParameter.atlasName = Constans.ATLAS_FILE;
        mainGame.getAssetManager().load("uifont.fnt",BitmapFont.class,fontParameter);
        mainGame.getAssetManager().load("scorefont.fnt",BitmapFont.class,fontParameter);
        mainGame.getAssetManager().load("scorepopupfont.fnt",BitmapFont.class,fontParameter);


        SkinLoader.SkinParameter skinParameter = new SkinLoader.SkinParameter();
        mainGame.getAssetManager().load(Constans.MENUSKIN_FILE, Skin.class,skinParameter);

        // Assets gets the same manager that holds the queued loads; its resources are pulled
        // later, through getResource(), once update() reports completion.
        Assets.instance.init(mainGame.getAssetManager());




    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        viewport.update(width,height);
    }

    @Override
    public void hide() {
        // The renderer is created in show() and released here, so each show/hide cycle owns
        // exactly one.
        shapeRenderer.dispose();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Updating before drawing means the bar shows the progress reached in this same frame.
        update();
        clearScreen();
        draw();
    }
    private void clearScreen() {
        Gdx.gl.glClearColor(Color.BLACK.r, Color.BLACK.g, Color.BLACK.b, Color.BLACK.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    private void draw() {

        // Projection and view are set separately, which together give the same mapping as the
        // camera's combined matrix.
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.WHITE);
        // The left edge is fixed at 360 - 50 = 310 and the bottom at 640 - 12.5 = 627.5, so the
        // bar grows to the right up to its full 100 units at progress 1.
        shapeRenderer.rect(Constans.CENTER_X - PROGRESS_BAR_WIDTH * 0.5f, Constans.VIEWPORT_H_HALF - PROGRESS_BAR_HEIGHT * 0.5f, progress * PROGRESS_BAR_WIDTH, PROGRESS_BAR_HEIGHT);
        shapeRenderer.end();

    }

    private void update() {

        // AssetManager.update() loads one step and returns true only when the queue is empty;
        // after that point progress is no longer refreshed.
        if (mainGame.getAssetManager().update()){
            Assets.instance.getResource();
            mainGame.backMenu();
        }else {
            progress = mainGame.getAssetManager().getProgress();
        }
    }
}
