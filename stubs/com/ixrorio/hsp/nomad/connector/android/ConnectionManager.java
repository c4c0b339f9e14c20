// Stand-in for the game server connection (the MRS socket library, platform-internal, not
// obtainable) and, through GameServer, for the game server itself: no socket is opened; syncCall
// hands the saved request to the in-memory GameServer and returns its saved answer.
package com.ixrorio.hsp.nomad.connector.android;

import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqHeader;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.AddressDuplicationException;

import java.util.Arrays;
import java.util.HashSet;

public class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();

	private final CallbackHandler callbackHandler = new CallbackHandler();
	private final GameServer server = new GameServer(callbackHandler);
	private NomadResponseHandler responseHandler;
	private boolean initialized;
	private boolean connected;

	public static ConnectionManager getInstance() {
		return instance;
	}

	public synchronized boolean isInitialized() {
		return initialized;
	}

	public synchronized void initialize(String[] mfsAddresses, String mrsAddress, int threadCount,
			NomadResponseHandler responseHandler, String udid)
			throws AddressDuplicationException, IllegalMRSObjectException {
		if (initialized) {
			throw new IllegalMRSObjectException("already initialized");
		}
		if (new HashSet<String>(Arrays.asList(mfsAddresses)).size() != mfsAddresses.length) {
			throw new AddressDuplicationException(Arrays.toString(mfsAddresses));
		}
		this.responseHandler = responseHandler;
		initialized = true;
		connected = true;
	}

	public synchronized void createMRSEnvironment() throws IllegalMRSObjectException, AddressDuplicationException {
		openSocket();
	}

	public synchronized void openSocket() throws IllegalMRSObjectException, AddressDuplicationException {
		if (!initialized) {
			throw new IllegalMRSObjectException("not initialized");
		}
		connected = true;
	}

	public synchronized void destroyMRSEnvironment() {
		connected = false;
	}

	public void startHeartBeatTask() {
		// the in-memory connection never goes idle, so there is nothing to keep alive
	}

	public NomadResponseHandler getResponseHandler() {
		return responseHandler;
	}

	public CallbackHandler getCallbackHandler() {
		return callbackHandler;
	}

	public void makeHeader(ReqHeader header) {
		header.memberNo = responseHandler != null ? responseHandler.getMemberNo() : 0;
	}

	/** The saved answer, or null (a timeout) when the connection is closed. */
	public byte[] syncCall(byte[] request) {
		synchronized (this) {
			if (!connected) {
				return null;
			}
		}
		return server.answer(request);
	}
}
