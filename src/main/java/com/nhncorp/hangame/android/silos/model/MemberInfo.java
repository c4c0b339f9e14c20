/*
 * Carries a logged-in member's profile as public fields, each with a getter and setter pair, and
 * can be passed through Java serialization. The constructor fills every field from its arguments
 * except the device id. All setters assign only their own field, so values that start out linked,
 * such as the two numbers filled from one argument, drift apart if only one of them is set later.
 */
package com.nhncorp.hangame.android.silos.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 멤버 정보 
 * 내부적으로 로그인되의 정보를 담는다.
 * **/
public class MemberInfo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps data serialized by one build readable by another, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 580633281620694546L;
	
	/**
	 * String fields start as "" only when set through field defaults; the constructor assigns its
	 * arguments directly, so a null argument leaves that field null.
	 */
	public String memberID_ = "";

	public long memberNo_;
	public long idpNo_;

	public long s_no_;

	// id 인증 서비스 번호
	public int idProvider_ = 0;

	public String deviceID_ = "";

	public String nickName_ = "", sex_ = "", birth_ = "", phoneNo_ = "",
			email_ = "", messengerID_ = "", lastLoginTime_ = "";
	public int age_;
	public long timeStamp_;

	/**
	 * The default empty map is replaced by the constructor argument. For Java serialization to
	 * succeed, every value placed in it must itself be serializable.
	 */
	public HashMap<String,Object> additionalData_ = new HashMap<String,Object>();

	// deviceID는 저장하지 않으며, memberNo_에는 s_no가 들어간다.
	public MemberInfo(long methodS_no, int idProvider,String deviceID,
			String memberID, long idpNo, String nickName, String sex, int age,
			String birth, String phoneNo, String email, String messengerID,
			String lastLoginTime, long timeStamp,HashMap<String,Object> additionalData) {
		// memberNo_ and s_no_ start out equal, but each has its own setter, so both must be set to
		// keep them equal.
		this.s_no_ = methodS_no;  
		this.memberNo_ = methodS_no;  
		this.idProvider_ = idProvider;
		this.memberID_ = memberID;
		this.idpNo_ = idpNo;
		this.nickName_ = nickName;
		this.sex_ = sex;
		this.age_ = age;
		this.birth_ = birth;
		this.phoneNo_ = phoneNo;
		this.email_ = email;
		this.messengerID_ = messengerID;
		this.lastLoginTime_ = lastLoginTime;
		this.timeStamp_ = timeStamp;
		// Stores the caller's map reference itself, so later changes to that map are visible
		// through getAdditionalData_.
		this.additionalData_ = additionalData;
	}

	public String getMemberID_() {
		return memberID_;
	}

	public void setMemberID_(String memberID_) {
		this.memberID_ = memberID_;
	}

	public long getMemberNo_() {
		return memberNo_;
	}

	public void setMemberNo_(long memberNo_) {
		this.memberNo_ = memberNo_;
	}

	public String getNickName_() {
		return nickName_;
	}

	public void setNickName_(String nickName_) {
		this.nickName_ = nickName_;
	}

	public String getSex_() {
		return sex_;
	}

	public void setSex_(String sex_) {
		this.sex_ = sex_;
	}

	public int getAge_() {
		return age_;
	}

	public void setAge_(int age_) {
		this.age_ = age_;
	}

	public String getBirth_() {
		return birth_;
	}

	public void setBirth_(String birth_) {
		this.birth_ = birth_;
	}

	public String getPhoneNo_() {
		return phoneNo_;
	}

	public void setPhoneNo_(String phoneNo_) {
		this.phoneNo_ = phoneNo_;
	}

	public String getEmail_() {
		return email_;
	}

	public void setEmail_(String email_) {
		this.email_ = email_;
	}

	public String getMessengerID_() {
		return messengerID_;
	}

	public void setMessengerID_(String messengerID_) {
		this.messengerID_ = messengerID_;
	}

	public String getLastLoginTime_() {
		return lastLoginTime_;
	}

	public void setLastLoginTime_(String lastLoginTime_) {
		this.lastLoginTime_ = lastLoginTime_;
	}

	public long getTimeStamp_() {
		return timeStamp_;
	}

	public void setTimeStamp_(long timeStamp_) {
		this.timeStamp_ = timeStamp_;
	}

	/**
	 * Returns the live map, so callers that edit it change this object.
	 */
	public HashMap<String,Object> getAdditionalData_() {
		return additionalData_;
	}

	public void setAdditionalData_(HashMap<String,Object> additionalData_) {
		this.additionalData_ = additionalData_;
	}
	
	public int getIdProvider_() {
		return idProvider_;
	}

	public void setIdProvider_(int idProvider_) {
		this.idProvider_ = idProvider_;
	}

	public long getS_no_() {
		return s_no_;
	}

	public void setS_no_(long s_no_) {
		this.s_no_ = s_no_;
	}
	
	public String getDeviceID_() {
		return deviceID_;
	}

	/**
	 * The only way deviceID_ gets a value other than "".
	 */
	public void setDeviceID_(String deviceID_) {
		this.deviceID_ = deviceID_;
	}
	

}
