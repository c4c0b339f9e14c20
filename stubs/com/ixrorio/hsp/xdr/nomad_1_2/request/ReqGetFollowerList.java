// Stand-in for the generated XDR message ReqGetFollowerList of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.XDRMessage;

/** The members who have the asker among their friends. */
public class ReqGetFollowerList extends XDRMessage {
	public ReqHeader header = new ReqHeader();
	public int offset;
	public int count;
}
