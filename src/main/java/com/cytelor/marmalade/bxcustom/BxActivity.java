/*
 * Runs the game's main activity and connects native game calls to Google Play Games sign-in,
 * leaderboards, achievements, score submission and a +1 button. onCreate requests the app state,
 * games and plus clients only when Utils reports that services can be used, and stores the
 * instance in the static singleton. It then builds the hidden +1 overlay and clears pending
 * notifications. Show requests made while disconnected are kept in flag fields and replayed by
 * onSignInSucceeded, or dropped by onSignInFailed. Unlocks, increments and scores sent while
 * disconnected are skipped, not queued.
 */
package com.cytelor.marmalade.bxcustom;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.boxit.gameNotifications.GameNotificationsManager;
import com.bx.googleplayservices.RequestCodes;
import com.bx.googleplayservices.Utils;
import com.bxgoogle.IGooglePlayServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.cytelor.marmalade.LoaderActivity;

public class BxActivity extends BaseGameActivity implements IGooglePlayServices
{
	/**
	 * Global reference to App Activity for singleton pattern
	 */
    public static BxActivity singleton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The availability check runs first so that canUseServices below reflects this device, and
        // the clients are chosen before super.onCreate.
        Utils.checkAvaiability(this); 
        
        if (Utils.canUseServices())
        	setRequestedClients(BaseGameActivity.CLIENT_APPSTATE|BaseGameActivity.CLIENT_GAMES|BaseGameActivity.CLIENT_PLUS);      
    	
    	singleton = this; // Used for Java -> C++ callbacks
    	
    	// Call superclass to create initial window
        super.onCreate(savedInstanceState);
        
        // The +1 button is built after super.onCreate. It starts hidden because
        // _googlePlayPlusOneVisible is still false here.
        SetGooglePlusOne();
        
        //Clear notifications added while the app was not running
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        
        _isAppRunning = true;
    }
    
    @Override
    protected void onDestroy()
    {
        // Call superclass
        super.onDestroy();
        
        // The flag is static, so isAppRunning reports false after destruction even though the
        // class stays loaded.
        _isAppRunning = false;
    }
    
    /**
     * This runs on every pause, so the notification service is initialised each time the app
     * leaves the foreground.
     */
    @Override
    protected void onPause()
    {
    	// Call superclass
    	super.onPause();
    	
    	//Add new game notifications 
    	GameNotificationsManager.InitGameNotificationsService();
    }
    
    @Override
    protected void onResume()
    {
    	// Call superclass
    	super.onResume();
    	
    	// The button is re-initialised on each resume so that its +1 state is refreshed after the
    	// user returns.
    	UpdateGooglePlusOne();
    }
    
    /**
     * The result is forwarded unchanged, so the base class sees every activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Call superclass
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration cfg)
    {
    	// Pass to superclass
    	super.onConfigurationChanged(cfg);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // This is called whenever the focus state changes
   
        // Pass to superclass
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        return super.dispatchKeyEvent(e);
    }
    
    private static boolean _isAppRunning = false;
    public static boolean isAppRunning()
    {
    	return _isAppRunning;
    }
    
    //Google Play Games
    public boolean _googlePlayConnected = false;
    /**
     * These pending-request fields are set by the show methods while disconnected. They are
     * consumed by onSignInSucceeded and cleared by onSignInFailed.
     */
    public boolean _googlePlayLeaderboardRequested = false;
    /**
     * An empty string means the full leaderboard list was requested. Any other value is the single
     * leaderboard to open.
     */
    public String  _googlePlayLeaderboardRequestedId = "";
    public boolean _googlePlayAchievementsRequested = false;
    
    public GoogleApiClient _client = null;	
    @Override
    public void onSignInFailed() { 
    	// Sign in has failed, so drop any pending requests
    	_googlePlayConnected = false;
    	_googlePlayLeaderboardRequested = false;
    	_googlePlayLeaderboardRequestedId = "";
    	_googlePlayAchievementsRequested = false;
	}
    /**
     * Each pending flag is reset after its activity starts, so a later reconnect does not reopen
     * it. For example, googleServicesShowLeaderboard("abc") while offline sets the flag and "abc".
     * On success, leaderboard "abc" opens and both fields reset. If achievements were also
     * requested, they open too.
     */
    @Override
	public void onSignInSucceeded() {
    	_googlePlayConnected = true;
    	
    	// If data was requested before connecting then show it now
    	if (_googlePlayLeaderboardRequested)
    	{
    		if (_googlePlayLeaderboardRequestedId != "")
    		{
    			//Load specific leaderboard
    			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), _googlePlayLeaderboardRequestedId), RequestCodes.REQUEST_LEADERBOARDS);	
    		}
    		else
    		{
    			//Load list of all leaderboards
    			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);	
    		}
    		
    		_googlePlayLeaderboardRequested = false;
    		_googlePlayLeaderboardRequestedId = "";
    	}
    	if (_googlePlayAchievementsRequested)
    	{
    		startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);	
    		_googlePlayAchievementsRequested = false;
    	}
    }
    
    //Google Play |+1
    private static final int PLUS_ONE_REQUEST_CODE = 0;
	// The URL to +1. Must be a valid URL.
	private final static String URL = "https://play.google.com/store/apps/details?id=com.zalvetor.soccercrushfree";
    public PlusOneButton _mPlusOneMediumButton;
    public boolean _googlePlayPlusOneVisible = false;
    /**
     * The "fragment_main" layout is inflated by resource name at runtime and wrapped in a
     * RelativeLayout pinned top-left. It is added over the content of LoaderActivity.m_Activity,
     * and then the button is found by its id name.
     */
    void SetGooglePlusOne()
    {
		//Hidden View
        RelativeLayout layout = new RelativeLayout(LoaderActivity.m_Activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LayoutInflater inflater = (LayoutInflater) LoaderActivity.m_Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(LoaderActivity.m_Activity.getResources().getIdentifier("fragment_main", "layout", LoaderActivity.m_Activity.getPackageName()), null);
        layout.addView(mainView, params);
        LoaderActivity.m_Activity.addContentView(layout, params);
		int id = LoaderActivity.m_Activity.getResources().getIdentifier("plus_one_medium_button", "id", LoaderActivity.m_Activity.getPackageName());
		_mPlusOneMediumButton = LoaderActivity.m_Activity.findViewById(id);
		
		_mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
		
		// The button stays invisible unless googleServicesShowPlusOne has already marked it
		// visible.
		if (!_googlePlayPlusOneVisible)
			_mPlusOneMediumButton.setVisibility(View.INVISIBLE);	
    }
    
    /**
     * The null check is needed because the field is unset until SetGooglePlusOne assigns it.
     */
    void UpdateGooglePlusOne()
    {
    	if (_mPlusOneMediumButton != null)
    		_mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
    }
    
    //Google Play Accessor Methods
	@Override
	public void googleServicesShowLeaderboard(String nativeLeaderboardID)				
	{		
		// When connected, the leaderboard opens at once. Otherwise the id is stored and sign-in
		// starts. If services can't be used, the request just stays pending.
		if (_googlePlayConnected)
		{
			//Load specific leaderboard
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), nativeLeaderboardID), RequestCodes.REQUEST_LEADERBOARDS);	
		}
		else
		{
			//Connect first and then load the leaderboard concerned when done
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = nativeLeaderboardID;			
			
			if (Utils.canUseServices())
				beginUserInitiatedSignIn();			
		}
	}
	
	@Override
	public void googleServicesShowLeaderboards()
	{
		if (_googlePlayConnected)
		{
			//Load list of all leaderboards
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);	
		}
		else
		{
			//Connect first and then load the leaderboards when done
			_googlePlayLeaderboardRequested = true;
			// The empty id tells onSignInSucceeded to open the list of all leaderboards instead of
			// a single one.
			_googlePlayLeaderboardRequestedId = "";			
			
			if (Utils.canUseServices())
				beginUserInitiatedSignIn();	
		}
	}
	
	@Override
	public void googleServicesShowAchievements()
	{
		if (_googlePlayConnected)
		{
			// When not connected, the request is recorded for onSignInSucceeded instead of being
			// opened.
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);	
		}
		else
		{
			//Connect first and then load the achievements when done
			_googlePlayAchievementsRequested = true;
			
			if (Utils.canUseServices())
				beginUserInitiatedSignIn();	
		}	
	}
	
	@Override
	public void googleServicesUnlockAchievement(String nativeAchievementID)
	{
		// An unlock made while disconnected is ignored and not retried after sign-in.
		if (_googlePlayConnected)
		{
			Games.Achievements.unlock(getApiClient(), nativeAchievementID);	
		}
	}
	
	@Override
	public void googleServicesUnlockIncrementalAchievement(String nativeAchievementID, int steps)
	{
		if (_googlePlayConnected)
		{
			// steps is passed through as given, and nothing is done while disconnected.
			Games.Achievements.increment(getApiClient(), nativeAchievementID, steps);				
		}
	}
	
	@Override
	public void googleServicesShowPlusOne()
	{
		UpdateGooglePlusOne();
		// The flag is read only by SetGooglePlusOne, so it controls the button's initial state.
		_googlePlayPlusOneVisible = true;
		_mPlusOneMediumButton.setVisibility(View.VISIBLE);	
	}
	
	@Override
	public void googleServicesHidePlusOne()
	{
		UpdateGooglePlusOne();
		_googlePlayPlusOneVisible = false;
		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void googleServicesSignIn()
	{
		// Sign-in is started only when services can be used. Otherwise the call does nothing.
		if (Utils.canUseServices())
			beginUserInitiatedSignIn();		
	}
	
	@Override
	public void googleServicesSubmitScore(String nativeLeaderboardID, long score)				
	{
		if (_googlePlayConnected)
		{
			// The score is dropped, not queued, while disconnected.
			Games.Leaderboards.submitScore(getApiClient(), nativeLeaderboardID, score);
		}		
	}
	
	@Override
	public boolean isGoogleServicesSignedIn()
	{
		// This reports true only after onSignInSucceeded and until onSignInFailed.
		return _googlePlayConnected;
	}
}
