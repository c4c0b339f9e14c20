/*
 * Wraps the two message calls to the game server. Each call builds a request whose header comes
 * from the shared NomadConnector, calls it synchronously and turns a non-zero status into an
 * IOException. getMessageList maps the answer to records; sendTextMessage returns the server's
 * time. Since syncCall blocks, the activities call both methods from AsyncTask.doInBackground.
 */
package com.nhn.android.nomad.message.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetMsgList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetMsgList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.MsgInfo;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.NomadTimeUtil;
import com.nhn.android.nomad.message.model.MessageRecord;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Messages of the logged-in member, kept by the game server. */
public class MessageProvider {

	/** The latest message of each conversation (opponent 0), or one conversation, oldest first. */
	public List<MessageRecord> getMessageList(long myMemberNo, long opponentMemberNo) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqGetMsgList req = new ReqGetMsgList();
		connector.makeHeader(req.header);
		req.opponentMemberNo = opponentMemberNo;
		req.offset = 0;
		// Asks only for the first 100 messages from offset 0; no further pages are fetched.
		req.count = 100;
		AnsGetMsgList ans = (AnsGetMsgList) connector.syncCall(req, new AnsGetMsgList());
		if (ans.header.status != 0) {
			throw new IOException("status " + ans.header.status);
		}
		List<MessageRecord> records = new ArrayList<MessageRecord>();
		String lastDay = "";
		for (MsgInfo m : ans.msgList) {
			// mine picks the other member's name: the receiver's nickname for my messages, the
			// sender's for the rest.
			boolean mine = m.sendMemberNo == myMemberNo;
			// dateVisible is true for the first message and for each one whose day differs from
			// the one before it: times on the 3rd, the 3rd and the 4th give true, false, true.
			String day = NomadTimeUtil.getChattingDay(m.sendTime);
			// Server messages are mode 0, send status 1, with no file.
			records.add(new MessageRecord(m.sendMemberNo, m.receiveMemberNo, m.receiveNickname,
					mine ? m.receiveNickname : m.sendNickname, m.message, 0, m.msgType, 1, m.sendTime, null,
					!day.equals(lastDay), m.admin));
			lastDay = day;
		}
		return records;
	}

	/** Sends a text message; returns the time the server gave it. */
	public String sendTextMessage(int gameNo, long receiveMemberNo, String message) throws Exception {
		NomadConnector connector = NomadConnector.getInstance();
		ReqSendMsg req = new ReqSendMsg();
		connector.makeHeader(req.header);
		req.receiveMemberNo = receiveMemberNo;
		req.gameNo = gameNo;
		req.msgType = 1;
		req.message = message;
		AnsSendMsg ans = (AnsSendMsg) connector.syncCall(req, new AnsSendMsg());
		if (ans.header.status != 0) {
			throw new IOException("status " + ans.header.status);
		}
		// May be null or empty; ChattingActivity then falls back to the device time.
		return ans.sendTime;
	}
}
