// Stand-in for the generated XDR message ReqSearchNickname of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.XDRMessage;

/** The members whose nickname contains the given one. */
public class ReqSearchNickname extends XDRMessage {
	public ReqHeader header = new ReqHeader();
	public String nickname;
	public int offset;
	public int count;
}
