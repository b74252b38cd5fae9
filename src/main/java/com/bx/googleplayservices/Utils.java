/*
 * Caches whether Google Play services are available. checkAvaiability must run before
 * canUseServices, which otherwise returns false, and the result is not refreshed until the next
 * check.
 */
package com.bx.googleplayservices;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class Utils
{
	private static boolean _servicesAvailable = false;

	// Remembers whether Google Play services can be used on this device
	public static void checkAvaiability(Activity activity)
	{
		_servicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	public static boolean canUseServices()
	{
		return _servicesAvailable;
	}
}
