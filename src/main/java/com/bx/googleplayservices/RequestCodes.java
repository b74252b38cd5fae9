/*
 * Request codes for Play games screens started for a result.
 */
package com.bx.googleplayservices;

public final class RequestCodes
{
	public static final int REQUEST_LEADERBOARDS = 5001;
	public static final int REQUEST_ALL_LEADERBOARDS = 5002;
	public static final int REQUEST_ACHIEVEMENTS = 5003;
}
