// Stand-in for the generated XDR message AnsGetGameDetail of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.XDRMessage;

public class AnsGetGameDetail extends XDRMessage {
	public AnsHeader header = new AnsHeader();
	public String gameName;
}
