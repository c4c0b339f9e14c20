package com.ixrorio.nomad.connector;

/**
 * Values the platform's screens share.
 */
public class NomadConstants {
	/** Name of the string shown when a request can't be sent. */
	public static final String ERROR_MSG_SENDDATA = "nomad_base_msg_alert_network_fail";

	/** Server status: the relation list is full. */
	public static final int errorMaxInRelation = 2001;

	/** Server status: no more recommendations may be sent today. */
	public static final int errorMaxSmsRecommend = 2002;

	/** Ways of adding friends (the "addtype" extra of the add-friends screen). */
	public static final int ADD_TYPE_CONTACT = 0;
	public static final int ADD_TYPE_ADDME = 1;
	public static final int ADD_TYPE_METOO = 2;
	public static final int ADD_TYPE_TWITTER = 3;
	public static final int ADD_TYPE_SEARCH = 4;
}
