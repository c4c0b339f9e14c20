package com.nhncorp.hangame.android.silos.model.XDR;

import java.io.PushbackInputStream;

/**
 * Stand-in for the login server's (SILOS) generated XDR message type: a message reads itself from
 * the socket stream.
 */
public interface IMessage {
	public void Load(PushbackInputStream in) throws Exception;
}
