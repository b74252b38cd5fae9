// Stand-in for the game-helper base activity of Google Play games: it builds the client for the
// requested clients and runs the sign-in screen for result; the sign-in service is not rebuilt.
package com.google.example.games.basegameutils;

import android.content.Intent;
import android.os.Bundle;

import com.cytelor.marmalade.LoaderActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends LoaderActivity
{
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "games.SIGN_IN";

	private int mRequestedClients = CLIENT_GAMES;
	private GoogleApiClient mClient;

	protected void setRequestedClients(int requestedClients)
	{
		mRequestedClients = requestedClients;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mClient = new GoogleApiClient(mRequestedClients);
	}

	public GoogleApiClient getApiClient()
	{
		return mClient;
	}

	public void beginUserInitiatedSignIn()
	{
		// Always opens the screen, whereas the real helper reports success at once when already
		// connected.
		startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != RC_SIGN_IN)
			return;
		if (resultCode == RESULT_OK)
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
