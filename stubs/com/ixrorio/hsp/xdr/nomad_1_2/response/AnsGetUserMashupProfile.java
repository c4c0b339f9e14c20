// Stand-in for the generated XDR message AnsGetUserMashupProfile of the game server's protocol nomad 1.2 (platform-internal, not
// obtainable): only the fields its callers use; XDR.XDRMessage encodes it.
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.XDRMessage;

import java.util.ArrayList;
import java.util.List;

public class AnsGetUserMashupProfile extends XDRMessage {
	public AnsHeader header = new AnsHeader();
	public String nickname;
	public String todayWord;
	public boolean allowedPhoneBook;
	public byte relationType;
	public String phoneNo;
	public boolean online;
	public int recentlyPlayedGameNo;
	public String recentlyPlayedGameName;
	public List<IdpInfo> idpInfoList = new ArrayList<IdpInfo>();
}
