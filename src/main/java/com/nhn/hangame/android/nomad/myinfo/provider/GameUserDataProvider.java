package com.nhn.hangame.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.nomad.connector.NomadConnector;

/** A game's details as the portal registered it. */
public class GameUserDataProvider {

	/** The game's details (gameName), or null for a game the server does not know. */
	public AnsGetGameDetail getGameDetail(int gameNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetGameDetail req = new ReqGetGameDetail();
		connector.makeHeader(req.header);
		req.gameNo = gameNo;
		AnsGetGameDetail ans = (AnsGetGameDetail) connector.syncCall(req, new AnsGetGameDetail());
		return ans.header.status == 0 ? ans : null;
	}
}
