// Stand-in for the generated XDR message ReqSetExposeOption of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.XDRMessage;

import java.util.Vector;

public class ReqSetExposeOption extends XDRMessage {
	public ReqHeader header = new ReqHeader();
	public boolean exposeOnline;
	public boolean exposeAge;
	public boolean exposeGender;
	public Vector<ExposeIdpOption> exposeIdpList = new Vector<ExposeIdpOption>();
}
