// Stand-in for the generated XDR message structure MsgInfo of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.XDRMessage;

public class MsgInfo extends XDRMessage {
	public long sendMemberNo;
	public long receiveMemberNo;
	public String sendNickname;
	public String receiveNickname;
	/** 1: text, else the photo's URL */
	public int msgType;
	public String message;
	/** "yyyyMMddHHmmss" */
	public String sendTime;
	public boolean admin;
}
