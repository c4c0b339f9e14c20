/*
 * Each constant holds the fully qualified binary name of one nested message type declared inside
 * HSPLSXDRClientAppMessage_v1_001, with '$' separating the outer and nested class. That is the
 * form Class.getName returns for a nested class and Class.forName accepts. The class has no
 * methods and no mutable state, so its values are only read.
 */
package com.nhncorp.ixrorio.android.silos.model.XDR;

/**
 * Binary class names of the XDR client app message types.
 */
public final class HSPLSXDRMessage {
	/**
	 * Every value is a compile-time constant, so Java inlines it into any class that references
	 * it. Callers must be recompiled after a value changes. All values also repeat the same
	 * outer-class prefix, so renaming or moving that class means editing every string here.
	 */
	public static final String MSG_85653594  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRMessageHeader_v1_001";
	public static final String MSG_174609162 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRMemberInfo_v1_001";
	/**
	 * Request and answer types come in pairs with matching version suffixes. Here both IDP login
	 * messages are v1_002, while the header and member info above are v1_001.
	 */
	public static final String MSG_94543722  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRIDPLogInAns_v1_002";
	public static final String MSG_249656362  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRIDPLogInReq_v1_002";
	public static final String MSG_223316298  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRAuthData_v1_001";
	public static final String MSG_190924282  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRSessionAuthData_v1_001";
	/**
	 * The header, member info, auth data, AES key info, encrypted message and server sign info
	 * have no Req or Ans suffix. They name parts carried inside other messages rather than one
	 * side of an exchange.
	 */
	public static final String MSG_87627338  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRDataTypeAESKeyInfo_v1_001";
	public static final String MSG_68944074  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRDeviceLogInAns_v1_002";
	public static final String MSG_142199242  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRDeviceLogInReq_v1_002";
	public static final String MSG_17569658  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRIDPAutoLogInAns_v1_002";
	public static final String MSG_5033594  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRIDPAutoLogInReq_v1_002";
	public static final String MSG_155788058  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRCheckSessionStateAns_v1_002";
	public static final String MSG_234772842  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRCheckSessionStateReq_v1_002";
	/**
	 * The request is listed before its answer here, but the order of the constants has no effect.
	 */
	public static final String MSG_180277434  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRDeleteSessionReq_v1_002";
	public static final String MSG_258353834  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRDeleteSessionAns_v1_002";
	/**
	 * Both LogOutAns_v1_001 and LogOutAns_v1_002 are listed under different constants. A caller
	 * chooses a protocol version by choosing which constant it reads.
	 */
	public static final String MSG_103542234  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRLogOutAns_v1_001";
	public static final String MSG_250256762  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRRegClientSessionKeyAns_v1_002";
	public static final String MSG_71864122  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRRegClientSessionKeyReq_v1_002";
	public static final String MSG_229684970  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRResetDeviceAns_v1_002";
	public static final String MSG_210572474  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRResetDeviceReq_v1_002";
	public static final String MSG_89014122  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRResetDeviceAndIDPLogInReq_v1_002";
	public static final String MSG_249101018  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRResetDeviceAndIDPLogInAns_v1_002";
	public static final String MSG_26779354  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRGetLogInTypeReq_v1_002";
	public static final String MSG_42039162  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRGetLogInTypeAns_v1_002";
	/**
	 * Two LogOutReq entries differ only in the version suffix of the nested class name, v1_001 and
	 * v1_002. Both must resolve if either version can be sent or received.
	 */
	public static final String MSG_267654634  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRLogOutReq_v1_001";
	public static final String MSG_267654554  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRLogOutReq_v1_002";
	public static final String MSG_103542250  = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRLogOutAns_v1_002";
	public static final String MSG_251049018 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRCheckIDPTicketForBillingAns_v1_001";
	public static final String MSG_85006058 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRCheckIDPTicketForBillingReq_v1_001";
	/**
	 * The text must match the nested class's declared name character for character. A binary-name
	 * lookup does no fuzzy matching, so a mismatch only appears when the name is resolved at run
	 * time, usually as ClassNotFoundException from Class.forName.
	 */
	public static final String MSG_24288522 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_001";
	public static final String MSG_139861258 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_001";
	public static final String MSG_32603130 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDREncryptedMessage_v1_001";
	/**
	 * The billing variant of this device-to-ID mapping is v1_001, while this plain request and its
	 * answer below are v1_002.
	 */
	public static final String MSG_194930058 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRMapppingDeviceToIdpIdReq_v1_002";
	public static final String MSG_158548890 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRServerSignInfo_v1_001";
	public static final String MSG_151264042 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRGetServerPublicKeyAns_v1_002";
	public static final String MSG_27006522 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRGetServerPublicKeyReq_v1_002";
	/**
	 * Adding a message type means adding another constant in the same '$' binary-name form.
	 */
	public static final String MSG_97817498 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_001$HSPLSXDRMapppingDeviceToIdpIdAns_v1_002";

}
