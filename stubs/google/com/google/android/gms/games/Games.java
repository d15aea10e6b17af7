// Stand-in for Google Play Games' Games (not served by Maven Central): keeps each player's best
// score per leaderboard in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;

public class Games {

    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static class LeaderboardsApi {
        /**
         * Scores live only in this process's memory, keyed by account name and leaderboard id, not
         * on Play Games servers.
         */
        private static final Map<String, Long> best = new HashMap<String, Long>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            String key = client.getAccountName() + "/" + leaderboardId;
            Long kept = best.get(key);
            if (kept == null || score > kept) {
                best.put(key, score);
            }
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
            intent.putExtra("leaderboardId", leaderboardId);
            Long kept = best.get(client.getAccountName() + "/" + leaderboardId);
            if (kept != null) {
                intent.putExtra("score", kept.longValue());
            }
            return intent;
        }
    }
}
