// Stand-in for the generated XDR message ReqGetMsgList of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.XDRMessage;

public class ReqGetMsgList extends XDRMessage {
	public ReqHeader header = new ReqHeader();
	/** The other member of one conversation, or 0 for the latest message of each conversation. */
	public long opponentMemberNo;
	public int offset;
	public int count;
}
