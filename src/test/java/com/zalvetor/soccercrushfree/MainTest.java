package com.zalvetor.soccercrushfree;

import static android.app.Activity.*;
import static com.bx.googleplayservices.RequestCodes.*;
import static com.google.android.gms.games.Games.*;
import static com.google.example.games.basegameutils.BaseGameActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import com.cytelor.marmalade.bxcustom.BxActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.*;
import java.util.function.Consumer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	@Before
	public void installPlayServices()
	{
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(services);
	}

	/**
	 * setup runs Main through onCreate and onResume before any assertion.
	 */
	private ActivityController<Main> launch()
	{
		android.content.Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(Main.class, intent).setup();
	}

	/**
	 * Asserts that the next request is sign-in, answers it with resultCode, and returns what Main
	 * starts next, which is null when nothing was waiting.
	 */
	private static IntentForResult signIn(Main main, int resultCode)
	{
		IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RC_SIGN_IN, signIn.requestCode);
		shadowOf(main).receiveResult(signIn.intent, resultCode, null);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/**
	 * Runs the call signed out, where it must start sign-in and open the screen once that
	 * succeeds, then signed in, where it must open it at once; both screens need the given action,
	 * request code and ID.
	 */
	private void assertOpensScreen(Consumer<Main> call, String action, int requestCode, String leaderboardId)
	{
		Main main = launch().get();
		call.accept(main);
		IntentForResult afterSignIn = signIn(main, RESULT_OK);
		call.accept(main);
		for (IntentForResult screen : List.of(afterSignIn, shadowOf(main).getNextStartedActivityForResult()))
		{
			assertEquals(action, screen.intent.getAction());
			assertEquals(requestCode, screen.requestCode);
			assertEquals(leaderboardId, screen.intent.getStringExtra(EXTRA_LEADERBOARD_ID));
		}
	}

	@Test
	public void launchAddsHiddenPlusOneAndClearsNotifications()
	{
		// Posted before launch so that the count of zero below proves launching clears existing
		// notifications.
		notifications.notify(1, new Notification());
		ActivityController<Main> controller = launch();
		Main main = controller.get();
		assertSame(main, BxActivity.singleton);
		// The flags are bits, 4 | 1 | 2 = 7, so all three clients must be requested.
		assertEquals(CLIENT_APPSTATE | CLIENT_GAMES | CLIENT_PLUS, main.getApiClient().clients);
		assertSame(main.getWindow().getDecorView(), main._mPlusOneMediumButton.getRootView());
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
		assertEquals("https://play.google.com/store/apps/details?id=com.zalvetor.soccercrushfree", main._mPlusOneMediumButton.url);
		assertEquals(0, shadowOf(notifications).size());
		assertTrue(BxActivity.isAppRunning());
		// isAppRunning follows the lifecycle, true after setup and false after destroy, which is
		// what the reminder receiver checks.
		controller.pause().stop().destroy();
		assertFalse(BxActivity.isAppRunning());
	}

	@Test
	public void failedSignInDropsWaitingRequests()
	{
		Main main = launch().get();
		main.googleServicesShowAchievements();
		// A cancelled sign-in drops the waiting achievements screen, and a later successful
		// sign-in opens nothing.
		assertNull(signIn(main, RESULT_CANCELED));
		assertFalse(main.isGoogleServicesSignedIn());
		main.googleServicesSignIn();
		assertNull(signIn(main, RESULT_OK));
		assertTrue(main.isGoogleServicesSignedIn());
	}

	@Test
	public void showLeaderboard()
	{
		assertOpensScreen(m -> m.googleServicesShowLeaderboard("lb"), ACTION_LEADERBOARD, REQUEST_LEADERBOARDS, "lb");
	}

	@Test
	public void showAllLeaderboards()
	{
		assertOpensScreen(Main::googleServicesShowLeaderboards, ACTION_ALL_LEADERBOARDS, REQUEST_ALL_LEADERBOARDS, null);
	}

	@Test
	public void showAchievements()
	{
		assertOpensScreen(Main::googleServicesShowAchievements, ACTION_ACHIEVEMENTS, REQUEST_ACHIEVEMENTS, null);
	}

	@Test
	public void scoresAndAchievementsAreSentOnlyWhenSignedIn()
	{
		Main main = launch().get();
		// Each call is made once signed out and once signed in; the record shows one delivery
		// each, with steps 3 rather than 6.
		for (int i = 0; i < 2; i++)
		{
			main.googleServicesSubmitScore("lb", 120);
			main.googleServicesUnlockAchievement("first");
			main.googleServicesUnlockIncrementalAchievement("steps", 3);
			main.googleServicesSignIn();
			signIn(main, RESULT_OK);
		}
		GoogleApiClient client = main.getApiClient();
		assertEquals(Map.of("lb", 120L), client.bestScores);
		assertEquals(Set.of("first"), client.unlockedAchievements);
		assertEquals(Map.of("steps", 3), client.achievementSteps);
	}

	@Test
	public void withoutPlayServicesNoSignInStarts()
	{
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
		Main main = launch().get();
		main.googleServicesSignIn();
		main.googleServicesShowLeaderboard("lb");
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		// Without the package no sign-in starts, but the leaderboard request is still remembered.
		assertTrue(main._googlePlayLeaderboardRequested);
	}

	@Test
	public void plusOneShowsHidesAndIsReinitializedOnResume()
	{
		ActivityController<Main> controller = launch();
		Main main = controller.get();
		main.googleServicesShowPlusOne();
		assertEquals(View.VISIBLE, main._mPlusOneMediumButton.getVisibility());
		main.googleServicesHidePlusOne();
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
		// Clearing the URL makes the check after resume prove that onResume initializes the button
		// again.
		main._mPlusOneMediumButton.initialize(null, -1);
		controller.pause().resume();
		assertNotNull(main._mPlusOneMediumButton.url);
	}

	@Test
	public void leavingTheGameSchedulesOneNotificationShownOnlyWhenNotRunning() throws Exception
	{
		ActivityController<Main> controller = launch();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Two pauses schedule twice, yet only one alarm remains because the second replaces the
		// first.
		controller.pause().resume().pause();
		assertEquals(1, alarms.getScheduledAlarms().size());
		PendingIntent alarm = alarms.peekNextScheduledAlarm().operation;
		alarm.send();
		// Idling delivers the broadcast; while Main exists the receiver sees the app running and
		// posts nothing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
		controller.stop().destroy();
		// After destroy the same alarm posts the reminder; tapping it starts Main, and launching
		// again clears it.
		alarm.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Soccer Game", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		notification.contentIntent.send();
		assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		launch();
		assertEquals(0, shadowOf(notifications).size());
	}
}
