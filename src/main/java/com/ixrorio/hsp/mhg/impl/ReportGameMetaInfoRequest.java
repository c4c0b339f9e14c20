package com.ixrorio.hsp.mhg.impl;

import java.util.Map;

/**
 * A report of the game's indicators to the statistics (BIP) server at bipUrl.
 */
public class ReportGameMetaInfoRequest {
	final String bipUrl;
	final String gameName;
	final Map<String, String> metaInfo;

	public ReportGameMetaInfoRequest(String bipUrl, String gameName, Map<String, String> metaInfo) {
		this.bipUrl = bipUrl;
		this.gameName = gameName;
		this.metaInfo = metaInfo;
	}
}
