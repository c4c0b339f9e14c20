/*
 * Each start gets a session number, and the accept thread and every Peer thread carry it and drop
 * their results once stop or a new start has moved it on. On the host, an AcceptThread hands each
 * accepted socket to a Peer, which waits for the client's HELLO, adds the client to members and
 * sends the MEMBERS list to all clients. On a client, a single Peer connects, sends HELLO and then
 * applies each MEMBERS list it gets. MESSAGE frames from a client are relayed by the host to the
 * other clients and then delivered locally. Messages, disconnects and server loss go through
 * dispatch, which queues them in untreated while no listener takes them, whereas errors and join
 * notices go straight to the listener.
 */
package jp.co.ixrorio.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.Base64;
import jp.co.ixrorio.hsp.api.Log;

/**
 * Bluetooth対戦のセッション (RFCOMM)。
 * The host (startServer) accepts up to two clients (startClient). Every message goes through the
 * host, which hands it on to the other clients, so each player gets the messages of all others
 * with the sender's SNO. The session name is "&lt;SNO&gt;:&lt;nickname&gt;"; the host's player list
 * (host first, then clients in joining order) is sent to every client whenever it changes.
 * Listener callbacks run on the session threads.
 */
public class SessionHelper {

	/**
	 * セッションのイベントを受け取る。
	 * A boolean callback that returns false (or comes while no listener is set) is kept and handed
	 * on again by callUntreatedMessage.
	 */
	public interface SessionListener {
		boolean messageReceived(long sno, String command, ArrayList<String> params);
		void onFoundDevice(BluetoothDevice device);
		void onGetPlayerInfo(String address, String nickName, long sno);
		void playerConnected(String address, ArrayList<String> playerNames);
		boolean playerDisconnected(String address, ArrayList<String> playerNames);
		boolean serverLost();
		void onErrorEvent(SDartsConst.BtErrorEvent errName);
	}

	private static final String TAG = "SessionHelper";
	private static final String SERVICE_NAME = "SDartsSession";
	/**
	 * Host and clients must use the same UUID: the host publishes its service record under it, and
	 * clients open their socket to it.
	 */
	private static final UUID SERVICE_UUID = UUID.fromString("5d1b7a2e-3c4f-4e8a-9b61-0f2d7c8e4a13");
	/**
	 * Counts the host, so the accept thread keeps at most two client peers.
	 */
	private static final int MAX_PLAYERS = 3;
	private static final int REQUEST_ENABLE = 100;
	private static final int REQUEST_DISCOVERABLE = 101;
	private static final int DISCOVERABLE_SECONDS = 120;

	// 通信データの種類
	private static final int FRAME_HELLO = 1;	// client -> host: session name
	private static final int FRAME_MEMBERS = 2;	// host -> clients: (session name, address) of every player
	private static final int FRAME_MESSAGE = 3;	// sender SNO, command, parameters

	private static SessionHelper instance;

	/** When true, sendMessage also hands the message to this device's own listener. */
	public boolean m_localEcho;

	/**
	 * Read once into a local before each callback, so a listener swapped on another thread cannot
	 * turn null between the check and the call.
	 */
	private volatile SessionListener listener;
	/**
	 * Guarded by its own lock; the events keep their arrival order.
	 */
	private final ArrayList<Event> untreated = new ArrayList<Event>();

	// Each start and stop opens a new session; threads of an older session stay silent.
	private volatile int session;
	private volatile boolean started;
	private volatile boolean server;
	/**
	 * The SNO is parsed from the session name given to startServer or startClient.
	 */
	private long mySNO;
	/**
	 * Guarded by this; the host puts itself first, and clients replace the whole list with each
	 * MEMBERS frame.
	 */
	private ArrayList<Member> members = new ArrayList<Member>();
	/**
	 * Copy-on-write so that senders can iterate while Peer threads add or remove themselves.
	 */
	private final CopyOnWriteArrayList<Peer> peers = new CopyOnWriteArrayList<Peer>();
	private volatile BluetoothServerSocket serverSocket;
	private final HashMap<Long, Bitmap> icons = new HashMap<Long, Bitmap>();

	/**
	 * The activity the found-device receiver is registered with, so that stopDiscovery unregisters
	 * it from that same activity.
	 */
	private Activity discoveryActivity;

	private SessionHelper() {
	}

	public static synchronized SessionHelper getInstance() {
		if (instance == null) {
			instance = new SessionHelper();
		}
		return instance;
	}

	/**
	 * Stops the session first, then drops the singleton only if it is still this object, so a
	 * newer instance is left alone.
	 */
	public void clearInstanceOfSessionHelper() {
		stop();
		synchronized (SessionHelper.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public void setListener(SessionListener listener) {
		this.listener = listener;
	}

	/*****************************************************************************
	 * 端末
	 *****************************************************************************/

	private static BluetoothAdapter adapter() {
		// Null on a device without Bluetooth; getName, getAddress and discovery call it without
		// that check.
		return BluetoothAdapter.getDefaultAdapter();
	}

	public boolean hasBluetooth() {
		return adapter() != null;
	}

	public boolean isBluetoothEnabled() {
		return hasBluetooth() && adapter().isEnabled();
	}

	/** Asks the user to switch Bluetooth on; the answer comes to onActivityResult as request 100. */
	public void ensureEnabled(Activity activity) {
		if (!isBluetoothEnabled()) {
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
		}
	}

	/**
	 * Asks the user to make this device discoverable for 120 seconds (request 101).
	 * @return false when it is discoverable already
	 */
	public boolean ensureDiscoverable(Activity activity) {
		if (isScanMode()) {
			return false;
		}
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, DISCOVERABLE_SECONDS);
		activity.startActivityForResult(intent, REQUEST_DISCOVERABLE);
		return true;
	}

	/** 他の端末から見つけられる状態か */
	public boolean isScanMode() {
		return hasBluetooth() && adapter().getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	public Set<BluetoothDevice> getBondedDevice() {
		return hasBluetooth() ? adapter().getBondedDevices() : null;
	}

	public String getName() {
		return adapter().getName();
	}

	public String getAddress() {
		return adapter().getAddress();
	}

	/** Each device found is handed to the listener's onFoundDevice until stopDiscovery. */
	public synchronized void startDiscovery(Activity activity) {
		// Cancels any running discovery and unregisters the receiver from the previous activity,
		// so the receiver is never registered twice.
		stopDiscovery(discoveryActivity);
		discoveryActivity = activity;
		activity.registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		adapter().startDiscovery();
	}

	public synchronized void stopDiscovery(Activity activity) {
		if (hasBluetooth()) {
			adapter().cancelDiscovery();
		}
		// The receiver is unregistered only by the activity that registered it; other callers just
		// cancel the discovery.
		if (activity != null && activity == discoveryActivity) {
			activity.unregisterReceiver(foundReceiver);
			discoveryActivity = null;
		}
	}

	private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			SessionListener l = listener;
			if (device != null && l != null) {
				l.onFoundDevice(device);
			}
		}
	};

	/*****************************************************************************
	 * セッション
	 *****************************************************************************/

	/** ホストとして部屋を作り、クライアントの接続を待つ */
	public void startServer(String name) {
		// The accept thread gets the new session number, so it stops reporting once the session
		// moves on.
		int id = begin(name, true);
		new AcceptThread(id).start();
	}

	/** クライアントとしてホストのアドレスに接続する */
	public void startClient(String name, String address) {
		int id = begin(name, false);
		// A peer built with a host address is the client side: its thread connects and then says
		// hello with our name.
		Peer host = new Peer(id, null, address, name);
		peers.add(host);
		host.start();
	}

	/**
	 * stop runs first and increments session, so the number returned here belongs to the new
	 * session.
	 */
	private int begin(String name, boolean asServer) {
		stop();
		synchronized (this) {
			// The name must be "<SNO>:<nickname>": "42:abc" gives SNO 42 and nickname "abc"; a
			// name without a colon or a non-numeric SNO throws here.
			mySNO = new Member(name, null).sno;
			server = asServer;
			started = true;
			if (asServer) {
				// The host enters itself first, which is why every player list starts with the
				// host.
				members.add(new Member(name, getAddress()));
			}
			return session;
		}
	}

	/** Stops accepting further clients; the players connected so far stay. */
	public void stopAccept() {
		// serverSocket is cleared before the close, so the accept thread's catch sees a socket
		// that is no longer its own and reports no failure.
		BluetoothServerSocket socket = serverSocket;
		serverSocket = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.w(TAG, "stopAccept: " + e);
			}
		}
	}

	/** Ends the session. Nothing is reported for the connections it closes. */
	public void stop() {
		synchronized (this) {
			// Moving the session number on makes every thread of the ended session ignore what it
			// reads or fails at.
			session++;
			started = false;
			server = false;
			members = new ArrayList<Member>();
			icons.clear();
		}
		stopAccept();
		// Closing a socket ends its peer's blocking read; that peer's onLost then returns early
		// because its session is no longer current.
		for (Peer peer : peers) {
			peer.close();
		}
		peers.clear();
		// Queued events of the ended session are dropped so they cannot reach the next one.
		synchronized (untreated) {
			untreated.clear();
		}
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isServer() {
		return server;
	}

	public synchronized long getMySNO() {
		return mySNO;
	}

	/** ニックネーム (ホストが先頭) */
	public synchronized ArrayList<String> getPlayerNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (Member m : members) {
			names.add(m.nickName);
		}
		return names;
	}

	/** getPlayerNames と同じ並びのSNO */
	public synchronized ArrayList<Long> getSNOs() {
		ArrayList<Long> snos = new ArrayList<Long>();
		for (Member m : members) {
			snos.add(m.sno);
		}
		return snos;
	}

	public synchronized Bitmap getIcon(long sno) {
		return icons.get(sno);
	}

	public synchronized void setIconImage(long sno, Bitmap icon) {
		icons.put(sno, icon);
	}

	/** 自分以外の全プレイヤーのアイコンが揃ったか */
	public synchronized boolean isAllIconReceived() {
		// With no other players this returns true; only SNOs other than mine need an icon.
		for (Member m : members) {
			if (m.sno != mySNO && !icons.containsKey(m.sno)) {
				return false;
			}
		}
		return true;
	}

	/*****************************************************************************
	 * メッセージ
	 *****************************************************************************/

	public void sendMessage(String command) {
		sendMessage(command, new ArrayList<String>());
	}

	/** The image goes as PNG data in Base64, the only parameter of the command. */
	public void sendMessage(String command, Bitmap image) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the data.
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		ArrayList<String> params = new ArrayList<String>();
		params.add(Base64.encode(png.toByteArray()));
		sendMessage(command, params);
	}

	/** 全プレイヤーへ送る (m_localEcho なら自分にも) */
	public void sendMessage(String command, ArrayList<String> params) {
		// On the host the peers are all clients; on a client the only peer is the host, which
		// relays the message to the other clients.
		long sno = getMySNO();
		// The frame is built once and the same bytes go to every peer.
		byte[] frame = messageFrame(sno, command, params);
		for (Peer peer : peers) {
			peer.send(frame);
		}
		if (m_localEcho) {
			// The echo gets its own copy of the list, so the listener can change it without
			// touching the caller's list.
			receive(sno, command, new ArrayList<String>(params));
		}
	}

	/** Hands on, in their order, the events the listener has not treated yet. */
	public void callUntreatedMessage() {
		synchronized (untreated) {
			// The queue is emptied before dispatching, so an event refused again is re-queued at
			// the end and events keep their order; the lock is re-entered by dispatch.
			ArrayList<Event> events = new ArrayList<Event>(untreated);
			untreated.clear();
			for (Event event : events) {
				dispatch(event);
			}
		}
	}

	private abstract static class Event {
		abstract boolean deliverTo(SessionListener l);
	}

	private void dispatch(Event event) {
		synchronized (untreated) {
			SessionListener l = listener;
			// A missing listener or a false answer keeps the event for callUntreatedMessage.
			if (l == null || !event.deliverTo(l)) {
				untreated.add(event);
			}
		}
	}

	private void receive(final long sno, final String command, final ArrayList<String> params) {
		dispatch(new Event() {
			boolean deliverTo(SessionListener l) {
				return l.messageReceived(sno, command, params);
			}
		});
	}

	/**
	 * Errors are not queued: without a listener they are lost.
	 */
	private void report(final SDartsConst.BtErrorEvent errName) {
		SessionListener l = listener;
		if (l != null) {
			l.onErrorEvent(errName);
		}
	}

	/*****************************************************************************
	 * 通信
	 *****************************************************************************/

	private static final class Member {
		final String name;
		final String address;
		final long sno;
		final String nickName;

		Member(String name, String address) {
			this.name = name;
			// A null address becomes "", so equals and hashCode never meet null.
			this.address = (address == null) ? "" : address;
			int colon = name.indexOf(':');
			this.sno = Long.parseLong(name.substring(0, colon));
			this.nickName = name.substring(colon + 1);
		}

		@Override
		public boolean equals(Object o) {
			// Members are equal by session name and address; onMembers and onLost rely on this for
			// contains and remove.
			return o instanceof Member && ((Member) o).name.equals(name) && ((Member) o).address.equals(address);
		}

		@Override
		public int hashCode() {
			return name.hashCode() * 31 + address.hashCode();
		}
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	private static String readString(DataInputStream in) throws IOException {
		// The length comes from the stream, and readFully waits until all of those bytes have
		// arrived.
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Layout: kind, the sender's SNO as a long, the command, the parameter count as an int, then
	 * each parameter.
	 */
	private static byte[] messageFrame(long sno, String command, ArrayList<String> params) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(FRAME_MESSAGE);
			out.writeLong(sno);
			writeString(out, command);
			out.writeInt(params.size());
			for (String param : params) {
				writeString(out, param);
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Layout: kind, entry count, then the session name and address of each entry; the host's own
	 * entry is included.
	 */
	private static byte[] membersFrame(ArrayList<Member> list) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(FRAME_MEMBERS);
			out.writeInt(list.size());
			for (Member m : list) {
				writeString(out, m.name);
				writeString(out, m.address);
			}
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean isCurrent(int id) {
		return session == id;
	}

	/** ホスト: クライアントの接続を受け付ける */
	private class AcceptThread extends Thread {
		private final int id;

		AcceptThread(int id) {
			super("SessionHelper-accept");
			setDaemon(true);
			this.id = id;
		}

		@Override
		public void run() {
			BluetoothServerSocket socket = null;
			try {
				socket = adapter().listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERVICE_UUID);
				// Locking against stop's session increment means either stop came first and the
				// new socket is closed here, or serverSocket is already set and stopAccept closes
				// it.
				synchronized (SessionHelper.this) {
					if (!isCurrent(id)) {
						socket.close();
						return;
					}
					serverSocket = socket;
				}
				while (true) {
					// Blocks until a client connects or the server socket is closed, which throws
					// and ends the loop.
					BluetoothSocket client = socket.accept();
					// After stop or stopAccept, a connection that was still accepted is closed at
					// once.
					if (!isCurrent(id) || serverSocket != socket) {
						client.close();
						return;
					}
					// Peers still waiting for their hello count too; with two peers a third client
					// is closed, and the loop goes on so a slot freed by onLost can be taken
					// later.
					if (peers.size() >= MAX_PLAYERS - 1) {
						// 満員
						client.close();
						continue;
					}
					// A host-side peer has its socket already and no host address, so isHost is
					// false for it.
					Peer peer = new Peer(id, client, null, null);
					peers.add(peer);
					peer.start();
				}
			} catch (IOException | RuntimeException e) {
				// A socket closed by stopAccept or stop is no failure.
				if (isCurrent(id) && (socket == null || serverSocket == socket)) {
					Log.w(TAG, "accept failed: " + e);
					stopAccept();
					report(SDartsConst.BtErrorEvent.onFailedAccept);
				}
			}
		}
	}

	/**
	 * The other end of one connection: on the host one per client, on a client the host.
	 */
	private class Peer extends Thread {
		private final int id;
		/**
		 * Non-null only when this peer's remote end is the host, which is what isHost tests.
		 */
		private final String hostAddress;	// set on a client only
		private final String name;			// our session name, sent to the host
		private volatile BluetoothSocket socket;
		private volatile DataOutputStream out;
		private Member member;			// the client's entry (host side)

		Peer(int id, BluetoothSocket socket, String hostAddress, String name) {
			super("SessionHelper-peer");
			setDaemon(true);
			this.id = id;
			this.socket = socket;
			this.hostAddress = hostAddress;
			this.name = name;
		}

		private boolean isHost() {
			return hostAddress != null;
		}

		@Override
		public void run() {
			if (isHost()) {
				try {
					// Discovery is cancelled because it slows down a Bluetooth connection attempt.
					adapter().cancelDiscovery();
					BluetoothDevice device = adapter().getRemoteDevice(hostAddress);
					socket = device.createRfcommSocketToServiceRecord(SERVICE_UUID);
					socket.connect();
					if (!isCurrent(id)) {
						// stopped while connecting
						close();
						return;
					}
				} catch (IOException | RuntimeException e) {
					Log.w(TAG, "connect failed: " + e);
					close();
					// A connect that fails after the session was stopped is not reported.
					if (isCurrent(id)) {
						report(SDartsConst.BtErrorEvent.onFailedConnect);
					}
					return;
				}
			}
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				DataOutputStream o = new DataOutputStream(socket.getOutputStream());
				if (isHost()) {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					DataOutputStream hello = new DataOutputStream(bytes);
					hello.writeByte(FRAME_HELLO);
					writeString(hello, name);
					write(o, bytes.toByteArray());
					// out is set only after the hello is written, so send cannot put a message on
					// the wire ahead of the hello.
					out = o;
				}
				while (true) {
					int kind = in.readUnsignedByte();
					// The host takes one hello per client; a second hello, or a MEMBERS frame sent
					// by a client, falls through to the unexpected-frame error.
					if (kind == FRAME_HELLO && !isHost() && member == null) {
						onHello(new Member(readString(in), socket.getRemoteDevice().getAddress()), o);
					} else if (kind == FRAME_MEMBERS && isHost()) {
						ArrayList<Member> list = new ArrayList<Member>();
						for (int n = in.readInt(); n > 0; n--) {
							// Java evaluates arguments left to right, so the name is read before
							// the address, as membersFrame wrote them.
							list.add(new Member(readString(in), readString(in)));
						}
						onMembers(list);
					} else if (kind == FRAME_MESSAGE) {
						long sno = in.readLong();
						String command = readString(in);
						ArrayList<String> params = new ArrayList<String>();
						for (int n = in.readInt(); n > 0; n--) {
							params.add(readString(in));
						}
						onMessage(sno, command, params);
					} else {
						// An unknown kind ends the connection through the catch below, like a read
						// error.
						throw new IOException("unexpected frame " + kind);
					}
				}
			} catch (IOException | RuntimeException e) {
				Log.d(TAG, "connection closed: " + e);
				// Any read or parse failure closes this connection and reports it through onLost.
				close();
				onLost();
			}
		}

		/**
		 * Host side: the client starts receiving frames only here, when out is set, so it never
		 * sees messages from before it joined.
		 */
		private void onHello(Member client, DataOutputStream o) {
			ArrayList<String> names;
			synchronized (SessionHelper.this) {
				if (!isCurrent(id)) {
					return;
				}
				member = client;
				out = o;
				members.add(client);
				// The names are taken under the lock, so the list passed to playerConnected
				// matches the members after this join.
				names = getPlayerNames();
			}
			SessionListener l = listener;
			if (l != null) {
				l.onGetPlayerInfo(client.address, client.nickName, client.sno);
			}
			// Every client, the new one included, gets the updated list before playerConnected
			// fires on the host.
			sendMembers();
			if ((l = listener) != null) {
				l.playerConnected(client.address, names);
			}
		}

		/**
		 * Client side: the new list replaces the old one, and the two are compared to find who
		 * joined and who left.
		 */
		private void onMembers(ArrayList<Member> list) {
			ArrayList<Member> old;
			final ArrayList<String> names;
			synchronized (SessionHelper.this) {
				if (!isCurrent(id)) {
					return;
				}
				old = members;
				members = list;
				names = getPlayerNames();
			}
			Member joined = null;
			for (Member m : list) {
				if (!old.contains(m)) {
					joined = m;
					SessionListener l = listener;
					// Our own entry is recognised by our session name and gets no player-info
					// call.
					if (l != null && !m.name.equals(name)) {
						l.onGetPlayerInfo(m.address, m.nickName, m.sno);
					}
				}
			}
			for (final Member m : old) {
				if (!list.contains(m)) {
					// Departures are queued through dispatch, so they wait for a listener that
					// takes them.
					dispatch(new Event() {
						boolean deliverTo(SessionListener l) {
							return l.playerDisconnected(m.address, names);
						}
					});
				}
			}
			SessionListener l = listener;
			if (joined != null && l != null) {
				l.playerConnected(joined.address, names);
			}
		}

		private void onMessage(long sno, String command, ArrayList<String> params) {
			if (!isCurrent(id)) {
				return;
			}
			// Only the host relays a message, sending it to every client except the sender and
			// keeping the sender's SNO; a client just delivers it.
			if (!isHost()) {
				// 他のクライアントへ中継
				byte[] frame = messageFrame(sno, command, params);
				for (Peer peer : peers) {
					if (peer != this) {
						peer.send(frame);
					}
				}
			}
			receive(sno, command, params);
		}

		/**
		 * On a client, losing the host queues serverLost; on the host, a client that had said
		 * hello is removed, the new list goes out and a disconnect is queued.
		 */
		private void onLost() {
			if (!isCurrent(id)) {
				return;
			}
			// A host-side peer that never said hello is only dropped from peers; nobody is told.
			peers.remove(this);
			if (isHost()) {
				dispatch(new Event() {
					boolean deliverTo(SessionListener l) {
						return l.serverLost();
					}
				});
			} else if (member != null) {
				final ArrayList<String> names;
				synchronized (SessionHelper.this) {
					members.remove(member);
					names = getPlayerNames();
				}
				sendMembers();
				final String address = member.address;
				dispatch(new Event() {
					boolean deliverTo(SessionListener l) {
						return l.playerDisconnected(address, names);
					}
				});
			}
		}

		/** Frames go only to a client that has said hello, or to a connected host. */
		void send(byte[] frame) {
			// out is null until the hello is written or received, so frames for a peer that has
			// not joined yet are dropped.
			DataOutputStream o = out;
			if (o != null) {
				try {
					write(o, frame);
				} catch (IOException e) {
					// Send failures are only logged; the broken link shows up as a read error in
					// that peer's thread.
					Log.w(TAG, "send failed: " + e);
				}
			}
		}

		void close() {
			// Closing the socket also ends the peer's blocking read, which leads to onLost.
			BluetoothSocket s = socket;
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					Log.w(TAG, "close: " + e);
				}
			}
		}
	}

	private static void write(DataOutputStream out, byte[] frame) throws IOException {
		// Locking on the stream keeps frames written from different threads, such as a send and a
		// relay, from interleaving.
		synchronized (out) {
			out.write(frame);
			out.flush();
		}
	}

	/** ホスト: 現在のプレイヤー一覧を全クライアントへ */
	private void sendMembers() {
		byte[] frame;
		// The frame is built under the lock so it matches one consistent member list, and it is
		// sent outside the lock.
		synchronized (this) {
			frame = membersFrame(members);
		}
		for (Peer peer : peers) {
			peer.send(frame);
		}
	}
}
