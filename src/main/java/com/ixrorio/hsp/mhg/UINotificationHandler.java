package com.ixrorio.hsp.mhg;

/**
 * Events of the login and of the SDK's own screens, told to the game.
 */
public interface UINotificationHandler {
	void onLogin(String ticket);

	void onLoginFailed(UserState userState);

	void onClose();

	void onUserInteraction();

	void onMappingIxrorioId();

	void onChangedPhoto(int photoNo);

	void onChangedNickname(String nickname);

	void onChangedTodaysWord(String todaysWord);

	void onChangedExpose(boolean exposeOnline, boolean exposeAge, boolean exposeGender, boolean exposeMe2day);

	void beforeLogout();

	void beforeDeviceReset();
}
