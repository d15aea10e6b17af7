/*
 * Runs a zombie-shooting level as a libGDX screen. show builds the camera, stage, atlas regions
 * and lanes, then a repeating 0.1 s timer drives a state machine (prelevel, playing, reload,
 * finish) that counts the clock down, spawns zombies into four lane lists and ends the level. Taps
 * fire shots through shootOut, which spends bullets, hits at most one lane zombie and adds its
 * score to gameScore, while drags pan the camera across a stage four screen widths wide. At
 * time-out levelComplete opens a result dialog that leads to nextLevel or gameOver, and setUpLevel
 * resets per-level counters while score, level and speed bonus carry over.
 */
package Screen;

import Manager.AudioManager;

import Objects.Cloud;
import Objects.FontZombie;
import Objects.MessageBox;
import Objects.ScorePopup;
import Objects.ZombieMen;

import Util.Constans;

import com.prirario.core.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.Random;

public class GameScreen extends ScreenAdapter {

	/**
	 * Read by both the timer task and the gesture handlers: input only shoots or pans in playing,
	 * and each tick does different work per state.
	 */
	private enum GameState {
		playing, finish, prelevel, reload
	};

	// CONSTANST

	private static final int CLOCK_TIME = 120;
	/**
	 * Level length in 0.1 s ticks, the same 120 s that CLOCK_TIME shows, which is why clockTime
	 * drops once every 10 ticks.
	 */
	private static final int LEVEL_TIME = 1200;
	private static final float INCREASE_SPEED_BY_LEVEL=0.05f;
	private static final int MAX_ZOMBIE = 25;
	private static final int PLANE_TILE_H = 75;
	private static final int PLANE_TILE_W = 100;
	private static final int TOTAL_BULLET = 6;
	private static final int ZOMBIE_PLANE = 5;

	/**
	 * Indexed uniformly: of 34 entries, 30 give the scoring types 0 to 2, one each gives the
	 * point-losing types 3 and 4, and two give the plane type 5.
	 */
	private static final int[] INIT_ZOMBIE_RATE = { 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 4,
			5, 5};
	private static final float[] ZOMBIE_SPEEDS = { 0.20f, 0.3f, 0.4f, 0.5f,
			0.6f, 1.5f };
	/**
	 * Extra speed by lane index; lane 0 is the plane lane, and lanes 1 to 3 add more the lower
	 * they sit.
	 */
	private static final float[] LANES_SPEED_ADDED = { 0.0f, 0.2f, 0.4f, 0.6f };

	// INSTANCE FIELDS
	private int bulletUsed;
	/**
	 * Indexed by lane: 0 is a fixed plane height, and 1 to 3 are set in show from the camera's
	 * starting y, each 200 below the previous.
	 */
	private float[] LINE_Ys;// y position for 4 zombie lans

	/**
	 * Points per hit by lane, multiplied into each zombie's base score of 1 or -1 in initZombie.
	 */
	private int[] SCORE_SIZE = { 25, 15, 10, 5 };
	/**
	 * Row 0 is unused, because planes take their size from the plane branch in initZombie.
	 */
	private float[][] ZOMBIE_SIZES = { { 0, 0 }, { 70, 100 }, { 120, 180 },
			{ 150, 250 } };

	private final String TAG = getClass().getName();

	private Random gameRandom;
	private boolean isShooting;
	/**
	 * One list per lane, indexed like LINE_Ys, so drawing and hit-testing follow lane order.
	 */
	private ArrayList<ArrayList<ZombieMen>> zombieList;// 4 liss of zombie-men
	private ArrayList<Cloud> cloudList;

	private FontZombie fontZombie;

	private MainGame mainGame;
	private SpriteBatch batch;

	private Viewport viewport;
	private Camera camera;
	private Stage stage;

	private TiledDrawable tileBG;

	private TextureAtlas textureAtlas;
	private TextureRegion[] zombieTRs;
	private TextureRegion[] cloudRGs;
	private TextureRegion bgTextureRG;
	private TextureRegion bulletTexture;
	private TextureRegion smokeTexture;
	private TextureRegion reloadTexture;
	private float reloadButtonW_HALF;

	private BitmapFont uiFont;
	private BitmapFont scoreFont;
	private BitmapFont scorePopupFont;

	private Skin gameSkin;

	private float xShot, yShot;

	// TIME
	private int timeCount;// -- every 0.1s
	/**
	 * The timeCount value at which the FontZombie appears, drawn anew in setUpLevel.
	 */
	private int timeToDeloyZombie;
	private int timeToShowResult;

	private int reloadCount;
	private Timer.Task levelTimer;

	private int remainBullet;
	private int clockTime;
	private int gameScore;
	private int numOfZombie;// total zombie
	private int zombieDown;// by hit
	private int totalDown;
	private int totalZombie;
	private int numOfActiveZombie;// alive zombie
	
	/**
	 * Score after the last won level; replayLevel restores it, so a rescued retry drops points
	 * from the failed attempt.
	 */
	private int tempScore;

	/**
	 * Added to every new zombie's speed; nextLevel raises it and nothing here lowers it.
	 */
	private float increaseLevelSpeed;

	private GameState currentState;

	private final Array<ScorePopup> scorePopups = new Array<ScorePopup>();
	/**
	 * Popups are obtained in shootOut and freed in draw once dead, so repeated hits reuse objects.
	 */
	private final Pool<ScorePopup> scorePopupPool = new Pool<ScorePopup>() {
		@Override
		protected ScorePopup newObject() {
			return new ScorePopup();
		}
	};

	/**
	 * Derived from the window size at construction: an 800-pixel width gives a 3200 stage, a 4000
	 * background and 1600 as HALF_STAGE_W.
	 */
	private final int STAGE_W;
	private final int STATE_BG_W;
	private final float STAGE_BG_W_HALF,HALF_STAGE_W;

	private final int SCREEN_SIZE_W, SCREEN_SIZE_H , HALF_SCREEN_W;
	
	private int gameLevel;
	/**
	 * Only rewardPlayer sets this and nothing clears it, so the video rescue is offered at most
	 * once per screen object.
	 */
	private boolean isSaveMeUsed;

	//GAME CHANGING
	float redColor = 0, greenColor = 0.6f, blueColor = 1;

	// end of INSTANCE FIELDS

	public GameScreen(MainGame maingame) {
		// Only sizes and level state are set here; rendering objects are created in show.
		this.mainGame = maingame;
		STAGE_W = Gdx.graphics.getWidth() * 4;
		STATE_BG_W = Gdx.graphics.getWidth() * 5;
		STAGE_BG_W_HALF = Gdx.graphics.getWidth() * 2.5f;
		HALF_STAGE_W = STAGE_W * 0.5f;

		SCREEN_SIZE_W = Gdx.graphics.getWidth();
		SCREEN_SIZE_H = Gdx.graphics.getHeight();
		HALF_SCREEN_W = SCREEN_SIZE_W/2;
		
		gameLevel = 0;
		isSaveMeUsed = false;
	}

	@Override
	public void show() {
		camera = new OrthographicCamera(SCREEN_SIZE_W, SCREEN_SIZE_H);
		camera.position.set(Constans.CENTER_X, Constans.VIEWPORT_H_HALF, 0);
		camera.update();
		viewport = new FillViewport(Constans.VIEWPORT_WIDITH, Constans.VIEWPORT_HEIGHT, camera);

		// Asset manager lookups fail unless these assets were loaded beforehand.
		textureAtlas = mainGame.getAssetManager().get(Constans.ATLAS_FILE);
		zombieTRs = new TextureRegion[6];
		for (int i = 0; i < 6; i++) {
			zombieTRs[i] = textureAtlas.findRegion("zombie" + i);
		}

		bgTextureRG = textureAtlas.findRegion("bg");
		smokeTexture = textureAtlas.findRegion("smoke");
		bulletTexture = textureAtlas.findRegion("bulleticon");
		reloadTexture = textureAtlas.findRegion("reloadbutton");

		cloudRGs = new TextureRegion[5];
		for (int i = 0; i < 4; i++) {
			cloudRGs[i] = textureAtlas.findRegion("cloud" + i);
		}

		reloadButtonW_HALF = reloadTexture.getRegionWidth() / 2;

		uiFont = mainGame.getAssetManager().get("uifont.fnt",
				BitmapFont.class);
		scoreFont = mainGame.getAssetManager().get("scorefont.fnt",
				BitmapFont.class);
		scorePopupFont = mainGame.getAssetManager().get("scorepopupfont.fnt",
				BitmapFont.class);
		gameSkin = mainGame.getAssetManager().get(Constans.MENUSKIN_FILE, Skin.class);
		tileBG = new TiledDrawable(this.bgTextureRG);

		stage = new Stage(viewport);
		
		// Depends on the camera's y set above, so it must follow the camera setup.
		LINE_Ys = new float[4];
		LINE_Ys[0] = 1000;
		LINE_Ys[1] = camera.position.y;// line 640
		LINE_Ys[2] = camera.position.y - 200;
		LINE_Ys[3] = camera.position.y - 400;

		// Listens on the whole stage, so taps on an open dialog reach it too; the state check
		// keeps those taps from firing shots.
		stage.addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				if (currentState == GameState.playing) {
					shootOut(x, y);
				}
				super.tap(event, x, y, count, button);
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				if (currentState == GameState.playing) {
					// A drag is refused only once the camera is already past the edge limit in
					// that direction, so one step can overshoot it, and dragging back is still
					// allowed.
					if (deltaX < 0) {
						if (camera.position.x < -HALF_STAGE_W
								+ HALF_SCREEN_W)
							return;
					} else if (deltaX > 0) {
						if (camera.position.x > HALF_STAGE_W
								- HALF_SCREEN_W)
							return;
					}
					// The camera moves half the drag distance, so a 100-unit drag shifts the view
					// 50.
					camera.position.set(camera.position.x + deltaX / 2,
							camera.position.y, 0);
					camera.update();
				}
				super.pan(event, x, y, deltaX, deltaY);
			}

		});

		// setUpLevel, called below, needs this random, the lane lists and the cloud list, so these
		// must be created first.
		gameRandom = new Random();
		zombieList = new ArrayList<ArrayList<ZombieMen>>();
		for (int i = 0; i < 4; i++)// NUMBER OF ZOMBIE LAN
			zombieList.add(new ArrayList<ZombieMen>());

		batch = (SpriteBatch) stage.getBatch();
		cloudList = new ArrayList<Cloud>();

		Gdx.input.setInputProcessor(stage);
		// Fires every 0.1 s after a 0.1 s delay; until currentState is set below, no branch
		// matches and a tick does nothing.
		levelTimer = Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				if (currentState == GameState.playing) {
					timeCount--;

					// From 1200 the clock first drops at 1190 and reaches 0 exactly when timeCount
					// does.
					if (timeCount % 10 == 0)
						clockTime--;

					// The branches exclude each other, so at 200, at 50 and on the FontZombie tick
					// the regular every-5-ticks spawn is skipped.
					if (timeCount == 0)
						currentState = GameState.finish;
					else if (timeCount == 200 || timeCount == 50) {
						// Bursts of 5 to 14 calls, each still capped by the MAX_ZOMBIE test in
						// initZombie.
						int randomNum = gameRandom.nextInt(10) + 5;
						for (int i = 0; i < randomNum; i++)
							initZombie();
					} else if (timeCount == timeToDeloyZombie) {
						createFontZombie();
					} else if (timeCount % 5 == 0) {
						initZombie();
					}
				} else if (currentState == GameState.finish) {
					timeToShowResult++;
					// The dialog opens one second after time-out; the counter keeps rising, so
					// this fires once until setUpLevel resets it.
					if (timeToShowResult == 10)
						levelComplete();
				} else if (currentState == GameState.prelevel) {
					timeToShowResult++;
					if (timeToShowResult == 10) {
						currentState = GameState.playing;
						AudioManager.instance.play(Constans.SOUND_LVL_START);
						timeToShowResult = 0;
					}
				} else if (currentState == GameState.reload) {
					// One bullet per tick, so an empty gun refills in 0.6 s and play resumes.
					remainBullet++;
					if (remainBullet == TOTAL_BULLET)
						currentState = GameState.playing;
				}
			}
		}, 0.1f, 0.1f);

		setUpLevel();
		
		currentState = GameState.prelevel;

		super.show();
	}

	/**
	 * Clearing the field lets createFontZombie build another; draw skips it while null.
	 */
	public void removeChild() {
		fontZombie = null;
	}

	/**
	 * Does nothing while a FontZombie exists; its type is drawn from the scoring types 0 to 2, and
	 * it starts at the camera's x.
	 */
	public void createFontZombie() {
		int direction = 1;
		if (!gameRandom.nextBoolean())
			direction = -1;
		int type = gameRandom.nextInt(3);
		if (fontZombie == null){
			AudioManager.instance.play(Constans.SOUND_ZOMBIE_1);
			fontZombie = new FontZombie(zombieTRs[type], 100, 160,
					this.camera.position.x, -200, 600, 800, this, direction, 100);
		}
		
	}

	/**
	 * Lays 16 clouds 300 apart from the stage's left edge, each jittered up to 100 in x and
	 * sitting 400 to 500 above the camera.
	 */
	private void createCloud() {
		for (int i = 0; i < 16; i++) {
			int rnd = gameRandom.nextInt(4);
			Cloud cloud = new Cloud(cloudRGs[rnd], -HALF_STAGE_W + i * 300
					+ gameRandom.nextFloat() * 100, camera.position.y + 400
					+ gameRandom.nextFloat() * 100, 0.1f);
			cloudList.add(cloud);
		}
		Gdx.app.log(TAG, cloudList.size() + "zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
	}

	private void initZombie() {
		numOfActiveZombie = getAliveZombie();

		// The cap uses >, so spawning still happens at 25 listed zombies and the total can reach
		// 26.
		if (getAliveZombie() > MAX_ZOMBIE)
			return;

		int type;
		int direction;
		boolean isDodge;

		// Example: index 31 picks type 4, a point-losing zombie.
		type = gameRandom.nextInt(INIT_ZOMBIE_RATE.length);
		type = INIT_ZOMBIE_RATE[type];//0-1-2-3-4-5

		if (gameRandom.nextBoolean())
			direction = 1;
		else
			direction = -1;

		int tileW, tileH, zombieWHAndScoreType;
		float zombieW, zombieH;
		float movementSpeed, y;
		int score;
		TextureRegion textureRegion = zombieTRs[type];

		if (type == ZOMBIE_PLANE) {// ignore path line,fix zombie plane lane
			tileW = PLANE_TILE_W;
			tileH = PLANE_TILE_H;
			zombieWHAndScoreType = 0;
			zombieW = 100;
			zombieH = 75;
			y = LINE_Ys[0];
			score = 1;
		}else if(type == 0 || type == 1 || type == 2){//nomal zombie men 
			tileW = 100;
			tileH = 160;
			zombieWHAndScoreType = gameRandom.nextInt(3) + 1;
			zombieW = ZOMBIE_SIZES[zombieWHAndScoreType][0];
			zombieH = ZOMBIE_SIZES[zombieWHAndScoreType][1];
			y = LINE_Ys[zombieWHAndScoreType];
			score = 1;
			
			// Three of 20 outcomes play one of three groans, so about 15 percent of these spawns
			// make a sound.
			int randomSound = gameRandom.nextInt(20);
			if (randomSound < 3){
				switch(randomSound){
				case 0:
					AudioManager.instance.play(Constans.SOUND_ZOMBIE_1);
					break;
				case 1:
					AudioManager.instance.play(Constans.SOUND_ZOMBIE_2);
					break;
				case 2:
					AudioManager.instance.play(Constans.SOUND_ZOMBIE_3);
					break;
				}
			}
				
		}else{// zombie that costs points when hit
			// Types 3 and 4 follow the same lane rules but start from -1, so hitting them costs
			// the lane's points.
			tileW = 100;
			tileH = 160;
			zombieWHAndScoreType = gameRandom.nextInt(3) + 1;
			zombieW = ZOMBIE_SIZES[zombieWHAndScoreType][0];
			zombieH = ZOMBIE_SIZES[zombieWHAndScoreType][1];
			y = LINE_Ys[zombieWHAndScoreType];
			score = -1;
		}
		
		// Example: type 1 in lane 2 at level 0 gets 0.3 + 0.4 = 0.7, negated when direction is -1.
		movementSpeed = (ZOMBIE_SPEEDS[type]
				+ LANES_SPEED_ADDED[zombieWHAndScoreType]+increaseLevelSpeed)
				* direction;

		int side;
		if (gameRandom.nextBoolean())
			side = 1;
		else
			side = -1;
		
		float x ;
		
		//make sure zombie spawns out of player sight
		do {
			// Candidates lie within 60 percent of the half stage on the chosen side; the loop
			// redraws until x is outside half a screen width of the camera.
			x = HALF_STAGE_W * 0.6f * gameRandom.nextFloat() * side;

			if(onPlayerSight(x))
				isDodge = true;
			else
				isDodge = false;
			
		} while (isDodge);

		// Example: a type 3 zombie in lane 1 scores -1 × 15 = -15.
		score = score * SCORE_SIZE[zombieWHAndScoreType];

		//y change by lane
		ZombieMen zombieMen = new ZombieMen(textureRegion, tileW, tileH, x, y,
				zombieW, zombieH, movementSpeed, this, direction, score);
		zombieList.get(zombieWHAndScoreType).add(zombieMen);
		numOfZombie++;
	}

	/**
	 * Counts every listed zombie in the four lanes without checking isAlive.
	 */
	private int getAliveZombie() {
		return zombieList.get(0).size() + zombieList.get(1).size()
				+ zombieList.get(2).size() + zombieList.get(3).size();
	}

	private boolean onPlayerSight(float x) {
		if (x < this.camera.position.x -HALF_SCREEN_W)
			return false;
		else if (x > this.camera.position.x +HALF_SCREEN_W)
			return false;
		return true;
	}

	/**
	 * Nothing below 21 downs; above that, accuracy over 95, 90, 80 or 70 earns 1000, 700, 500 or
	 * 300.
	 */
	private int getBonus(int accuracy) {
		if (accuracy > 95 && zombieDown > 20)
			return 1000;
		else if (accuracy <= 95 && accuracy > 90 && zombieDown > 20)
			return 700;
		else if (accuracy <= 90 && accuracy > 80 && zombieDown > 20)
			return 500;
		else if (accuracy <= 80 && accuracy > 70 && zombieDown > 20)
			return 300;
		else 
			return 0;
	}

	private void levelComplete() {
		AudioManager.instance.play(Constans.SOUND_TIME_OUT);
		String zombieDownStr = "Zombies down:" + zombieDown;
		Gdx.app.log(TAG, "Zombie down:" + zombieDown+"zzzzzzzzzzzzzzz"+bulletUsed);
		// Example: 22 downs from 25 shots gives 88 percent and a 500 bonus; with no shots, 0f/0 is
		// NaN and Math.round gives 0.
		int accuracy = Math.round(100f * zombieDown / bulletUsed);
		int bonus = getBonus(accuracy);
		gameScore +=bonus;
		String accuracyStr = "Accuracy:" + accuracy + "%" + " Bonus:"+bonus;
		String totalScoreStr = "Total:" + gameScore;
		// gameScore carries over between levels, so targets are cumulative: level 1 needs 2000,
		// level 3 needs 6000.
		int levelTarget = (gameLevel +1)*2000;
		String targetStr = "Level target:"+levelTarget;
		boolean isWin;
		if(gameScore >= levelTarget)
			isWin = true;
		else
			isWin =false;
			
		String nextButtonStr;
		String title ;
		if(isWin){
			title ="VICTORY!";
			nextButtonStr = "NEXT";
			// The level rises before NEXT is tapped, so the following prelevel label already shows
			// the new number.
			gameLevel++;
			tempScore = gameScore;
		}else{
			title ="FAILED";
			nextButtonStr = "BACK";
		}
		
		final MessageBox messageBox = new MessageBox("", gameSkin, "dialog");
		messageBox.setUpFinish(title, zombieDownStr, accuracyStr, targetStr,totalScoreStr, nextButtonStr, 0, 360,720,720,isWin);
		// isWin is assigned twice, so a final copy is needed for the listener below.
		final boolean win = isWin;
		messageBox.getNextButton().addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				AudioManager.instance.play(Constans.SOUND_BUTTON);
				messageBox.remove();
				if(win)
					nextLevel();
				else
					gameOver();
				super.tap(event, x, y, count, button);
			}
		});
		stage.addActor(messageBox);
		mainGame.showInterstitialAd();
	}
	
	private void gameOver(){
		// Offers the rescue only if it is unused and MainGame reports a loaded reward; otherwise
		// it returns to the menu.
		if(!isSaveMeUsed && mainGame.getIsRewardLoaded()){
			showSaveMeBox();
		}else{
			mainGame.showInterstitialAd();
			mainGame.backMenu();
		}
	}
	
	private void showSaveMeBox(){
		final MessageBox saveBox = new MessageBox("", gameSkin, "dialog");
		saveBox.setMeSetup("Watch a video to save your life", "Yes", "Cancel", 0, 440, 720, 450);

		saveBox.getNextButton().addListener(new ActorGestureListener() {

			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				AudioManager.instance.play(Constans.SOUND_BUTTON);
				saveBox.remove();
				mainGame.showRewardVideoHint();
				super.tap(event, x, y, count, button);
			}
		});

		saveBox.getCancelButton().addListener(new ActorGestureListener() {
			@Override
			public void tap(InputEvent event, float x, float y, int count,
					int button) {
				AudioManager.instance.play(Constans.SOUND_BUTTON);
				saveBox.remove();
				mainGame.backMenu();
				mainGame.showInterstitialAd();
				super.tap(event, x, y, count, button);
			}
		});

		stage.addActor(saveBox);
	}
	
	/**
	 * Marks the rescue as spent, then restarts the failed level from the last saved score.
	 */
	public void rewardPlayer(){
		isSaveMeUsed = true;
		replayLevel();
	}
	private void replayLevel(){
		gameScore = tempScore;
		setUpLevel();
		currentState = GameState.prelevel;
	}
	
	/**
	 * The score is saved and speed raised before setUpLevel resets the per-level counters; blue
	 * and green each drop 0.1 while above 0.1, darkening the clear colour.
	 */
	private void nextLevel(){
		mainGame.saveInt(Constans.SAVE_SCORE, gameScore);
		
		increaseLevelSpeed += INCREASE_SPEED_BY_LEVEL;
		if(blueColor>0.1f)
			blueColor -=0.1f;
		if(greenColor>0.1f)
			greenColor -=0.1f;
		
		setUpLevel();
		currentState = GameState.prelevel;
	}

	/**
	 * Resets only per-level state; gameScore, gameLevel, increaseLevelSpeed and the colours
	 * persist.
	 */
	private void setUpLevel() {
		for (ArrayList<ZombieMen> list : zombieList)
			list.clear();
		cloudList.clear();
		this.createCloud();
		fontZombie = null;
		timeCount = LEVEL_TIME;
		clockTime = CLOCK_TIME;
		remainBullet = TOTAL_BULLET;
		numOfZombie = 0;
		zombieDown = 0;
		timeToShowResult = 0;
		this.bulletUsed = 0;
		// Leaves 500 to 899 ticks, so the FontZombie arrives about 30 to 70 seconds into the
		// level.
		timeToDeloyZombie = gameRandom.nextInt(400) + 500;

	}

	/**
	 * Removes from the first lane list holding the zombie; an unlisted reference is ignored.
	 */
	public void removeChild(ZombieMen zombieMen) {
		for (ArrayList<ZombieMen> list : zombieList)
			if (list.contains(zombieMen)) {
				list.remove(zombieMen);
				break;
			}
	}

	/**
	 * Only switches state; the timer then refills the bullets.
	 */
	private void reload() {
		AudioManager.instance.play(Constans.SOUND_RELOAD);
		currentState = GameState.reload;
	}

	@Override
	public void render(float delta) {

		clearScreen();
		stage.act(delta);
		draw(delta);

		super.render(delta);
	}
	
	public void removeChild(Cloud cloud){
		if(cloudList.contains(cloud))
			cloudList.remove(cloud);
	}

	private void shootOut(float x, float y) {
		xShot = x - 20;
		yShot = y - 20;

		// Every fired shot counts in bulletUsed, hit or miss, which sets accuracy in
		// levelComplete.
		if (remainBullet > 0) {
			remainBullet--;
			AudioManager.instance.play(Constans.SOUND_SHOOT);
			isShooting = true;
			bulletUsed++;

			int addScore;
			// While the FontZombie is alive, every shot calls its getHit with no position test
			// here.
			if(fontZombie!=null && fontZombie.isAlive()){
				addScore = fontZombie.getHit();
				gameScore +=addScore;
				String s = addScore > 0 ? "+" + addScore : addScore + "";
				final ScorePopup scorePopup = scorePopupPool.obtain();
				scorePopup.init(scorePopupFont, s, x, y);
				scorePopups.add(scorePopup);
			}
				
			// Lanes are scanned 0 to 3 and the return stops at the first alive zombie under the
			// tap, so a shot hits at most one and planes take priority.
			for (final ArrayList<ZombieMen> list : zombieList) {
				for (int i = 0; i < list.size(); i++) {
					if (overlap(x, list.get(i).getX(), list.get(i).getWidth())
							&& overlap(y, list.get(i).getY(), list.get(i)
									.getHeight())
							&& list.get(i).isAlive()) {

						addScore = list.get(i).getHit();
						// A negative score plays the penalty sound and is not counted in
						// zombieDown.
						if (addScore < 0) {
							AudioManager.instance.play(Constans.SOUND_CIVIL_HIT);
						} else {
							zombieDown++;
						}
						
						gameScore += addScore;
						String s = addScore > 0 ? "+" + addScore : addScore
								+ "";

						final ScorePopup scorePopup = scorePopupPool.obtain();
						scorePopup.init(scorePopupFont, s, x, y);
						scorePopups.add(scorePopup);

						return;
					}
				}
			}

		} else {
			// With the gun empty, only a tap on the reload button's area, drawn at y 200 under the
			// camera, starts reloading.
			if (overlap(x, camera.position.x - reloadButtonW_HALF,
					reloadTexture.getRegionWidth())
					&& overlap(y, 200, reloadTexture.getRegionHeight())) {
				reload();
			} else
				AudioManager.instance.play(Constans.SOUND_OUT_AMMO);
		}

	}

	/**
	 * True when the values are strictly less than size apart on either side; with x2 80 and size
	 * 70, 100 passes but 10 fails.
	 */
	private boolean overlap(float x1, float x2, float size) {
		if (Math.abs(x1 - x2) < size)
			return true;
		else
			return false;
	}

	private void draw(float delta) {

		batch.setProjectionMatrix(camera.projection);
		batch.setTransformMatrix(camera.view);

		batch.begin();
		// Covers five screen widths centred on x 0, wider than the four-width stage panning is
		// limited to.
		tileBG.draw(batch, -STAGE_BG_W_HALF, 0, STATE_BG_W, 970);

		// CLOUDS
		for (int i = 0; i < cloudList.size(); i++) {
			cloudList.get(i).draw(batch);
		}

		// ZOMBIES
		for (ArrayList<ZombieMen> list : zombieList) {
			for (int i = 0; i < list.size(); i++) {
				int size = list.size();
				if (Math.abs(list.get(i).getPosition().x) > HALF_STAGE_W)
					list.remove(i);
				else
					list.get(i).update(delta, this.batch);
				// Either branch can remove the zombie at i (update does once it has died), and the
				// next one then stands at i.
				if (list.size() < size)
					i--;
			}
		}

		if (fontZombie != null)
			fontZombie.update(delta, batch);

		// Smoke shows for exactly one frame per shot.
		if (isShooting) {
			batch.draw(this.smokeTexture, xShot, yShot);
			isShooting = false;
		}

		// SCORE TEXT
		scoreFont.draw(batch, "" + zombieDown, camera.position.x - Constans.VIEWPORT_W_HALF, 250);
		scoreFont.draw(batch, "" + clockTime, camera.position.x - 20,
				camera.position.y + Constans.VIEWPORT_H_HALF - 30);
		scoreFont.draw(batch, "" + gameScore, camera.position.x - Constans.VIEWPORT_W_HALF,
				camera.position.y + Constans.VIEWPORT_H_HALF - 30);

		// Icons start 3.3 widths left of the camera and step 1.1 widths, so six span about -3.3 to
		// 3.2 widths.
		for (int i = 0; i < remainBullet; i++)
			batch.draw(bulletTexture, camera.position.x - 3.3f
					* bulletTexture.getRegionWidth() + bulletTexture.getRegionWidth()*i*1.1f, 200);

		if (remainBullet == 0) {
			reloadCount++;
			// While empty, the button is skipped every 20th frame, so it flickers.
			if (reloadCount == 20) {
				reloadCount = 0;
			} else {
				batch.draw(reloadTexture, camera.position.x
						- reloadButtonW_HALF, 200);
			}
		}

		// Stepping the index back after a removal keeps the popup shifted into that slot from
		// being skipped.
		for (int i = 0; i < scorePopups.size; i++) {
			ScorePopup pop = scorePopups.get(i);
			if (!pop.getIsAlive()) {
				scorePopups.removeIndex(i--);
				scorePopupPool.free(pop);
				continue;
			}
			pop.draw(batch, delta);
		}
		
		if(currentState == GameState.prelevel)
			uiFont.draw(batch, "Level "+(gameLevel+1), camera.position.x - 100, camera.position.y+50);

		// The stage's batch must end here, since stage.draw begins it again to draw dialogs on
		// top.
		batch.end();
		stage.draw();

	}

	private void clearScreen() {
		// Uses the colours that nextLevel darkens level by level.
		Gdx.gl.glClearColor(redColor, greenColor, blueColor, 0.9f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		viewport.update(width, height);
	}

	@Override
	public void hide() {
		// A run that is left stops ticking, so it no longer spawns, plays sounds or ends unseen,
		// and releases its stage with the stage's own batch; show makes new ones.
		levelTimer.cancel();
		stage.dispose();
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
