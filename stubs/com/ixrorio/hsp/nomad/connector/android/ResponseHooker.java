// Stand-in for the MRS transport library's push receiver (platform-internal, not obtainable):
// gets the messages the game server sends without being asked.
package com.ixrorio.hsp.nomad.connector.android;

public interface ResponseHooker {
	void hook(byte[] message);
}
