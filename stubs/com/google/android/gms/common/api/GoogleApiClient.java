// Stand-in for Google Play services' client: it keeps what the games stand-in is sent through it.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient
{
	public final int clients;
	public final Map<String, Long> bestScores = new HashMap<>();
	public final Set<String> unlockedAchievements = new HashSet<>();
	public final Map<String, Integer> achievementSteps = new HashMap<>();

	/**
	 * The real client is abstract and built with a Builder.
	 */
	public GoogleApiClient(int clients)
	{
		this.clients = clients;
	}
}
