package com.nhn.hangame.android.nomad.myinfo.provider;

import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetMemberNoByPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetMemberNoByPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendSms;
import com.ixrorio.nomad.connector.NomadConnector;

/** Recommendation of a game to a phone number from the address book, by SMS. */
public class SMSProvider {

	/** Whether the number is already a member's (sent masked, as the profile keeps it). */
	public boolean checkPhoneNo(String phoneNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetMemberNoByPhoneNo req = new ReqGetMemberNoByPhoneNo();
		connector.makeHeader(req.header);
		req.phoneNoList.add(Integer.toString(EncryptUtil.maskPhoneNumber(phoneNo)));
		AnsGetMemberNoByPhoneNo ans = (AnsGetMemberNoByPhoneNo) connector.syncCall(req, new AnsGetMemberNoByPhoneNo());
		return ans.header.status == 0 && ans.memberNoList.get(0) != 0;
	}

	/** Has the server text the game's recommendation from my number; header.status 0 is sent. */
	public AnsSendRecommendSms sendRecommendSms(int gameNo, String myPhoneNo, String toPhoneNo, String toName) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqSendRecommendSms req = new ReqSendRecommendSms();
		connector.makeHeader(req.header);
		req.gameNo = gameNo;
		req.senderPhoneNo = myPhoneNo;
		req.receiverPhoneNo = toPhoneNo;
		req.receiverName = toName;
		return (AnsSendRecommendSms) connector.syncCall(req, new AnsSendRecommendSms());
	}
}
