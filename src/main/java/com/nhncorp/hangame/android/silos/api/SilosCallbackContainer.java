/*
 * Holds a single shared instance that keeps, for each of six operations (login, password check,
 * device mapping, device reset, heartbeat failure and session check), one completion callback
 * paired with a caller-supplied parameter map. A setter stores both halves of a pair at once,
 * replacing whatever was registered before, so only the latest registration per operation is kept.
 * Getters return the stored references as they are, and both return null until the matching setter
 * has run. The instance is created on the first getInstance call and keeps its state for as long
 * as the class stays loaded.
 */
package com.nhncorp.hangame.android.silos.api;

import java.util.HashMap;

/**
 * SILOS콜백을 관리하는 싱글톤객체
 */
public class SilosCallbackContainer {
	/**
	 * Shared by every caller, so a callback registered through one caller is what any other caller
	 * later reads back.
	 */
	private static SilosCallbackContainer instance = null;
	
	private SilosCallbackContainer(){}
	
	public static SilosCallbackContainer getInstance(){
		// The constructor runs only while instance is still null, so the first call creates the
		// container and every later call returns that same object.
		if(instance == null) instance = new SilosCallbackContainer();
		return instance;
	}
	
	/**
	 * Each callback field is paired with the user-parameter map below it; both are assigned by one
	 * setter and read by separate getters.
	 */
	private CompletionCallbackType loginCallback = null;
	private HashMap<String, Object> loginCallbackUserParam = null;
	
	private CompletionCallbackType checkPwdCallback = null;
	private HashMap<String, Object> checkPwdCallbackUserParam = null;
	
	private CompletionCallbackType mappingDeviceCallback = null;
	private HashMap<String, Object> mappingDeviceCallbackUserParam = null;
	
	private CompletionCallbackType resetDeviceCallback = null;
	private HashMap<String, Object> resetDeviceCallbackUserParam = null;
	
	private CompletionCallbackType heartBeatFailCallback = null;
	private HashMap<String, Object> heartBeatFailCallbackUserParam = null;
	
	private CompletionCallbackType checkSessionCallback = null;
	private HashMap<String, Object> checkSessionCallbackUserParam = null;
	
	public CompletionCallbackType getCheckPwdCallback() {
        return checkPwdCallback;
    }

    public HashMap<String, Object> getCheckPwdCallbackUserParam() {
        return checkPwdCallbackUserParam;
    }

    /**
     * Overwrites both fields together, so a new callback never stays paired with an older map;
     * passing null for either argument clears that field.
     */
    public void setCheckPwdCallback(CompletionCallbackType checkPwdCallback,
            HashMap<String, Object> checkPwdCallbackUserParam) {
        this.checkPwdCallback = checkPwdCallback;
        this.checkPwdCallbackUserParam = checkPwdCallbackUserParam;
    }

    /**
     * Setters follow one rule: registering again for the same operation drops the previous
     * callback and its map.
     */
    public void setLoginCallback(CompletionCallbackType loginCallback, HashMap<String, Object> loginCallbackUserParam) {
		this.loginCallback = loginCallback;
		this.loginCallbackUserParam = loginCallbackUserParam;
	}
	public void setMappingDeviceCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam) {
		this.mappingDeviceCallback = callback;
		this.mappingDeviceCallbackUserParam = callbackUserParam;
	}
	
	public void setResetDeviceCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam) {
		this.resetDeviceCallback = callback;
		this.resetDeviceCallbackUserParam = callbackUserParam;
	}
	
	public void setHeartBeatFailCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam){
		this.heartBeatFailCallback= callback;
		this.heartBeatFailCallbackUserParam = callbackUserParam;
	}
	
	public void setCheckSessionCallback(CompletionCallbackType callback, HashMap<String, Object> callbackUserParam){
		this.checkSessionCallback = callback;
		this.checkSessionCallbackUserParam = callbackUserParam;
	}

	public CompletionCallbackType getLoginCallback() {
		return loginCallback;
	}

	public HashMap<String, Object> getLoginCallbackUserParam() {
		return loginCallbackUserParam;
	}
	
	public CompletionCallbackType getMappingDeviceCallback() {
		return mappingDeviceCallback;
	}

	public HashMap<String, Object> getMappingDeviceCallbackUserParam() {
		return mappingDeviceCallbackUserParam;
	}
	
	public CompletionCallbackType getResetDeviceCallback() {
		return resetDeviceCallback;
	}

	public HashMap<String, Object> getResetDeviceCallbackUserParam() {
		return resetDeviceCallbackUserParam;
	}
	
	public CompletionCallbackType getHeartBeatFailCallback(){
		return this.heartBeatFailCallback;
	}
	
	public HashMap<String, Object> getHeartBeatFailCallbackUserParam() {
		return heartBeatFailCallbackUserParam;
	}
	
	public CompletionCallbackType getCheckSessionCallback(){
		return this.checkSessionCallback;
	}
	
	public HashMap<String, Object> getCheckSessionCallbackUserParam() {
		return checkSessionCallbackUserParam;
	}

}
