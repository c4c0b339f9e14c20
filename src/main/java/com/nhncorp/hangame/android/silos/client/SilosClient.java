/*
 * Reads typed messages from a socket. A static table maps numeric message ids to nested-class
 * names, built by reflection over the public fields of HSPLSXDRMessage. readBuffer wraps the
 * socket stream so the first 4 bytes can be peeked as a big-endian id, looks the id up in the
 * table, instantiates the named nested class, and lets that object's Load read the whole message,
 * id included. Errors at each step are printed or logged, and the method returns null instead of
 * throwing.
 */
package com.nhncorp.hangame.android.silos.client;

import static com.nhncorp.hangame.android.silos.model.SilosConstants.LOGTAG;

import com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRMessage;
import com.nhncorp.hangame.android.silos.model.XDR.IMessage;
import com.nhncorp.ixrorio.android.util.Log;
import com.nhncorp.hangame.android.util.socket.SocketManager;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * SILOS접속을 관리하는 소켓클라이언트
 *
 */
public class SilosClient {
	private static final String TAG = "SilosClient";

	protected static final int BUFFER_SIZE = 1024;
	protected static final HashMap<Integer, String> messageIdMap;
	static {
		// Each field name has every "MSG_" removed and the rest parsed as an int key, and its
		// value string becomes the class name; for example, a field MSG_1001 holding
		// "p.Outer$Inner" maps 1001 to that string. A field whose remainder is not numeric throws,
		// which ends the loop, so only entries added before it remain.
		messageIdMap = new HashMap<Integer, String>();
		try {
			String prefix = "MSG_";
			HSPLSXDRMessage hspXdrMessage = new HSPLSXDRMessage();
			Field[] fields = hspXdrMessage.getClass().getFields();
			for (Field field : fields) {
				String fieldName = field.getName().replaceAll(prefix, "");
				String value = field.get(hspXdrMessage).toString();
				messageIdMap.put(Integer.parseInt(fieldName), value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected SocketManager client = null;

	public SilosClient(String host, int port) {
		Log.i(TAG, "Silos Server : " + host + ":" + port);
		client = new SocketManager(host, port, 5000);
	}

	protected IMessage readBuffer(Socket socket) throws IOException {
		// The buffer only sizes the pushback capacity: a fresh 1024-byte buffer has 1024
		// remaining, so up to 1024 bytes can be unread.
		ByteBuffer buf = ByteBuffer.allocateDirect(BUFFER_SIZE);
		PushbackInputStream pushBackInputStream = null;
		try {
			pushBackInputStream = new PushbackInputStream(
					socket.getInputStream(), buf.remaining());
		} catch (Exception e) {
			Log.i(TAG, "readBuffer cannot make pushBackInputStream");
		}

		// Returns null when the stream could not be wrapped.
		if (pushBackInputStream != null) {
			return readBuffer(pushBackInputStream);
		}
		return null;
	}

	protected IMessage readBuffer(PushbackInputStream pushBackInputStream)
			throws IOException {

		// If readMessageId throws, the id stays 0 and the lookup goes ahead with 0.
		int messageId = 0;
		try {
			messageId = readMessageId(pushBackInputStream);
			Log.i(LOGTAG, "Message ID : "+messageId);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
		// Unknown ids, including -1 from readMessageId, give null here; loadXdrObject then returns
		// null, so the method ends with null after logging.
		String className = messageIdMap.get(messageId);

		if(className == null){
			Log.i(LOGTAG, "Illegal MessageId : "+messageId);
		}
		
		
		IMessage loadClass = null;
		try {
			loadClass = loadXdrObject(className);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

		if (loadClass != null) {
			try {
				// readMessageId pushed the id back, so Load reads the message from its first byte.
				// Load errors are printed, and null is returned instead of the partial object.
				loadClass.Load(pushBackInputStream);
			} catch (Exception e) {
				e.printStackTrace();
				loadClass = null;
			}
		}
		return loadClass;
	}

	/**
	 * Peeks at the 4-byte id without consuming it. It returns -1 when nothing is available or one
	 * read yields fewer than 4 bytes, and those bytes are pushed back.
	 */
	protected int readMessageId(PushbackInputStream pushBackInputStream)
			throws IOException {
		int id = -1;
		byte[] messageByte = new byte[4];
		if (pushBackInputStream.available() > 0) {
			int readByte = -1;
			try {
				readByte = pushBackInputStream.read(messageByte, 0, 4);
			} catch (IndexOutOfBoundsException e) {
			}
			if (readByte == 4) {
				id = getMessageId(messageByte);
				pushBackInputStream.unread(messageByte);
			} else if (readByte > 0) {
				pushBackInputStream.unread(messageByte, 0, readByte);
			}
		}
		
		return id;
	}

	/**
	 * Big-endian: bytes 0x00 0x00 0x03 0xE9 give 1001. The & 0xff stops negative bytes from
	 * sign-extending over the higher bits.
	 */
	protected int getMessageId(byte[] messageByte) {
		return (messageByte[0] & 0xff) << 24 | (messageByte[1] & 0xff) << 16
				| (messageByte[2] & 0xff) << 8 | (messageByte[3] & 0xff);
	}

	/**
	 * The name is split at the first '$': "p.Outer$Inner" gives outer "p.Outer" and inner "Inner".
	 * Only public member classes returned by getClasses are matched by simple name, and
	 * newInstance needs an accessible no-argument constructor.
	 */
	protected IMessage loadXdrObject(final String className) throws NoClassDefFoundError, ClassNotFoundException, IllegalAccessException, InstantiationException {
		if(className != null){
			IMessage ans = null;
			StringTokenizer token = new StringTokenizer(className);
			String outerClassName = token.nextToken("$");
			String innerClassName = token.nextToken();
			
			Class<?> outClass = Class.forName(outerClassName);
			Class<?>[] classes = outClass.getClasses();
			for(Class<?> tempClass : classes){
				if(tempClass.getSimpleName().equals(innerClassName)){
					ans = (IMessage)tempClass.newInstance();
					break;
				}
			}
			// No matching nested class is reported as NoClassDefFoundError, which readBuffer
			// catches like the other lookup failures.
			if(ans == null){
				throw new NoClassDefFoundError(className);
			}
			return ans;
		}
		return null;
	}

	/**
	 * Reverses getMessageId by writing the most significant byte first; for example, 1001 becomes
	 * {0, 0, 3, (byte) 0xE9}.
	 */
	public static byte[] intToByteArray(int value) {
		final byte[] b = new byte[4];
		for (int i = 0; i < b.length; i++) {
			final int offset = (b.length - 1 - i) * 8;
			b[i] = (byte) ((value >>> offset) & 0xFF);
		}
		return b;
	}

	public void destory() {
		client.destroy();
	}

}
