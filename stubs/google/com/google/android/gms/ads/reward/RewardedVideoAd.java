// Stand-in for Google Mobile Ads' RewardedVideoAd (not served by Maven Central): a fake video whose callbacks are posted on the main looper.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public static final long VIDEO_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(new Runnable() {
            public void run() {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        handler.post(new Runnable() {
            public void run() {
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
            }
        });
        // No video plays: onRewarded and onRewardedVideoAdClosed fire after a fixed VIDEO_MS, not
        // when a real viewer finishes and closes it.
        handler.postDelayed(new Runnable() {
            public void run() {
                l.onRewarded(new RewardItem() {
                });
                l.onRewardedVideoAdClosed();
            }
        }, VIDEO_MS);
    }
}
