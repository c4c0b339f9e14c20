package com.ixrorio.nomad.provider;

/** The member's Twitter sign-in, shared by the Twitter screens while the app runs. */
public class TwitterProvider {

	private static final TwitterProvider instance = new TwitterProvider();

	private String userId;
	private String authToken;
	private String authTokenSecret;
	/** Set while the sign-in screen is (or was just) in front. */
	private boolean twitterLoginView;

	public static TwitterProvider getInstance() {
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getAuthTokenSecret() {
		return authTokenSecret;
	}

	public void setAuthTokenSecret(String authTokenSecret) {
		this.authTokenSecret = authTokenSecret;
	}

	public boolean isTwitterLoginView() {
		return twitterLoginView;
	}

	public void setTwitterLoginView(boolean twitterLoginView) {
		this.twitterLoginView = twitterLoginView;
	}
}
