package com.ixrorio.nomad.connector;

import XDR.XDRMessage;

import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;

import java.io.IOException;

/**
 * Blocking calls to the game server for the platform's screens, over the connection the login
 * opened.
 */
public class NomadConnector {
	private static final NomadConnector instance = new NomadConnector();

	public static NomadConnector getInstance() {
		return instance;
	}

	public void makeHeader(ReqHeader header) {
		ConnectionManager.getInstance().makeHeader(header);
	}

	/** Sends the request and loads the server's answer into ans, which it returns. */
	public Object syncCall(XDRMessage req, XDRMessage ans) throws Exception {
		byte[] answer = ConnectionManager.getInstance().syncCall(req.Save());
		if (answer == null) {
			throw new IOException("no answer from the game server");
		}
		ans.Load(answer, 0);
		return ans;
	}
}
