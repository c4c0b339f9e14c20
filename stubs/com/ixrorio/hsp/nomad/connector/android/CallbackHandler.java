// Stand-in for the MRS transport library's callback table (platform-internal, not obtainable):
// the receivers of pushed messages, by id.
package com.ixrorio.hsp.nomad.connector.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackHandler {
	private final Map<Integer, ResponseHooker> hookers = new ConcurrentHashMap<Integer, ResponseHooker>();

	public void putResponseHooker(int id, ResponseHooker hooker) {
		hookers.put(id, hooker);
	}

	void push(byte[] message) {
		for (ResponseHooker hooker : hookers.values()) {
			hooker.hook(message);
		}
	}
}
