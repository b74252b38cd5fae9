/*
 * In the tests Main implements these. Show calls made while signed out start sign-in and open
 * their screen afterwards, while score and achievement calls made signed out are dropped.
 */
package com.bxgoogle;

// Google Play calls the native game makes into Java
public interface IGooglePlayServices
{
	void googleServicesShowLeaderboard(String nativeLeaderboardID);
	void googleServicesShowLeaderboards();
	void googleServicesShowAchievements();
	void googleServicesUnlockAchievement(String nativeAchievementID);
	void googleServicesUnlockIncrementalAchievement(String nativeAchievementID, int steps);
	void googleServicesShowPlusOne();
	void googleServicesHidePlusOne();
	void googleServicesSignIn();
	void googleServicesSubmitScore(String nativeLeaderboardID, long score);
	boolean isGoogleServicesSignedIn();
}
