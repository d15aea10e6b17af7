/*
 * Android implementation of the game's platform services that forwards each ad, reward and
 * leaderboard request unchanged to the launcher activity, which handles the threading and state.
 */
package com.prirario.core;

import android.os.Handler;

public class ActionResolverAndroid implements ActionResolver {

    AndroidLauncher androidLauncher;
    Handler handler;

    public ActionResolverAndroid(AndroidLauncher androidLauncher) {
        // A no-argument Handler binds to the looper of the thread that constructs it.
        handler = new Handler();
        this.androidLauncher = androidLauncher;
    }

    @Override
    public void showInterstitial() {
        androidLauncher.showInterstitialAd();
    }

    @Override
    public void showLeaderboard(int score) {
        androidLauncher.showLeaderboard(score);
    }

    @Override
    public void showRewardVideo() {
        androidLauncher.showRewardVideo();
    }

    @Override
    public boolean getIsRewardLoaded() {
        return androidLauncher.getIsRewardLoaded();
    }

}
