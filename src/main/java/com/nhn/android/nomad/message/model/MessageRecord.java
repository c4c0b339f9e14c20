package com.nhn.android.nomad.message.model;

/**
 * A message. Mode 0: from the server; 1: mine, still pending (then file is the local photo).
 * Type 1: text (else message is the photo's URL). Send status 1: sent, 2: failed.
 */
public class MessageRecord {

	private final long sendMemberNo;

	private final long receiveMemberNo;

	private final String receiveMemberNickname;

	private final String releatedName;

	private final String message;

	private final int messageMode;

	private final int messageType;

	private final int sendStatus;

	private final String time;

	private final String file;

	private final boolean dateVisible;

	private final boolean admin;

	public MessageRecord(long sendMemberNo, long receiveMemberNo, String receiveMemberNickname, String releatedName,
			String message, int messageMode, int messageType, int sendStatus, String time, String file, boolean dateVisible, boolean admin) {
		this.sendMemberNo = sendMemberNo;
		this.receiveMemberNo = receiveMemberNo;
		this.receiveMemberNickname = receiveMemberNickname;
		this.releatedName = releatedName;
		this.message = message;
		this.messageMode = messageMode;
		this.messageType = messageType;
		this.sendStatus = sendStatus;
		this.time = time;
		this.file = file;
		this.dateVisible = dateVisible;
		this.admin = admin;
	}

	public long getSendMemberNo() {
		return sendMemberNo;
	}

	public long getReceiveMemberNo() {
		return receiveMemberNo;
	}

	public String getReceiveMemberNickname() {
		return receiveMemberNickname;
	}

	/** Nickname of the other member of the conversation. */
	public String getReleatedName() {
		return releatedName;
	}

	public String getMessage() {
		return message;
	}

	public int getMessageMode() {
		return messageMode;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public String getTime() {
		return time;
	}

	public String getFile() {
		return file;
	}

	/** Whether the chat shows the date line above this message (the first of its day). */
	public boolean isDateVisible() {
		return dateVisible;
	}

	public boolean isAdmin() {
		return admin;
	}
}
