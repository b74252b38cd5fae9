// Stand-in for Google Play games: screens are intents of its own actions; scores, unlocks and steps
// are kept on the client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games
{
	public static final String ACTION_LEADERBOARD = "games.LEADERBOARD";
	public static final String ACTION_ALL_LEADERBOARDS = "games.ALL_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "games.ACHIEVEMENTS";
	public static final String EXTRA_LEADERBOARD_ID = "games.LEADERBOARD_ID";

	public static final class Leaderboards
	{
		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return new Intent(ACTION_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_ALL_LEADERBOARDS);
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			// Keeps the larger score, whereas real leaderboards may rank smaller scores better.
			client.bestScores.merge(leaderboardId, score, Math::max);
		}
	}

	public static final class Achievements
	{
		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent(ACTION_ACHIEVEMENTS);
		}

		public static void unlock(GoogleApiClient client, String achievementId)
		{
			client.unlockedAchievements.add(achievementId);
		}

		public static void increment(GoogleApiClient client, String achievementId, int steps)
		{
			// Sums steps with no cap at the achievement's total, unlike the service.
			client.achievementSteps.merge(achievementId, steps, Integer::sum);
		}
	}
}
