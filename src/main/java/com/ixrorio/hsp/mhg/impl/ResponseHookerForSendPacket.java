/*
 * Decodes a pushed server message as a ReqSendPacket and hands it to the game as a Packet with
 * status 0. The Packet holds the sender taken from the message header, the type and a copy of the
 * packet bytes. A message that fails to decode is logged and dropped, and receivePacket is not
 * called for it.
 */
package com.ixrorio.hsp.mhg.impl;

import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.response.Packet;
import com.ixrorio.hsp.nomad.connector.android.ResponseHooker;
import com.ixrorio.hsp.util.android.Log;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendPacket;

import XDR.XDRException;

/**
 * Hands the packets other members send to this one to the game's receivePacket.
 */
public class ResponseHookerForSendPacket implements ResponseHooker {
	private static final String TAG = ResponseHookerForSendPacket.class.getSimpleName();

	private final MHGResponseHandler responseHandler;

	public ResponseHookerForSendPacket(MHGResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void hook(byte[] message) {
		ReqSendPacket sent = new ReqSendPacket();
		try {
			sent.Load(message, 0);
		} catch (XDRException e) {
			Log.e(TAG, "not a packet", e);
			return;
		}
		Packet packet = new Packet(0);
		packet.fromMemberNo = sent.header.memberNo;
		packet.type = sent.type;
		packet.packet = new byte[sent.packet.size()];
		for (int i = 0; i < packet.packet.length; i++) {
			packet.packet[i] = sent.packet.get(i);
		}
		responseHandler.receivePacket(packet);
	}
}
