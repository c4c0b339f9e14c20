package com.nhn.hangame.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendEmail;
import com.ixrorio.nomad.connector.NomadConnector;

/** Recommendation of a game to an address from the address book, by e-mail. */
public class EmailProvider {

	/** Has the server mail the game's recommendation; header.status 0 is sent. */
	public AnsSendRecommendEmail sendRecommendEmail(int gameNo, String from, String to) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqSendRecommendEmail req = new ReqSendRecommendEmail();
		connector.makeHeader(req.header);
		req.gameNo = gameNo;
		req.senderEmail = from;
		req.receiverEmail = to;
		return (AnsSendRecommendEmail) connector.syncCall(req, new AnsSendRecommendEmail());
	}
}
