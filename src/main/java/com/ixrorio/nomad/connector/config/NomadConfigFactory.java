package com.ixrorio.nomad.connector.config;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

import java.util.Map;

/**
 * The addresses of the platform's web pages and image server, from the launching server's
 * information map (its "serverInfos" entries, and "faqUrl" at the top level).
 */
public class NomadConfigFactory {
	private final Map<String, Object> infoMap;
	private final Map<String, Object> serverInfos;

	/** Throws when the launching server's information has not been read. */
	@SuppressWarnings("unchecked")
	public NomadConfigFactory() throws Exception {
		infoMap = MHGContainer.getInstance().getLaunchingServerInfoMap();
		if (infoMap == null || !(infoMap.get("serverInfos") instanceof Map)) {
			throw new Exception("no launching server information");
		}
		serverInfos = (Map<String, Object>) infoMap.get("serverInfos");
	}

	public String getNoticeUrl() {
		return (String) serverInfos.get("NOTICE");
	}

	public String getFaqUrl() {
		return (String) infoMap.get("faqUrl");
	}

	public String getImageUrl() {
		return (String) serverInfos.get("IMAGE");
	}

	public String getLoginUrl() {
		return (String) serverInfos.get("LOGIN");
	}

	public String getPrivacyUrl() {
		return (String) serverInfos.get("PRIVACY");
	}

	public String getUseTermsUrl() {
		return (String) serverInfos.get("USE_TERMS");
	}

	public String getSmartUseTermsUrl() {
		return (String) serverInfos.get("SMART_USE_TERMS");
	}

	public String getPunishTermsUrl() {
		return (String) serverInfos.get("PUNISH_TERMS");
	}
}
