package jp.co.ixrorio.host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stands in for the device's WebView as far as a form post goes: Robolectric's WebView loads
 * nothing and keeps no record of postUrl, so this keeps the address and the body that a device's
 * WebView would send to the page.
 */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {
	private String postedUrl;
	private byte[] postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		postedData = postData;
	}

	public String getPostedUrl() {
		return postedUrl;
	}

	/** The posted body, as the page would read it (null before a post). */
	public String getPostedForm() {
		return postedData == null ? null : new String(postedData);
	}
}
