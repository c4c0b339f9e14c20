// Stand-in for the generated XDR message ReqGetMemberNoByPhoneNo of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.XDRMessage;

import java.util.ArrayList;
import java.util.List;

/** The members registered with the given (masked) phone numbers. */
public class ReqGetMemberNoByPhoneNo extends XDRMessage {
	public ReqHeader header = new ReqHeader();
	public List<String> phoneNoList = new ArrayList<String>();
}
