/*
 * Implements the game service facade: the login lifecycle, server requests such as ranking scores,
 * achievements, peer packets, relations and push tokens, metric reports, and screens opened by
 * package-local intents. Most request methods fill the request header through connectionManager,
 * serialize it with Save, and queue the bytes on threadPool with a Command for
 * MobileIxrorioExecutor. nomadLogin instead blocks on a synchronous server call and records the
 * outcome in userState. isLogined, which most screen and request methods check first, reads that
 * same userState. Server addresses and URLs come from the launching-server map held by
 * MHGContainer, so it must be loaded before nomadLogin, resume or the notice, FAQ and
 * customer-center pages can succeed.
 */
package com.ixrorio.hsp.mhg.impl;

import XDR.XDRException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.mhg.Constants;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.util.android.AppUtil;
import com.ixrorio.hsp.util.android.Log;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogin;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqRegisterPush;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendPacket;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogin;
import com.nhncorp.hangame.android.silos.HsplsMessageExecutor;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.AddressDuplicationException;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Facade whose public calls mostly build a request on the caller's thread and queue a
 * MobileIxrorioExecutor on threadPool. A true return means the command was queued, not that it
 * finished. userState is the single connection state and error record exposed by getUserState.
 */
public class MobileIxrorioImpl extends AbstractMHGImpl implements MobileIxrorio {
	/**
	 * The three *_BIP keys are looked up in the "serverInfos" sub-map, not the top-level launching
	 * map. The report methods pass whatever value they find, null included, on to the executor.
	 */
	private static final String KEY_GAME_INDICATOR_BIP = "GAME_INDICATOR_BIP";

	private static final String KEY_RTA_BIP = "RTA_BIP";

	private static final String KEY_STABILITY_BIP = "STABILITY_BIP";

	/**
	 * This key and STATE are top-level entries of the launching-server map, read only by resume.
	 */
	private static final String MAINTENANCE_INFO_URL = "maintenanceInfoUrl";

	private static final String STATE = "state";

    /**
     * Receives asynchronous results such as resumeRes. The same handler is also given to the
     * packet hooker, so peer packets and command results arrive at one place.
     */
    private final MHGResponseHandler responseHandler;
    
	/**
	 * Id under which the hooker is put into the connection callback handler. nomadLogin puts it
	 * under this same id on every call.
	 */
	private static final int SEND_PACKET_RESPONSE_HOOKER_ID = 1000;

	public static final String version = "1.1.30";

	private static final String TAG = MobileIxrorioImpl.class.getSimpleName();
	/**
	 * The one connection and error record for this instance. nomadLogin, resume and the public
	 * setters write it, while isLogined and the UI gating read it. The isLogined check itself is
	 * synchronized, but these writes are not.
	 */
	private final UserState userState = new UserState();

	/**
	 * Built once in the constructor and registered again with the callback handler on each
	 * nomadLogin.
	 */
	private ResponseHookerForSendPacket hooker;

	/**
	 * Registers this instance with MHGContainer so other code, such as the customer-center URL
	 * builder, reaches it through getMobileIxrorio. The state starts as NOT_INITIALIZED.
	 */
	public MobileIxrorioImpl(GameData gameDataInterface,
			MHGResponseHandler responseHandler,
			UINotificationHandler uiNotificationHandler, NomadThreadPoolExecutor threadPool) {
		// gameDataInterface, uiNotificationHandler and threadPool are stored by the superclass.
		// The connectionManager used throughout is also inherited rather than declared here.
		super(gameDataInterface, uiNotificationHandler, threadPool);
		this.responseHandler = responseHandler;

		// the hooker for packets sent by other peers.
		this.hooker = new ResponseHookerForSendPacket(responseHandler);
		// launchCustomerCenterPage reads the game version back through this registration, so it
		// relies on this instance being the one held by MHGContainer.
		MHGContainer.getInstance().setMobileIxrorio(this);
		userState.setConnectState(UserState.ConnectState.NOT_INITIALIZED);
	}

	/**
	 * Indicate whether you are logined or not.
	 */
	public synchronized boolean isLogined() {
		// Both online states count as logged in. ONLINE_FIRST_LOGIN is chosen only when the
		// server's login answer has firstLogin set.
		return userState.getConnectState() == UserState.ConnectState.ONLINE
				|| userState.getConnectState() == UserState.ConnectState.ONLINE_FIRST_LOGIN;
	}

	@Override
	public synchronized boolean initialize(Object context) {
		Log.d(TAG, "initialize");
		boolean ret = false;
		// With no game data nothing is queued and false is returned. getDeployPhase is called only
		// for its effect, and its result is discarded.
		if( gameDataInterface != null ){
			AppUtil.getDeployPhase(gameDataInterface.getContext());
			MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(null, context, Command.initialize,
					this);
			threadPool.execute(commandExecutor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the initialize command.");
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public synchronized boolean login(Object context) {
		
		Log.d(TAG, "login() start. context="+context);

		// Queues the login command unconditionally, so this always returns true whatever the
		// current state.
		MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
				null, context, Command.login, this);
		threadPool.execute(commandExecutor);
		if (Log.isLoggable(TAG, 4)) {
			Log.i(TAG, "Put the tryAutoLogin command.");
		}
		return true;
	}

	@Override
	public synchronized boolean tryAutoLogin(Object context) {
		Log.d(TAG, "tryAutoLogin");
		// Like login, this only queues a command and always returns true. The outcome shows up
		// later in userState and the handlers.
		MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
				null, context, Command.tryAutoLogin, this);

		threadPool.execute(commandExecutor);
		return true;
	}

	/**
	 * Performs the login synchronously on the calling thread: it reads server addresses, prepares
	 * the connection manager, sends a serialized ReqLogin and waits for the answer. It returns
	 * true only when the answer's header status is 0. On every failure path except a missing
	 * launching map it sets userState to NOMAD_FAIL or LAUNCHING_SERVER_FAIL.
	 */
	public boolean nomadLogin(Context context)
	    throws IllegalMRSObjectException, AddressDuplicationException
    {
		Log.d(TAG, "Start nomadLogin. context="+context);

		int gameNo = gameDataInterface.getGameNo();
		boolean retVal = false;		
		AnsLogin ansLogin = new AnsLogin();
    	ReqLogin reqLogin = new ReqLogin();
    	reqLogin.gameNo = gameNo;
    	reqLogin.platformNo = 2;
    	
		NomadResponseHandler nomadResHandler = new NomadResponseHandler(context, gameNo,
				MHGContainer.getInstance().getUdid());

		//server info from launching server
		Map<String, Object> launchingServerInfoMap =
			MHGContainer.getInstance().getLaunchingServerInfoMap();	
		// Returns false here without touching userState, so the previous connect state and error
		// code stay visible to callers.
		if( launchingServerInfoMap==null )
		{
			return retVal;
		}
		
		Map<String,Object> serverInfos =
			(Map<String,Object>) launchingServerInfoMap.get("serverInfos"); 
		if( serverInfos != null)
		{
			String mfsInfo =(String) serverInfos.get("MFS");
			Log.i(TAG, "MFS IP="+mfsInfo);
			String nomadMrsAddress = (String)serverInfos.get("NOMAD");
			Log.i(TAG, "NOMAD MRS Address="+nomadMrsAddress);
			String[] mfsServerAdresses=null;
			// The MFS entry may list several servers separated by commas. "a,b" becomes two
			// entries and "a" becomes one. Because the test is indexOf > 0, a value starting with
			// a comma such as ",a" is kept whole as a single entry.
			if( mfsInfo.indexOf(',') > 0 )
				mfsServerAdresses = mfsInfo.split(",");
			else
			{
				mfsServerAdresses = new String[1];
				mfsServerAdresses[0] = mfsInfo;
			}

			// Only the first successful pass initializes the manager with the addresses. Later
			// logins just recreate the MRS environment, so changed addresses in the launching map
			// are not picked up once the manager is initialized.
			if( !connectionManager.isInitialized() )
			{
				Log.d(TAG, "initialze connection manager");
				connectionManager.initialize(
					    mfsServerAdresses,
	                    nomadMrsAddress,
	                    3,
	                    nomadResHandler,
	                    MHGContainer.getInstance().getUdid());
			}else
			{
				connectionManager.createMRSEnvironment();
			}
			ConnectionManager.getInstance().getCallbackHandler().putResponseHooker(SEND_PACKET_RESPONSE_HOOKER_ID, hooker);

			// The header must be filled before Save so that the serialized bytes include it.
			connectionManager.makeHeader(reqLogin.header);
			try {
				byte loginData[] = reqLogin.Save();
				// synchronous data send
				byte[] recvData = connectionManager.syncCall(loginData);
				// A null reply is treated as a timeout and recorded as NOMAD_FAIL with error code
				// -1.
				if (recvData == null) 
				{
					userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
					userState.setErrorCode(-1);  
					Log.e(TAG, "HSP Server timeout login failed");	
					return retVal;
				}
				ansLogin.Load(recvData, 0);
				Log.d(TAG, "ansLogin.header.status : " + ansLogin.header.status);
				// The raw server status is stored even on success, so a successful login leaves
				// error code 0.
				userState.setErrorCode(ansLogin.header.status);				
			} catch (IOException e) {
				userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				userState.setErrorCode(-1);
				userState.setErrorDetail(e.getMessage());
				Log.e(TAG, "login failed", e);	
				return retVal;
			} catch (XDRException e) {
				userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				userState.setErrorCode(-1);
				userState.setErrorDetail(e.getMessage());				
				Log.e(TAG, "login failed", e);
				return retVal;
			}

			// A nonzero status marks NOMAD_FAIL and keeps that status as the error code set just
			// above.
			if (ansLogin == null || ansLogin.header.status != 0)
			{
				Log.d(TAG, "Login Status : " + userState);
				userState.setConnectState(UserState.ConnectState.NOMAD_FAIL);
			}
			else
			{						
				// The heartbeat starts only after a successful answer and before the state turns
				// online.
				this.connectionManager.startHeartBeatTask();

				if(ansLogin.firstLogin)
			    	userState.setConnectState(UserState.ConnectState.ONLINE_FIRST_LOGIN);
			    else
				    userState.setConnectState(UserState.ConnectState.ONLINE);	

				// onLogin runs on the thread that called nomadLogin and receives the cert data
				// from getTicket.
				uiNotificationHandler.onLogin(getTicket());
				Log.d(TAG, "Login Status : " + userState);
				retVal = true;
			}
		}  else {
			// Reached when the launching map has no "serverInfos". Error code -2 tells this apart
			// from the -1 used for network and serialization failures.
			userState.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
			userState.setErrorCode(-2);
			Log.e(TAG, "No server info");
		}

		return retVal;
    }

	public void onLoginFailed()
	{
		// Passes the whole userState so the handler can read the connect state, error code and
		// detail set by the failed step.
		Log.d(TAG, "onLoginFailed");
		if (this.uiNotificationHandler != null)
			uiNotificationHandler.onLoginFailed(userState);
		else
			Log.d(TAG, "No uiNotificationHandler.");		
	}

	@Override
	public boolean suspend(Object object) {
		boolean ret = true;
		if (this.userState.getConnectState() == UserState.ConnectState.SUSPENDED) {
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Suspended already.");
			}
		} else {
			if( isLogined()) {
				ReqLogout request = new ReqLogout();
				connectionManager.makeHeader(request.header);
				try {
					byte[] loginData = request.Save();

					MobileIxrorioExecutor commandExecutor = 
						new MobileIxrorioExecutor(loginData, object, Command.suspend, this);
					threadPool.execute(commandExecutor);
					if (Log.isLoggable(TAG, 4)) {
						Log.i(TAG, "Put the suspend command.");
					}
				} catch (IOException e) {
					ret = false;
					Log.e(TAG, "suspend failed", e);
				} catch (XDRException e) {
					ret = false;
					Log.e(TAG, "suspend failed", e);
				}
			}
		}
		return ret;
	}

	/**
	 * Only the five listed codes count as not servicable. Any other string counts as servicable,
	 * including null, since "02".equals(null) is false.
	 */
	private boolean isServicableState(String state) {
		return !"02".equals(state)
			&& !"04".equals(state)
			&& !"99".equals(state)
			&& !"91".equals(state)
			&& !"92".equals(state);
	}
	
	@Override
	public boolean resume(Object context) 
	{
		SilosConnectorApi silosConnApi = new SilosConnectorApi((Context) context, gameDataInterface.getGameNo(), MHGContainer.getInstance().getUdid());
		// The int status from SilosConnectorApi is compared with the enum's ordinal. A
		// not-logged-in status marks this instance OFFLINE and returns false before any reconnect.
		if(silosConnApi.getLoggedInStatus() == HsplsMessageExecutor.LogginedStatus.Status_NotLoggedIn.ordinal()){
			userState.setConnectState(UserState.ConnectState.OFFLINE);
			return false;
		}
		
		boolean ret = true;
		// When not suspended, nothing is reconnected and true is returned, so resuming twice is
		// harmless.
		if (this.userState.getConnectState() != UserState.ConnectState.SUSPENDED) {
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Not suspended.");
			}
			return ret;
		} 
		
		try {
			// MRS failures are reported twice: synchronously through the false return and
			// userState, and also to the response handler as a resumeRes carrying a Login result.
			createMRS();
		} catch (IllegalMRSObjectException e) {
			this.setConnectState(UserState.ConnectState.NOMAD_FAIL);
			this.setErrorCode(-1);
			this.setErrorDetail(e.getMessage());
			Log.e(TAG, "NOMAD_FAIL", e);

			Login loginRes = new Login(1);
			getResponseHandler().resumeRes(context, loginRes);
			return false;
		} catch (AddressDuplicationException e) {
			this.setConnectState(UserState.ConnectState.NOMAD_FAIL);
			this.setErrorCode(-1);
			this.setErrorDetail(e.getMessage());
			Log.e(TAG, "NOMAD_FAIL", e);

			Login loginRes = new Login(1);
			getResponseHandler().resumeRes(context, loginRes);
			return false;
		}
		
		Map<String, Object> launchingServerInfoMap= 
			MHGContainer.getInstance().getLaunchingServerInfoMap();
		if( launchingServerInfoMap == null )
		{
			// Sets error code 4 and returns false, but leaves the connect state unchanged.
			this.userState.setErrorCode(4);
			return false;
		}
		
		String state =  (String)launchingServerInfoMap.get(STATE);
		// The state string is parsed as a decimal, so "04" gives error code 4. A null or
		// non-numeric state throws NumberFormatException from parseInt, which this method does not
		// catch.
		this.userState.setErrorCode(Integer.parseInt(state));
		// For example, state "92" stores 92, fails isServicableState, puts the maintenance URL
		// into the error detail and marks LAUNCHING_SERVER_FAIL.
		if (!this.isServicableState(state)) {
			String urlObj = (String) launchingServerInfoMap
					.get(MAINTENANCE_INFO_URL);
			this.userState.setErrorDetail(urlObj);

			this.userState.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
			return false;
		}

		ReqLogin request = new ReqLogin();
		request.gameNo = gameDataInterface.getGameNo();
		request.platformNo = 2;

		connectionManager.makeHeader(request.header);
		try 
		{
			byte[] loginData = request.Save();
			// The socket is opened on the caller's thread before queuing, so the queued resume
			// command finds it already open.
			this.connectionManager.openSocket();

			MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
					loginData, context, Command.resume, this);
			threadPool.execute(commandExecutor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the resume command.");
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "resume failed", e);
		} catch (XDRException e) {
			Log.e(TAG, "resume failed", e);
		} catch (IllegalMRSObjectException e) {
			Log.e(TAG, "resume failed", e);
		} catch (AddressDuplicationException e) {
			Log.e(TAG, "resume failed", e);
		}
		return false;
	}

	/**
	 * Get User Ticket
	 */
	@Override
	public String getTicket() {
		// The ticket is the cert data held by the connection manager's response handler.
		return this.connectionManager.getResponseHandler().getCertData();
	}
	
	/**
	 * Get HSP version
	 */
	@Override
	public String getVersion() {
		return "1.2.10";
	}
	
	@Override
	public long getMemberNo() {
		// Returns -1 when the connection manager has no response handler yet. getMemberAge below
		// uses the same rule.
		return (this.connectionManager.getResponseHandler() != null)?
				this.connectionManager.getResponseHandler().getMemberNo():-1;
	}

	@Override
	public int getMemberAge(){
		return (this.connectionManager.getResponseHandler() != null)?
				this.connectionManager.getResponseHandler().getMemberAge():-1;	
	}
 
	/**
	 * Each start*Activity helper restricts the intent to the app's own package, passes appId and
	 * gameNo, and adds hideGNB=true only when isShowGNB is false. It returns false without
	 * starting anything when not logged in.
	 */
	private boolean startMyInfoActivity(Activity activity, boolean isShowGNB){
		boolean ret = true;
		if( isLogined() )
		{
			String appId = gameDataInterface.getGameId();
			int gameno = gameDataInterface.getGameNo();

			Intent intent = new Intent();

			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.myinfo");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("appId", appId);
			intent.putExtra("gameNo", gameno);
			if( !isShowGNB )
			    intent.putExtra("hideGNB", true);

			activity.startActivity(intent);
		}
		else
		{
			ret = false;
		}
		return ret;
	}
	
	private boolean startFriendsActivity(Activity activity, boolean isShowGNB){
		boolean ret = true;
		if( isLogined() )
		{
			String appId = gameDataInterface.getGameId();
			int gameno = gameDataInterface.getGameNo();

			Intent intent = new Intent();

			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.friends");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("appId", appId);
			intent.putExtra("gameNo", gameno);
			if( !isShowGNB )
			    intent.putExtra("hideGNB", true);
			
			activity.startActivity(intent);
		}
		else
		{
			ret = false;
		}
		return ret;
	}

	private boolean startMessageActivity(Activity activity, boolean isShowGNB){
		boolean ret = true;
		if( isLogined() )
		{
			String appId = gameDataInterface.getGameId();
			int gameno = gameDataInterface.getGameNo();

			Intent intent = new Intent();

			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.message");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("appId", appId);
			intent.putExtra("gameNo", gameno);
			if( !isShowGNB )
			    intent.putExtra("hideGNB", true);
			
			activity.startActivity(intent);
		}
		else
		{
			ret = false;
		}
		return ret;
	}

	private boolean startGamePlusActivity(Activity activity, boolean isShowGNB){
		boolean ret = false;
		// Unlike the other helpers, ret starts false and becomes true only after startActivity
		// returns.
		if( isLogined() && isLogined() )
		{
			String appId = gameDataInterface.getGameId();

			Intent intent = new Intent();

			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.gameplus.main");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("appId", appId);
			intent.putExtra("gameNo", gameDataInterface.getGameNo());
			if( !isShowGNB )
			    intent.putExtra("hideGNB", true);
			
		    activity.startActivity(intent);
		    ret = true;
		}
		return ret;
	}

	/**
	 * launch GNB UI
	 * @param activity
	 * @return true if succeeded to launch the game plus activity; otherwise false.
	 */
	@Override
    public boolean launchNomadUI(Activity activity){
    	return startGamePlusActivity(activity, true);
    }
    
	@Override
	public boolean launchNomadUI(Activity activity, HSP_GNB gnbType){
		boolean ret = false;
		// Values not listed in the cases leave ret false. A null gnbType throws
		// NullPointerException in the switch.
		switch( gnbType )
		{
		case MHG_MY_PROFILE:
			ret = startMyInfoActivity(activity, true);
			break;
		case MHG_FRIENDS:
			ret = startFriendsActivity(activity, true);
			break;
		case MHG_MESSAGE:
			ret = startMessageActivity(activity, true);
			break;
		case MHG_GAMEPLUS:
			ret = startGamePlusActivity(activity, true);
			break;
		}
		return ret;
	}
	
    /**
     * Launch MyInfo UI
     */
	@Override
    public boolean launchMyInfoPage(Activity activity){
    	return startMyInfoActivity(activity, false);
    }

    /**
     * launch UserInfoPage
     */
	@Override
    public boolean launchUserInfoPage(Activity activity, long memberNo){
			// This page is opened without a login check and the method always returns true. The
			// target member is passed as the long extra "memberNo".
			String appId = gameDataInterface.getGameId();

			Intent intent = new Intent();

			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.myinfo.userinfo");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("appId", appId);
			intent.putExtra("gameNo", gameDataInterface.getGameNo());
			intent.putExtra("memberNo", memberNo);
			intent.putExtra("hideGNB", true);

			activity.startActivity(intent);
			
		return true;
    }
	
    /**
     * Launch FriendsPage UI
     */
	@Override
    public boolean launchFriendsPage(Activity activity){
    	return startFriendsActivity(activity, false);
    }

    /**
     * Launch MessagesPage UI
     */
	@Override
    public boolean launchMessagesPage(Activity activity){
    	return startMessageActivity(activity, false);
    }

    /**
     * Launch GamePlusPage UI
     */
	@Override
    public boolean launchGamePlusPage(Activity activity){
    	return startGamePlusActivity(activity, false);
    }

    /**
     * Launch AchievementsPage UI
     */
	@Override
    public boolean launchAchievementsPage(Activity activity){
    	boolean ret = true;
    	if( !isLogined() )
    	{
    		ret = false;    		
    	}
    	else
    	{
			// The achievements screen receives the game number twice: as the int "gameNo" and as
			// the string "gameno". It also gets the member number as the string "sno".
			String appId = gameDataInterface.getGameId();

			Intent intent = new Intent();
			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.myinfo.challenge");
			intent.addCategory(Intent.CATEGORY_DEFAULT);

			intent.putExtra("appId", appId);
			intent.putExtra("gameNo", gameDataInterface.getGameNo());

			intent.putExtra("gameno", Integer.toString(gameDataInterface.getGameNo()));
			intent.putExtra("sno", Long.toString(
					connectionManager.getResponseHandler().getMemberNo()
                        ));
			intent.putExtra("hideGNB", true);

			activity.startActivity(intent);    		
    	}
    	return ret;
    }

    /**
     * Launch RankingsPage UI
     */
	@Override
    public boolean launchRankingsPage(Activity activity){
    	boolean ret = true;
    	if( !isLogined() )
    	{
    		ret = false;    		
    	}
    	else
    	{
			// Same extras as the achievements page, but with the gameranking action.
			String appId = gameDataInterface.getGameId();

			Intent intent = new Intent();
			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.myinfo.gameranking");
			intent.addCategory(Intent.CATEGORY_DEFAULT);

			intent.putExtra("appId", appId);
			intent.putExtra("gameNo", gameDataInterface.getGameNo());
			intent.putExtra("gameno", Integer.toString(gameDataInterface.getGameNo()));
			intent.putExtra("sno", Long.toString(
					connectionManager.getResponseHandler().getMemberNo()
                        ));
			intent.putExtra("hideGNB", true);

			activity.startActivity(intent);    		
    	}
    	return ret;
    }

    /**
     * Looks up a string resource by name at runtime, with formatting applied when args are given.
     * It returns "" for a null context, an empty name, an unknown resource (id 0) or a formatting
     * exception.
     */
    private String getFormatString(Context context, String idName, Object... args){
    	String str = "";
    	if( context==null || idName==null || idName.length()==0 )
    		return str;

    	int resId = context.getResources().getIdentifier(idName, "string", context.getPackageName());
		if( resId > 0)
		{
			try{
			if( args==null || args.length==0 )
			     str = context.getString(resId);
			else 
			     str = context.getString(resId, args);
			}catch(Exception e)
			{
				Log.e(TAG, e.getLocalizedMessage(), e);
			}
		}

		return str;
    }
    
    /**
     * Launch NoticePage UI
     */
	@Override
    public boolean launchNoticePage(Activity activity){
        boolean ret = true;
        
    	String noticePageUrl;
    	String unReadCntUrl;
        
    	String noticeUrl = null;
    	
    	//Check login state
        if( !isLogined() )
        {
        	ret = false;        
    	    return ret;
        }

        //server info from launching server
		Map<String, Object> launchingServerInfoMap =
			MHGContainer.getInstance().getLaunchingServerInfoMap();      		
		// Each missing piece, whether login, launching map, serverInfos or a NOTICE URL, returns
		// false before any intent is built.
		if( launchingServerInfoMap==null )
		{
			ret = false;
			return ret;
		}
		Map<String,Object> serverInfos =
			(Map<String,Object>) launchingServerInfoMap.get("serverInfos");
		if( serverInfos == null )
		{
			ret = false;
			return ret;
		}
		noticeUrl = (String) serverInfos.get("NOTICE");
		if( noticeUrl == null || noticeUrl.length()==0 )
		{
			ret = false;
			return ret;
		}
    	
          Date dt = new Date();
          SimpleDateFormat input = new SimpleDateFormat("yyyyMMddHHmmss"); //입력 패턴.
          // The current local time is formatted as 14 digits and added to both URLs as the time
          // parameter.
          String o_date = input.format(dt); //출력.
 
          int gameNo = this.gameDataInterface.getGameNo();
          
          // With a NOTICE base N and gameNo 12, the page URL is "N/notice.nhn?gameNo=12&time="
          // followed by the 14-digit stamp.
          noticePageUrl = String.format("%s/notice.nhn?gameNo=%d&time=%s", noticeUrl, gameNo, o_date);
          unReadCntUrl  = String.format("%s/notReadCnt.nhn?gameNo=%d&time=%s", noticeUrl, gameNo, o_date);
          String noticeTitle = "";
          {
				      // The title stays "" when the resource is missing, and the intent is still
				      // sent.
				      noticeTitle = this.getFormatString(activity.getApplicationContext(), "nomad_cs_msg_notice");
          }          

			Intent intent = new Intent();

			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.cs.provision");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			
		    intent.putExtra("title", noticeTitle);
		    intent.putExtra("url", noticePageUrl);
		    intent.putExtra("hideGNB", true);

            activity.startActivity(intent);    		
    	
    	return ret;
    }

    /**
     * Launch FAQ(CS/Provision) UI
     */
	@Override
    public boolean launchFAQPage(Activity activity){
    	boolean ret = false;

    	//Check login state
        if( !isLogined() )
        {
        	return ret;        
    	}
    	
		String faqUrl = null;
        Map<String, Object> launchingServerInfoMap = 
        	MHGContainer.getInstance().getLaunchingServerInfoMap();
          if( launchingServerInfoMap==null )
          {
        	  return ret;
          }          
          // Unlike NOTICE and CS, the FAQ URL is a top-level key of the launching map rather than
          // part of "serverInfos".
          faqUrl =
        	(String) launchingServerInfoMap.get("faqUrl");
    	if( faqUrl == null || faqUrl.length()==0 )
    	{
    		return ret;
    	}    	
        
          String faqTitle = "";
          {
				      faqTitle = this.getFormatString(activity.getApplicationContext(), "nomad_cs_msg_faq");
          }          

			Intent intent = new Intent();

			intent.setPackage(activity.getPackageName());
			intent.setAction("ixrorio.nomad.cs.provision");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			
		    intent.putExtra("title", faqTitle);
		    intent.putExtra("url", faqUrl);
		    intent.putExtra("hideGNB", true);

            activity.startActivity(intent);    		
            ret = true;
    	
    	return ret;
    }
    
    /**
     * Launch CustomerCenter(CS/Provision) UI
     */
	@Override
    public boolean launchCustomerCenterPage(Activity activity){
    	boolean ret = false;

    	//Check login state
    	if( isLogined() )
    	{  		
  			String appId = gameDataInterface.getGameId();

  			// Only the "JP" locale (compared ignoring case) opens a web view built from the CS
  			// base URL. Every other locale opens the cs.main screen. Both branches return true
  			// once logged in.
  			if ("JP".equalsIgnoreCase(gameDataInterface.getLocale())) {
				Map<String, Object> launchingServerInfoMap = MHGContainer
						.getInstance().getLaunchingServerInfoMap();
				if (launchingServerInfoMap == null) {
					return ret;
				}
				Map<String, Object> csInfo = (Map<String, Object>) launchingServerInfoMap
						.get("serverInfos");
				if (csInfo == null) {
					return ret;
				}
				String csUrl = (String) csInfo.get("CS");
				if (csUrl == null || csUrl.length() == 0) {
					return ret;
				}

				StringBuilder strUrl = new StringBuilder();
				strUrl.append(csUrl);
				// "index.nhn" is appended straight after csUrl. With csUrl "C/" and appId "g1",
				// the URL starts "C/index.nhn?gid=g1&hver=", followed by the game version, device
				// model and SDK version, none of them URL-encoded.
				strUrl.append("index.nhn").append("?gid=").append(appId);
				strUrl.append("&hver=").append("1.2.10");
				// The game version is read through the instance registered in MHGContainer, not
				// through this object's own gameDataInterface.
				strUrl.append("&gver=").append(
						MHGContainer.getInstance().getMobileIxrorio()
								.getGameDataInterface().getGameVersion());
				strUrl.append("&dname=").append(Constants.DEVICE_MODEL);
				strUrl.append("&os=").append(Constants.OS_SDK_VERSION);

				Intent intent = new Intent();

				intent.setPackage(activity.getPackageName());
				intent.setAction("ixrorio.nomad.cs.webview");
				intent.addCategory(Intent.CATEGORY_DEFAULT);

				intent.putExtra("url", strUrl.toString());
				intent.putExtra("appId", appId);
				intent.putExtra("gameNo", gameDataInterface.getGameNo());
				intent.putExtra("hideGNB", true);

				activity.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setPackage(activity.getPackageName());
				intent.setAction("ixrorio.nomad.cs.main");
				intent.addCategory(Intent.CATEGORY_DEFAULT);

				intent.putExtra("appId", appId);
				intent.putExtra("gameNo", gameDataInterface.getGameNo());
				intent.putExtra("hideGNB", true);

				activity.startActivity(intent);
			}
    		ret = true;
    	}

    	
    	return ret;
    }

    /**
     * Launch add friends Page 
     */
	@Override
    public boolean launchAddFriendsPage(Activity activity){
    	boolean ret = true;
 
    	//Check login state
        if( !isLogined() )
        {
        	ret = false;        
    	    return ret;
        }
       
        String appId = gameDataInterface.getGameId();
        
		Intent intent = new Intent();

		intent.setPackage(activity.getPackageName());
		intent.setAction("ixrorio.nomad.friends.addfriendtype");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		intent.putExtra("appId", appId);
		intent.putExtra("gameNo", gameDataInterface.getGameNo());
		
		intent.putExtra("hideGNB", true);

		activity.startActivity(intent);
    	return ret;
    }

    /**
     * Open the given URL with the system viewer.
     */
	@Override
    public boolean launchWebView(Activity activity, String title, String webUrl){
             
        // Opens an implicit ACTION_VIEW intent for any handler on the device. The title argument
        // is not used. If no app can handle the URI, Android throws ActivityNotFoundException,
        // which is not caught here.
        Intent intent = new Intent();
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        activity.startActivity(intent);

    	return true;
    }
    
	@Override
	public boolean postRankingScore(Object object, int rankingFactor, double score) {
		// The request methods from here to registerDeviceToken share one pattern: login check,
		// build, header, Save, queue. True means queued. Serialization errors print a stack trace
		// and return false.
		boolean ret = false;
		// check for login
		if( isLogined() == false )
			return ret;

		ReqSetRankingScore request = new ReqSetRankingScore();
		request.gameNo = gameDataInterface.getGameNo();
		request.rankingFactor = rankingFactor;
		request.rankingScore = score;
		
		connectionManager.makeHeader(request.header);
		try {
			byte[] rankingData = request.Save();
			MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
					rankingData, object, Command.postRankingScore, this);
			threadPool.execute(commandExecutor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the postRankingScore command.");
			}
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XDRException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean unlockAchievement(Object object, String achiveId) {
		boolean ret = false;

		if( isLogined() == false )
			return ret;
		
		ReqSetAchieved request = new ReqSetAchieved();
		request.gameNo = gameDataInterface.getGameNo();
		// The achievement id is sent as given. A null id is passed straight to serialization.
		request.achieveId = achiveId;
		
		connectionManager.makeHeader(request.header);
		try {
			byte[] achievedData = request.Save();
			MobileIxrorioExecutor commandExecutor;
			commandExecutor = new MobileIxrorioExecutor(achievedData,
					object, Command.unlockAchievement, this);
			threadPool.execute(commandExecutor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the unlockAchievement command.");
			}
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XDRException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean reportGameMetaInfo(String gameName, Map<String, String> metaInfo){
		// The three report methods do not check login. They need only the launching map and its
		// "serverInfos", and they queue their request with a null context.
		boolean ret = false;
		Map<String, Object> launchingServerInfoMap = 
			MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
		if( launchingServerInfoMap != null ){
			Map<String,Object> serverInfos =
				(Map<String,Object>) launchingServerInfoMap.get("serverInfos"); 
			if( serverInfos != null){
				String key_bip;
				
				// A missing key yields null here, and the report is still queued with it.
				key_bip = (String)serverInfos.get(KEY_GAME_INDICATOR_BIP);
				ReportGameMetaInfoRequest reportGameIndicatorRequest = 
					new ReportGameMetaInfoRequest(key_bip, gameName, metaInfo);
				MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(reportGameIndicatorRequest,
						null, Command.reportGameMetaInfo, this);
				threadPool.execute(commandExecutor);
				if (Log.isLoggable(TAG, 4)) {
					Log.i(TAG, "Put the reportGameMetaInfo command.");
				}
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean reportInflowStep(int stepIndex){
		boolean ret = false;
		Map<String, Object> launchingServerInfoMap = 
			MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
		if( launchingServerInfoMap != null ){
			Map<String,Object> serverInfos =
				(Map<String,Object>) launchingServerInfoMap.get("serverInfos"); 
			if( serverInfos != null){
				String key_bip;
				
				key_bip = (String)serverInfos.get(KEY_STABILITY_BIP);
				ReportInflowStepRequest reportGameIndicatorRequest = 
					new ReportInflowStepRequest(key_bip, stepIndex);
				MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(reportGameIndicatorRequest,
						null, Command.reportInflowStep, this);
				threadPool.execute(commandExecutor);
				if (Log.isLoggable(TAG, 4)) {
					Log.i(TAG, "Put the reportInflowStep command.");
				}
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public boolean reportConnectedInfo(){
		boolean ret = false;
		Map<String, Object> launchingServerInfoMap = 
			MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
		if( launchingServerInfoMap != null ){
			Map<String,Object> serverInfos =
				(Map<String,Object>) launchingServerInfoMap.get("serverInfos"); 
			if( serverInfos != null){
				// Unlike the other reports, this one passes the raw RTA value itself as the
				// executor's payload instead of wrapping it in a request object.
				MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
						(String)serverInfos.get(KEY_RTA_BIP),
						null, Command.reportConnectedInfo, this);
				threadPool.execute(commandExecutor);
				if (Log.isLoggable(TAG, 4)) {
					Log.i(TAG, "Put the reportConnectedInfo command.");
				}
				ret = true;
			}
		}
		return ret;
	}
		
	@Override
	public boolean sendPacket(Object object, long toMemberNo, int packetType, byte[] packet){
		boolean ret = false;
		if( isLogined() == false )
			return ret;
		
		ReqSendPacket request = new ReqSendPacket();
		request.targetMemberNo = toMemberNo;
		request.type = packetType;
		request.gameNo = gameDataInterface.getGameNo();
		// The bytes are copied one at a time into the request's packet list. A null packet throws
		// NullPointerException before anything is queued.
		for (int i = 0; i < packet.length; i++) {
			request.packet.add(packet[i]);
		}
		
		connectionManager.makeHeader(request.header);
		try {
			byte[] packetData = request.Save();
			MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
					packetData, (Object) object, Command.sendPacket, this);
			threadPool.execute(commandExecutor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the sendPacket command.");
			}
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XDRException e) {
			e.printStackTrace();
		}		
		return ret;
		
	}
	
	@Override
	public boolean addUserListToRelations(Object object, RelationsType type, List<Long> toMemberNoList){
		boolean ret = false;
		if( isLogined() == false )
			return ret;
		
		ReqAddInRelationList request = new ReqAddInRelationList();
		// Follower relations are rejected before serialization. Every other type sends its value
		// field.
		if( type == RelationsType.RELATIONS_TYPE_FOLLOWER ){
			Log.e(TAG, "Unsupported relationType.");
			return ret;
		}else{
			request.relationType=type.value;
		}
		// A null list throws NullPointerException here, after the login check but before queuing.
		request.memberNoList.addAll(toMemberNoList);
		
		connectionManager.makeHeader(request.header);
		try {
			byte[] packetData = request.Save();
			MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
					packetData, (Object) object, Command.addUserListToRelations, this);
			threadPool.execute(commandExecutor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the addUserListToRelations command.");
			}
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XDRException e) {
			e.printStackTrace();
		}		
		return ret;
	}

	@Override
	public boolean registerDeviceToken(Object object, String deviceToken){
		boolean ret = false;
		if( isLogined() == false )
			return ret;
		
		ReqRegisterPush request = new ReqRegisterPush();
		request.pushType = "nni";
		// The device token travels as appInstanceId, with the fixed push type set just above.
		request.appInstanceId = deviceToken;
		request.gameNo = gameDataInterface.getGameNo();
		
		connectionManager.makeHeader(request.header);
		try {
			byte[] packetData = request.Save();
			MobileIxrorioExecutor commandExecutor = new MobileIxrorioExecutor(
					packetData, (Object) object, Command.registerDeviceToken, this);
			threadPool.execute(commandExecutor);
			if (Log.isLoggable(TAG, 4)) {
				Log.i(TAG, "Put the registerDeviceToken command.");
			}
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XDRException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public UserState getUserState() {
		return this.userState;
	}
	
	/**
	 * These public setters let code outside this class update the shared userState that isLogined
	 * reads.
	 */
	public void setConnectState(UserState.ConnectState connectState) {
		this.userState.setConnectState(connectState);
	}
	
	public void setErrorCode(int errorCode) {
		this.userState.setErrorCode(errorCode);
	}
	
	public void setErrorDetail(String errorDetail) {
		this.userState.setErrorDetail(errorDetail);
	}

	public MHGResponseHandler getResponseHandler() {
		return responseHandler;
	}

	@Override
	public String getDeviceUniqueId() {
		return MHGContainer.getInstance().getUdid();
	}

	@Override
	public void terminate(Object context){
		// Passes game number 0 to the API. It logs out and destroys only when the API is
		// initialized and reports a logged-in member. Any exception from logout or destroy is
		// printed and swallowed.
		SilosConnectorApi silosApi = new SilosConnectorApi((Context) context, 0, MHGContainer.getInstance().getUdid());
		if(silosApi.isInitialized() && silosApi.getLoginMemberInfo() != null){
			try {
				silosApi.logout();
				silosApi.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * create MRS Environment
	 */
	public void createMRS() throws IllegalMRSObjectException, AddressDuplicationException
	{
   	    // Exceptions propagate to the caller. resume turns them into NOMAD_FAIL.
   	    connectionManager.createMRSEnvironment();
	}

	/**
	 * terminate all MRS Environment.
	 */
	public void destroyMRS()
	{
		connectionManager.destroyMRSEnvironment();
	}

	/* (non-Javadoc)
	 * @see com.ixrorio.hsp.mhg.MobileIxrorio#isCracked()
	 */
	@Override
	public boolean isCracked() {
		// Returns true at the first of the six directories that contains an "su" file. It returns
		// false only after all six have been checked without a match.
		boolean ret = true;
		Log.i(TAG, "Checking for Root binary");
		String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/",
				"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/" };
		for (String path : paths) {
			boolean pathExists = new File(path + "su").exists();
			if (pathExists) {
				Log.e(TAG, "Root was found here: " + path);
				return ret;
			} else {
				Log.i(TAG, "Root was NOT found here: " + path);
			}
		}
		ret = false;
		return ret;
	}

	/** HSP의 기능에 대한 명령어에 대하여 아래와 같이 분류해 두고 있다. */
	public enum Command {
		initialize, login, tryAutoLogin, logout, suspend, resume, 
		postRankingScore, unlockAchievement, sendPacket, addUserListToRelations, reportGameMetaInfo, reportInflowStep, reportConnectedInfo, registerDeviceToken
	};
}
