/*
 * Runs one queued MobileIxrorioImpl command on a pool thread. For server commands, run sends the
 * queued request bytes through ConnectionManager.syncCall, loads the answer into the matching XDR
 * type and passes its header status, or NO_ANSWER, to the game's handler. Login has two stages:
 * the service's Login or TryAutoLogin ends in a callback, which then signs in to the game server
 * through nomadLogin. Report commands send parameters to a BIP URL.
 */
package com.ixrorio.hsp.mhg.impl;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.Login;
import com.ixrorio.hsp.mhg.response.Response;
import com.ixrorio.hsp.mhg.response.UserList;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.util.android.Log;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogin;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogout;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsRegisterPush;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendPacket;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAchieved;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetRankingScore;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import XDR.XDRMessage;

/**
 * Runs one queued {@link MobileIxrorioImpl.Command} on the pool's thread and answers it through
 * the game's {@link MHGResponseHandler} (the login through onLogin / onLoginFailed).
 */
public class MobileIxrorioExecutor extends AbstractExecutor {
	private static final String TAG = MobileIxrorioExecutor.class.getSimpleName();

	/** Status of an answer that did not come (timeout or undecodable). */
	static final int NO_ANSWER = -1;

	private final MobileIxrorioImpl.Command command;
	private final MobileIxrorioImpl parent;

	public MobileIxrorioExecutor(Object request, Object context, MobileIxrorioImpl.Command command,
			MobileIxrorioImpl parent) {
		super(request, context);
		this.command = command;
		this.parent = parent;
	}

	@Override
	public void run() {
		// Read when the command runs, so the handler that is current at that time gets the answer.
		MHGResponseHandler handler = parent.getResponseHandler();
		switch (command) {
		case initialize:
			handler.initializeRes(context, initialize());
			break;
		case login:
		// Both share one path; login checks command again to choose the service call.
		case tryAutoLogin:
			login();
			break;
		case suspend:
			AnsLogout logout = new AnsLogout();
			// The suspend goes ahead whatever the answer: even with NO_ANSWER the connection is
			// dropped and SUSPENDED is set.
			int status = call(logout) ? logout.header.status : NO_ANSWER;
			parent.destroyMRS();
			parent.setConnectState(UserState.ConnectState.SUSPENDED);
			handler.suspendRes(context, new Response(status));
			break;
		case resume:
			AnsLogin login = new AnsLogin();
			int loginStatus = call(login) ? login.header.status : NO_ANSWER;
			// Any other status, NO_ANSWER (-1) included, sets NOMAD_FAIL and becomes the error
			// code.
			if (loginStatus == 0) {
				ConnectionManager.getInstance().startHeartBeatTask();
				parent.setConnectState(UserState.ConnectState.ONLINE);
			} else {
				parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
				parent.setErrorCode(loginStatus);
			}
			handler.resumeRes(context, new Login(loginStatus));
			break;
		case postRankingScore:
			AnsSetRankingScore score = new AnsSetRankingScore();
			handler.postRankingScoreRes(context, new Response(call(score) ? score.header.status : NO_ANSWER));
			break;
		case unlockAchievement:
			AnsSetAchieved achieved = new AnsSetAchieved();
			handler.unlockAchievementRes(context, new Response(call(achieved) ? achieved.header.status : NO_ANSWER));
			break;
		case sendPacket:
			AnsSendPacket sent = new AnsSendPacket();
			handler.sendPacketRes(context, new Response(call(sent) ? sent.header.status : NO_ANSWER));
			break;
		case registerDeviceToken:
			AnsRegisterPush push = new AnsRegisterPush();
			handler.registerDeviceTokenRes(context, new Response(call(push) ? push.header.status : NO_ANSWER));
			break;
		case addUserListToRelations:
			AnsAddInRelationList added = new AnsAddInRelationList();
			UserList users = new UserList(call(added) ? added.header.status : NO_ANSWER);
			// Each member number in the answer becomes a UserInfo holding only memberNo.
			for (long memberNo : added.memberNoList) {
				UserList.UserInfo user = new UserList.UserInfo();
				user.memberNo = memberNo;
				users.infoList.add(user);
			}
			handler.addUserListToRelationsRes(context, users);
			break;
		case reportGameMetaInfo:
			// Here request is a typed object, not bytes; any other type throws ClassCastException
			// on the pool thread.
			ReportGameMetaInfoRequest meta = (ReportGameMetaInfoRequest) request;
			Map<String, String> info = new HashMap<String, String>();
			if (meta.metaInfo != null) {
				for (Map.Entry<String, String> e : meta.metaInfo.entrySet()) {
					// encode uses String.valueOf, so a null value is sent as the text null.
					info.put(MHGContainer.encode(e.getKey()), MHGContainer.encode(e.getValue()));
				}
			}
			// Put after the meta entries, so it replaces a meta key named gameName.
			info.put("gameName", MHGContainer.encode(meta.gameName));
			report(meta.bipUrl, info);
			break;
		case reportInflowStep:
			ReportInflowStepRequest step = (ReportInflowStepRequest) request;
			// For example, stepIndex 3 sends step=3.
			report(step.bipUrl, Collections.singletonMap("step", String.valueOf(step.stepIndex)));
			break;
		case reportConnectedInfo:
			// request is the BIP URL itself, so only the common parameters are sent.
			report((String) request, new HashMap<String, String>());
			break;
		default:
			// An unknown command is only logged; no handler method is called.
			Log.e(TAG, "no such command: " + command);
		}
	}

	/**
	 * Reads the launching server's information and readies the login service. On success the
	 * member is OFFLINE until the login.
	 */
	private boolean initialize() {
		// force makes every initialize reread the launching server. When that read fails, the
		// login service and the state are left as they were.
		if (MHGContainer.getInstance().getLaunchingServerInfoMap(context, true) == null) {
			return false;
		}
		Context appContext = parent.getGameDataInterface().getContext();
		SilosConnectorApi silos = new SilosConnectorApi(appContext, parent.getGameDataInterface().getGameNo(),
				MHGContainer.getInstance().getUdid());
		if (!silos.isInitialized()) {
			silos.initialize(appContext);
		}
		parent.setConnectState(UserState.ConnectState.OFFLINE);
		return true;
	}

	/**
	 * Signs in to the login service (which may open its login screens; their result comes back
	 * through the callback) and then to the game server.
	 */
	private void login() {
		// login needs an Activity as its context; any other object throws ClassCastException.
		final Activity activity = (Activity) context;
		int gameNo = parent.getGameDataInterface().getGameNo();
		String udid = MHGContainer.getInstance().getUdid();
		CompletionCallbackType callback = new CompletionCallbackType() {
			@Override
			public void callback(HashMap<String, Object> result) {
				// Success is a retCode equal to Integer 0. A Long 0 or the text 0 counts as
				// failure, because equals compares types.
				if (Integer.valueOf(0).equals(result.get("retCode"))) {
					loginGameServer(activity);
				} else {
					loginFailed();
				}
			}
		};
		// the login service is readied here when the initialize before could not read the
		// launching server
		if (!new SilosConnectorApi(activity, gameNo, udid).isInitialized()) {
			// Its result is not checked; on success it also sets OFFLINE before the sign-in.
			initialize();
		}
		ClientConnectorExImpl connector = new ClientConnectorExImpl(activity, gameNo, udid);
		boolean started = command == MobileIxrorioImpl.Command.login
				? connector.Login(activity, callback, null, null, MHGContainer.getInstance().isMinimized())
				: connector.TryAutoLogin(activity, callback, null, null);
		// If the service already holds a member, the game-server login starts at once. A started
		// call without a member waits for the callback, and a call that didn't start fails
		// immediately.
		if (started && new SilosConnectorApi(activity, gameNo, udid).getLoginMemberInfo() != null) {
			loginGameServer(activity);
		} else if (!started) {
			loginFailed();
		}
	}

	private void loginGameServer(Context context) {
		try {
			// A false result and an exception both end in loginFailed; only an exception sets
			// NOMAD_FAIL and the error detail here.
			if (parent.nomadLogin(context)) {
				return;
			}
		} catch (Exception e) {
			parent.setConnectState(UserState.ConnectState.NOMAD_FAIL);
			parent.setErrorDetail(e.getMessage());
			Log.e(TAG, "login failed", e);
		}
		loginFailed();
	}

	/**
	 * Tells the game that the login failed; when the launching server can't be read, as
	 * LAUNCHING_SERVER_FAIL with error -2 (nomadLogin leaves the state as it was then).
	 */
	private void loginFailed() {
		// The cached map is read without force, so no new request is made.
		if (MHGContainer.getInstance().getLaunchingServerInfoMap() == null) {
			parent.setConnectState(UserState.ConnectState.LAUNCHING_SERVER_FAIL);
			parent.setErrorCode(-2);
		}
		parent.onLoginFailed();
	}

	/** Sends the queued request; false when no answer could be loaded into ans. */
	private boolean call(XDRMessage ans) {
		// The XDR commands must be queued with request bytes.
		return call((byte[]) request, ans);
	}

	static boolean call(byte[] request, XDRMessage ans) {
		// The answer is returned directly, so the pool thread waits for it; null means a timeout.
		byte[] answer = ConnectionManager.getInstance().syncCall(request);
		if (answer == null) {
			Log.e(TAG, "game server timeout");
			return false;
		}
		try {
			ans.Load(answer, 0);
			return true;
		} catch (Exception e) {
			Log.e(TAG, "bad answer", e);
			return false;
		}
	}

	/** A statistics report; the BIP server's answer is not used. */
	private void report(String bipUrl, Map<String, String> query) {
		// A null BIP URL skips the report without logging anything.
		if (bipUrl != null) {
			Map<String, String> parameters = new HashMap<String, String>(query);
			// Added after the caller's entries, so gameNo, udid and memberNo replace any
			// same-named keys from metaInfo.
			parameters.put("gameNo", String.valueOf(parent.getGameDataInterface().getGameNo()));
			parameters.put("udid", MHGContainer.encode(MHGContainer.getInstance().getUdid()));
			parameters.put("memberNo", String.valueOf(parent.getMemberNo()));
			MHGContainer.getJson(bipUrl, parameters);
		}
	}
}
