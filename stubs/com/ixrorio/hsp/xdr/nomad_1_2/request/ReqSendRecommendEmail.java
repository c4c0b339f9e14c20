// Stand-in for the generated XDR message ReqSendRecommendEmail of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.XDRMessage;

public class ReqSendRecommendEmail extends XDRMessage {
	public ReqHeader header = new ReqHeader();
	public int gameNo;
	public String senderEmail;
	public String receiverEmail;
}
