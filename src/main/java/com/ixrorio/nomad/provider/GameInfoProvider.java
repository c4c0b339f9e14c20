/*
 * Sends two blocking requests to the game server through NomadConnector. One lists the game
 * clients offered for platform 2, and the other fetches details for chosen game numbers. Each call
 * fills the request header, checks the answer's status, and then indexes the answer's list in a
 * HashMap by game number.
 */
package com.ixrorio.nomad.provider;

import android.content.Context;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameClientList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameInfo;
import com.ixrorio.nomad.connector.NomadConnector;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/** The portal's games, by game number, as the friends list shows their icons. */
public class GameInfoProvider {

	private static final int PLATFORM_ANDROID = 2;

	/** The games the portal offers on Android; throws when the server refuses. */
	public Map<Integer, GameClient> getGameListMap(Context context) throws Exception {
		ReqGetGameClientList req = new ReqGetGameClientList();
		// The header must be filled before syncCall, which serializes the request as it stands.
		NomadConnector.getInstance().makeHeader(req.header);
		req.clientPlatformNo = PLATFORM_ANDROID;
		AnsGetGameClientList ans = (AnsGetGameClientList) NomadConnector.getInstance().syncCall(req, new AnsGetGameClientList());
		// Any nonzero status becomes an exception that carries it, e.g. "game client list status
		// 2001".
		if (ans.header.status != 0) {
			throw new Exception("game client list status " + ans.header.status);
		}
		Map<Integer, GameClient> map = new HashMap<Integer, GameClient>();
		for (GameClient client : ans.gameClientList) {
			// Entries with the same game number overwrite each other, so the last one in the list
			// is kept.
			map.put(client.info.gameNo, client);
		}
		return map;
	}

	/** The given games' details; throws when the server refuses. */
	public Map<Integer, GameInfo> getGameInfoMap(Context context, Vector<Integer> gameNoList) throws Exception {
		ReqGetGameInfoList req = new ReqGetGameInfoList();
		NomadConnector.getInstance().makeHeader(req.header);
		req.gameNoList.addAll(gameNoList);
		AnsGetGameInfoList ans = (AnsGetGameInfoList) NomadConnector.getInstance().syncCall(req, new AnsGetGameInfoList());
		if (ans.header.status != 0) {
			throw new Exception("game info list status " + ans.header.status);
		}
		Map<Integer, GameInfo> map = new HashMap<Integer, GameInfo>();
		for (GameInfo info : ans.gameInfoList) {
			// Duplicate game numbers keep the last entry here as well.
			map.put(info.gameNo, info);
		}
		return map;
	}
}
