/*
 * Platform services the game core calls for ads, reward video and leaderboards.
 */
package com.prirario.core;

public interface ActionResolver {
    void showInterstitial();

    void showLeaderboard(int score);

    void showRewardVideo();

    boolean getIsRewardLoaded();
}
