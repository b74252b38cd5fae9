/*
 * Schedules a wake-up alarm one day ahead that broadcasts back to this receiver, which then posts
 * a notification opening the game unless the game is running. InitGameNotificationsService needs
 * LoaderActivity's activity to be set first. The running check happens when the alarm is
 * delivered, and notification id 0 makes each reminder replace the last.
 */
package com.boxit.gameNotifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytelor.marmalade.LoaderActivity;
import com.cytelor.marmalade.bxcustom.BxActivity;

// Reminds the player of the game a while after it leaves the foreground
public class GameNotificationsManager extends BroadcastReceiver
{
	public static final long NOTIFICATION_DELAY = AlarmManager.INTERVAL_DAY;

	// Each call replaces the alarm set before
	public static void InitGameNotificationsService()
	{
		Context context = LoaderActivity.m_Activity;
		// Request code 0 with the same intent yields the same PendingIntent, so set replaces the
		// earlier alarm.
		PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, GameNotificationsManager.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + NOTIFICATION_DELAY, alarm);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The player is already in the game
		if (BxActivity.isAppRunning())
			return;

		String packageName = context.getPackageName();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(context.getApplicationInfo().icon)
			.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
			.setContentText(context.getString(context.getResources().getIdentifier("notification_text", "string", packageName)))
			.setAutoCancel(true)
			.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0))
			.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
	}
}
