/*
 * Hosts the libGDX game inside an Android activity and supplies the platform services that the
 * game calls through the resolver: a bottom banner, interstitial and rewarded video ads, and a
 * Google Play Games leaderboard. Requests from the game are moved onto the UI thread where the ads
 * are shown. Ad and sign-in callbacks feed back into MainGame through backMenu and rewardPlayer. A
 * leaderboard request stores its score and then runs a connect, sign-in resolution and reconnect
 * chain, which the mSignInClicked and mResolvingConnectionFailure flags coordinate. The back key
 * is intercepted to show either a quit-to-menu dialog or an exit dialog, depending on whether a
 * round is running.
 */
package com.prirario.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

public class AndroidLauncher extends AndroidApplication
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        RewardedVideoAdListener {

    private final String TAG = getClass().getName();

    private MainGame mainGame;
    private View gameView;
    private AdView bannerAd;

    //Interstitial Ad and Rewarded Video
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * True from a completed load until the video is rewarded or closed without a reward; the game
     * polls it through getIsRewardLoaded.
     */
    private boolean isRewardVideoLoaded;
    /**
     * Cleared when a video is shown and set by onRewarded, so the close callback can tell a
     * finished video from an abandoned one.
     */
    private boolean isPlayerGetReward;

    private ActionResolverAndroid actionResolverAndroid;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Score held while the client connects; onConnected submits it once the connection is up.
     */
    private int tempSaveScore;
    private boolean mAutoStartSignInFlow;
    private final static int RC_LEADERBOARD = 10003;
    /**
     * Blocks a second sign-in resolution while one is on screen; it is cleared when the resolution
     * result arrives or when a resolution cannot be started.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mSignInClicked = false;
    boolean mInSignInFlow = false;
    /**
     * Request code that onActivityResult matches to recognise the result of the sign-in
     * resolution.
     */
    private static int RC_SIGN_IN = 9001;

    @Override
    public void onRewardedVideoAdLoaded() {
        isRewardVideoLoaded = true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A close with no onRewarded before it means the video was abandoned: the used ad is
        // replaced, the player is told why, and the round ends with a return to the menu.
        if (!isPlayerGetReward) {
            //LOAD ANOTHER ONE!
            isRewardVideoLoaded = false;
            loadRewardedVideoAd();
            Toast.makeText(getApplicationContext(), "You must watch full video to earn the reward!", Toast.LENGTH_SHORT).show();
            mainGame.backMenu();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        Toast.makeText(this, getString(R.string.reward_notice), Toast.LENGTH_SHORT).show();
        // The shown ad is used up, so the flag drops and a new load is requested; setting
        // isPlayerGetReward stops the later close callback from sending the player to the menu.
        isRewardVideoLoaded = false;
        loadRewardedVideoAd();

        isPlayerGetReward = true;
        mainGame.rewardPlayer();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    public void showRewardVideo() {
        // Callers may be on the libGDX render thread, but the ad has to be checked and shown on
        // the UI thread. When nothing is loaded the call only requests a load, so the game sees no
        // video and can ask again once getIsRewardLoaded turns true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    // Cleared only after show starts, so whether onRewarded runs during playback
                    // decides the outcome at close.
                    isPlayerGetReward = false;
                } else {
                    loadRewardedVideoAd();
                }
            }
        });
    }

    public boolean getIsRewardLoaded() {
        return isRewardVideoLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Stops the screen from dimming and locking while the game runs without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The resolver is created before the game because MainGame takes it in its constructor,
        // and initializeForView needs the game to build its view.
        actionResolverAndroid = new ActionResolverAndroid(this);
        mainGame = new MainGame(actionResolverAndroid);

        gameView = initializeForView(mainGame, config);

        // The game view fills a RelativeLayout so the banner can sit on top of its bottom edge,
        // centred horizontally.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.addView(gameView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Banner only when a network is available
        if (isNetworkConnected()) {
            // setupBanner starts loading before the view is attached; if there is no network at
            // start, bannerAd stays null and no banner is added later in this activity.
            setupBanner();

            relativeLayout.addView(bannerAd, adParams);
        }

        // The client is only built here: it connects when a leaderboard is requested, and onStop
        // disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        setContentView(relativeLayout);

        // Both full-screen ad types start loading at once so that one may be ready by the first
        // request.
        setUpInterstitialAd();
        setUpRewardAd();

        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the interstitial, starts the first load and registers a listener that reloads after
     * each close, so a fresh ad is requested after every show.
     */
    private void setUpInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        //Load the next one after the ad is closed
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        });
    }
    /**
     * Reports only that some network is active, not that it reaches the internet; a null active
     * network means the device is offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void setupBanner() {
        bannerAd = new AdView(this);
        bannerAd.setVisibility(View.VISIBLE);
        bannerAd.setBackgroundColor(Color.BLACK);
        bannerAd.setAdUnitId(getString(R.string.banner_id));
        // SMART_BANNER sizes the banner to the screen width.
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Runs on the UI thread like showRewardVideo. A request made while no ad is ready only starts
     * a load, so that call shows nothing; for example, if quitting a round finds no ad ready, the
     * player returns to the menu without an ad.
     */
    public void showInterstitialAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        });
    }

    private void setUpRewardAd() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    /**
     * Loads into the shared rewarded instance; success arrives in onRewardedVideoAdLoaded, and a
     * failed load leaves isRewardVideoLoaded false.
     */
    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd(getString(R.string.reward_id), new AdRequest.Builder().build());
    }

    /**
     * Reads as disconnected when the client has not been built yet.
     */
    private boolean isGoogleConnect() {
        return mGoogleApiClient == null ? false : mGoogleApiClient.isConnected();
    }

    /**
     * When connected, the score is submitted and the board opens at once. Otherwise the score is
     * stored, a user-driven connect begins, and the board opens later from onConnected, possibly
     * after a sign-in screen. A second request before the connect finishes overwrites the stored
     * score.
     */
    public void showLeaderboard(int score) {
        if (isGoogleConnect()) {
            postAndShowScore(score);
        } else {
            log("Score:", "zzzz");
            tempSaveScore = score;
            initGoogleService();
        }
    }

    private void initGoogleService() {
        // Marks the connect as user-driven, so onConnected opens the board and onConnectionFailed
        // launches the sign-in resolution.
        mSignInClicked = true;
        mGoogleApiClient.connect();
    }

    /**
     * Scores of zero or less are not submitted, but the board still opens; for example, a player
     * with no saved best gets 0 from MainGame.getSaveScore, so only the board is shown.
     */
    private void postAndShowScore(int score) {
        if (score > 0)
            Games.Leaderboards.submitScore(mGoogleApiClient,
                    getString(R.string.leaderboard_best_scores), score);
        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                getString(R.string.leaderboard_best_scores)), RC_LEADERBOARD);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only a connect that a leaderboard request started submits the stashed score and opens the
        // board; the reconnect from onConnectionSuspended does not.
        if (mSignInClicked) {
            mSignInClicked = false;
            postAndShowScore(tempSaveScore);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (mResolvingConnectionFailure) {
            // already resolving
            return;
        }

        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            // The flags are cleared before resolving so that a later failure of the same attempt
            // does not start a second resolution. If BaseGameUtils cannot start one it returns
            // false, and the guard is lifted so the next leaderboard request can try again.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            if (!BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, getString(R.string.signin_other_error))) {
                mResolvingConnectionFailure = false;
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in resolution has ended, so a later leaderboard request may start another; a
        // successful sign-in connects and opens the board it was started for.
        if (requestCode == RC_SIGN_IN) {
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK)
                initGoogleService();
        }
    }

    /**
     * Shown by the back key during a round: cancel keeps playing, quit shows an interstitial and
     * returns to the menu, and rate opens the game's page but leaves the dialog open.
     */
    private void quitGameDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View exitView = getLayoutInflater().inflate(R.layout.quit_game_box, null);

        builder.setView(exitView);

        final AlertDialog dialog = builder.create();

        final Button cancelButton = exitView.findViewById(R.id.cancel_quit_button);
        final Button quitButton = exitView.findViewById(R.id.confirm_exit_button);
        final Button rateButton = exitView.findViewById(R.id.rate_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial call only posts to the UI thread, so the menu switch and dialog
                // close go ahead without waiting for the ad.
                showInterstitialAd();
                mainGame.backMenu();
                dialog.cancel();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateGame();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // The key is handled here only once the game exists. isGame picks the dialog: a running
        // round gets the quit-to-menu dialog, and any other screen gets the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && mainGame != null) {
            if (mainGame.isGame()) {
                quitGameDialog();
            } else {
                createExitDialog();
            }
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }

        return super.onKeyDown(keyCode, e);
    }

    /**
     * Shown by the back key outside a round; quit finishes the activity, and rate opens the game's
     * page and closes the dialog.
     */
    private void createExitDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View exitView = getLayoutInflater().inflate(R.layout.exit_game_box, null);
        builder.setView(exitView);
        final AlertDialog dialog = builder.create();

        final Button cancelButton = exitView.findViewById(R.id.cancel_quit_button);
        final Button quitButton = exitView.findViewById(R.id.confirm_exit_button);
        final Button rateButton = exitView.findViewById(R.id.rate_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateGame();
                dialog.cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

    private void rateGame() {
        Uri webpage = Uri.parse(getString(R.string.game_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Skips the launch when no installed app can handle the link, which would otherwise throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }

    }

    @Override
    protected void onStop() {
        // Each return to the foreground starts disconnected, so the next leaderboard request
        // reconnects through initGoogleService.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mInSignInFlow) {

        }
    }

}
