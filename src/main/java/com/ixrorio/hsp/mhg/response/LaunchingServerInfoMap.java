package com.ixrorio.hsp.mhg.response;

import java.util.Map;

/**
 * The launching server's information map.
 */
public class LaunchingServerInfoMap extends Response {
	public Map<String, Object> infoMap;

	public LaunchingServerInfoMap(int status) {
		super(status);
	}
}
