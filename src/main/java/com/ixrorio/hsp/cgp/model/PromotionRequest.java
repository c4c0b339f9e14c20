/*
 * Immutable pairing of a URL with a string parameter map; the final field holds the same map
 * reference passed in.
 */
package com.ixrorio.hsp.cgp.model;

import java.util.Map;

public class PromotionRequest {
	public final String url;
	public final Map<String, String> parameterMap;

	public PromotionRequest(String url, Map<String, String> parameterMap) {
		this.url = url;
		this.parameterMap = parameterMap;
	}

}
