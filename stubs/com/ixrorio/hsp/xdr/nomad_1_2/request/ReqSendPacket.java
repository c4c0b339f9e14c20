// Stand-in for the generated XDR message ReqSendPacket of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.XDRMessage;

import java.util.ArrayList;
import java.util.List;

public class ReqSendPacket extends XDRMessage {
	public ReqHeader header = new ReqHeader();
	public long targetMemberNo;
	public int type;
	public int gameNo;
	public List<Byte> packet = new ArrayList<Byte>();
}
