/*
 * Wraps the user-profile calls to a remote service and does not cache their results. Each request
 * method gets the NomadConnector singleton, fills the request header with makeHeader, sets its own
 * fields, and blocks in syncCall until the typed answer is returned. The get-prefixed methods
 * return the whole answer. The shorter wrappers reduce it to the header status code, a boolean
 * that is true only for status 0, or one answer field. Phone numbers are sent as the decimal
 * string of EncryptUtil.maskPhoneNumber's result. Game user data comes back as a JSON string,
 * which is reshaped into a list of lists of maps.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ExposeIdpOption;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendCertNoSms;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetBirthDate;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetExposeOption;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetGender;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetIdpId;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetTodayWord;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendCertNoSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetBirthDate;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetExposeOption;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetGender;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetIdpId;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetTodayWord;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.simple.parser.ParseException;

public class UserProfileProvider {
    /**
     * Byte codes for the kind of relation between members; getRelationType returns an int that
     * callers can compare with these.
     */
    public static final byte RELATION_TYPE_COMMON = 0x00;
    public static final byte RELATION_TYPE_FRIEND = 0x01;
    public static final byte RELATION_TYPE_BLOCK  = 0x02;


    /**
     * Created empty in the constructor, so subclasses can use it without a null check.
     */
    protected HashMap<String, Object> nomadMyInfoCache;
            

    public UserProfileProvider() {
        nomadMyInfoCache = new HashMap<String, Object>();
    }

    /**
     * Asks for the profile of the member the header identifies, for one game.
     */
    public AnsGetUserMashupProfile getUserProfile(int _gameno) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqGetUserMashupProfile req = new ReqGetUserMashupProfile();
        AnsGetUserMashupProfile ans = new AnsGetUserMashupProfile();
        
        connector.makeHeader(req.header);

        // The member number is read back from the header, so makeHeader must run first; otherwise
        // memberNo would take whatever the new header held before it was filled.
        req.memberNo = req.header.memberNo;
        req.gameNo = _gameno;

        // syncCall returns an Object that is cast back to the answer type; any other runtime type
        // would throw ClassCastException here.
        ans = (AnsGetUserMashupProfile)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Takes any member number directly; the order is member then game, the reverse of
     * getGameUserData(int, long).
     */
    public AnsGetUserMashupProfile getUserProfile(long _memberno, int _gameno) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqGetUserMashupProfile req = new ReqGetUserMashupProfile();
        AnsGetUserMashupProfile ans = new AnsGetUserMashupProfile();
        
        connector.makeHeader(req.header);

        req.memberNo = _memberno;
        req.gameNo = _gameno;

        ans = (AnsGetUserMashupProfile)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Sends the nickname as given, with no trimming or null check; the member comes from the
     * header that makeHeader fills.
     */
    public AnsSetNickname getSetNickname(String _nickanme) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetNickname req = new ReqSetNickname();
        AnsSetNickname ans = new AnsSetNickname();
        
        connector.makeHeader(req.header);

        req.nickname = _nickanme;

        ans = (AnsSetNickname)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Sets the member's today word, also called the today comment, for the header's member and
     * returns the whole answer.
     */
    public AnsSetTodayWord getSetTodayWord(String _todayword) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetTodayWord req = new ReqSetTodayWord();
        AnsSetTodayWord ans = new AnsSetTodayWord();
        
        connector.makeHeader(req.header);

        req.todayWord = _todayword;

        ans = (AnsSetTodayWord)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Asks for an SMS certification number for the given phone; the status is logged before the
     * answer is returned.
     */
    public AnsSendCertNoSms getSendCertNoSms(String _phoneNo) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSendCertNoSms req = new ReqSendCertNoSms();
        AnsSendCertNoSms ans = new AnsSendCertNoSms();
        
        connector.makeHeader(req.header);

        // The masked result is turned into its decimal string; for example, a result of 1234567 is
        // sent as "1234567".
        req.phoneNo = Integer.toString( EncryptUtil.maskPhoneNumber(_phoneNo) );

        ans = (AnsSendCertNoSms)connector.syncCall(req, ans);
        Log.d("Base UserProfileProvider", "UserProfileProvider >> getSendCertNoSms Header :: " + ans.header.status);
        return ans;

    }

    /**
     * Same as the one-argument form, but also sends cmail.
     */
    public AnsSendCertNoSms getSendCertNoSms(String _phoneNo, String _cmail) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSendCertNoSms req = new ReqSendCertNoSms();
        AnsSendCertNoSms ans = new AnsSendCertNoSms();
        
        connector.makeHeader(req.header);

        req.phoneNo = Integer.toString( EncryptUtil.maskPhoneNumber(_phoneNo) );
        req.cmail = _cmail;

        ans = (AnsSendCertNoSms)connector.syncCall(req, ans);
        Log.d("Base UserProfileProvider", "UserProfileProvider >> getSendCertNoSms Header :: " + ans.header.status);
        return ans;

    }

    /**
     * The certification number is sent with the phone number, masked the same way as in
     * getSendCertNoSms.
     */
    public AnsSetPhoneNo getSetPhoneNo(int _certno, String _phoneNo) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetPhoneNo req = new ReqSetPhoneNo();
        AnsSetPhoneNo ans = new AnsSetPhoneNo();
        
        connector.makeHeader(req.header);

        req.certificationNo = _certno;
        req.phoneNo = Integer.toString( EncryptUtil.maskPhoneNumber(_phoneNo) );

        ans = (AnsSetPhoneNo)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Sends three visibility flags and a list of per-IDP options in one request.
     */
    public AnsSetExposeOption getSetExposeOption(boolean _exposeonline, boolean _exposeage,
                                                   boolean _exposegender, Vector<ExposeIdpOption> _exposeidplist) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetExposeOption req = new ReqSetExposeOption();
        AnsSetExposeOption ans = new AnsSetExposeOption();
        
        connector.makeHeader(req.header);

        req.exposeOnline = _exposeonline;
        req.exposeAge = _exposeage;
        req.exposeGender = _exposegender;
        // The caller's Vector is stored by reference, so changes made to it before syncCall runs
        // would be sent.
        req.exposeIdpList = _exposeidplist;

        ans = (AnsSetExposeOption)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Reads the header's member data for one game, taking the member number from the filled header
     * as in getUserProfile(int).
     */
    public AnsGetGameUserData getGameUserData(int _gameno) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqGetGameUserData req = new ReqGetGameUserData();
        AnsGetGameUserData ans = new AnsGetGameUserData();
        
        connector.makeHeader(req.header);

        req.memberNo = req.header.memberNo;
        req.gameNo = _gameno;

        ans = (AnsGetGameUserData)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Argument order here is game then member.
     */
    public AnsGetGameUserData getGameUserData(int _gameno, long _memberno) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqGetGameUserData req = new ReqGetGameUserData();
        AnsGetGameUserData ans = new AnsGetGameUserData();
        
        connector.makeHeader(req.header);

        req.memberNo = _memberno;
        req.gameNo = _gameno;

        ans = (AnsGetGameUserData)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Sends an IDP code and ID pair for the header's member.
     */
    public AnsSetIdpId getSetIdpId(String _idpCode, String _idpId) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetIdpId req = new ReqSetIdpId();
        AnsSetIdpId ans = new AnsSetIdpId();
        
        connector.makeHeader(req.header);

        req.idpCode = _idpCode;
        req.idpId = _idpId;

        ans = (AnsSetIdpId)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Returns only the status code; exceptions from the connector reach the caller unchanged.
     */
    public int changeMyNickName(String nickName) throws Exception {

        AnsSetNickname ans = getSetNickname(nickName);

        return ans.header.status;

    }

    public int changeTodayComment(String todayComment) throws Exception {

        AnsSetTodayWord ans = getSetTodayWord(todayComment);

        return ans.header.status;

    }

    /**
     * Logs the status of the phone-number update and returns it.
     */
    public int isSetPhoneNo(int _certno, String _phoneNo) throws Exception {

        AnsSetPhoneNo ans = getSetPhoneNo(_certno,_phoneNo);

        Log.d("Base UserProfileProvider", "UserProfileProvider >> isSetPhoneNo Header :: " + ans.header.status);
        
        return ans.header.status;

    }

    /**
     * Logs the status of the expose-option update and returns it.
     */
    public int isExposeOption(boolean _exposeonline, boolean _exposeage,
            boolean _exposegender, Vector<ExposeIdpOption> _exposeidplist) throws Exception {

            AnsSetExposeOption ans = getSetExposeOption(_exposeonline,_exposeage,_exposegender,_exposeidplist);

            Log.d("Base UserProfileProvider", "UserProfileProvider >> isExposeOption Header :: " + ans.header.status);

            return ans.header.status; 

    }

    /**
     * Turns the JSON game data into a list of rows, where each row is a list of maps. It returns
     * null if the string is empty, the JSON cannot be parsed, or the first element is neither a
     * list nor a map.
     */
    public List<List<Map>> getUserGameDataList(int _gameno) throws Exception {

        AnsGetGameUserData ans = getGameUserData(_gameno);

        List<List<Map>> returnlist = null;

        String jsondata = ans.gameUserData;

        // Only an empty string skips parsing; a null string still goes to the parser.
        if(!"".equals(jsondata)) {
            try {
                // The top-level value is cast to List. A JSON object at the top level throws
                // ClassCastException, which is not caught here and reaches the caller.
                Object jsonObj = SimpleJsonParser.json2Object(jsondata);
                // 이차원 리스트 구조를 위한 파싱 작업.
                List topList = (List)jsonObj;
                // The shape is chosen from the first element. For example, "[[{"a":1}],[{"b":2}]]"
                // is returned as it is, and "[]" becomes an empty list. "[{"a":1}]" is wrapped
                // into a single row, as [[{"a":1}]], and "[1,2]" gives null.
                if(topList.isEmpty() || topList.get(0) instanceof List) {
                    returnlist = (List<List<Map>>)jsonObj;
                }
                else if(topList.get(0) instanceof Map){
                    returnlist = new ArrayList<List<Map>>();
                    returnlist.add((List<Map>) jsonObj);
                }
                else {
                    returnlist =null;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        
        return returnlist;

    }

    /**
     * Same parsing and reshaping as getUserGameDataList(int), but for the given member.
     */
    public List<List<Map>> getUserGameDataList(int _gameno, long _memberno) throws Exception {

        AnsGetGameUserData ans = getGameUserData(_gameno, _memberno);

        List<List<Map>> returnlist = null;

        String jsondata = ans.gameUserData;

        if(!"".equals(jsondata)) {
            try {
                Object jsonObj = SimpleJsonParser.json2Object(jsondata);
                List topList = (List)jsonObj;
                if(topList.isEmpty() || topList.get(0) instanceof List) {
                    returnlist = (List<List<Map>>)jsonObj;
                }
                else if(topList.get(0) instanceof Map){
                    returnlist = new ArrayList<List<Map>>();
                    returnlist.add((List<Map>) jsonObj);
                }
                else {
                    returnlist =null;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return returnlist;


    }

    /**
     * Returns only the status code of the IDP update.
     */
    public int setIdpId(String _idpCode, String _idpId) throws Exception {

        AnsSetIdpId ans = getSetIdpId(_idpCode,_idpId);
        
        return ans.header.status;

    }

    /**
     * Unlike getSendCertNoSms, returns true only for status 0 and hides any other code.
     */
    public boolean sendCertNoSms(String _phoneNo) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSendCertNoSms req = new ReqSendCertNoSms();
        AnsSendCertNoSms ans = new AnsSendCertNoSms();

        // The phone number is set before makeHeader here; the header is filled separately from
        // this field.
        req.phoneNo = Integer.toString( EncryptUtil.maskPhoneNumber(_phoneNo) );

        connector.makeHeader(req.header);

        ans = (AnsSendCertNoSms)connector.syncCall(req, ans);

        return (ans.header.status == 0);
        
    }

    /**
     * Returns allowedPhoneBook without checking the header status, so the value from a failed call
     * is returned as it is.
     */
    public boolean isAllowPhoneBook(int _gameno, long _memberno) throws Exception {

        AnsGetUserMashupProfile ans = getUserProfile(_memberno, _gameno);
        
        return ans.allowedPhoneBook;

    }

    /**
     * Returns "" for any non-zero status, so a failed call cannot be told apart from an empty
     * nickname.
     */
    public String getNickName(int _gameno) throws Exception {

        AnsGetUserMashupProfile ans = getUserProfile(_gameno);

        return ans.header.status == 0 ? ans.nickname : "";

    }
    
    /**
     * Same as getNickName(int), but for the given member.
     */
    public String getNickName(int _gameno, long _memberno) throws Exception {

        AnsGetUserMashupProfile ans = getUserProfile(_memberno, _gameno);

        return ans.header.status == 0 ? ans.nickname : "";

    }

    /**
     * Logs the status but returns relationType whatever that status is.
     */
    public int getRelationType(long _memberno, int _gameno) throws Exception {

        AnsGetUserMashupProfile ans = getUserProfile(_memberno, _gameno);

        Log.d("Base UserProfileProvider", "UserProfileProvider >> getRelationType Header :: " + ans.header.status);
        
        return ans.relationType;

    }

    /**
     * Sends the gender string as given and returns the whole answer.
     */
    public AnsSetGender getSetGender(String _gender) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetGender req = new ReqSetGender();
        AnsSetGender ans = new AnsSetGender();
    
        connector.makeHeader(req.header);

        req.gender = _gender;

        ans = (AnsSetGender)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Returns only the status code of the gender update.
     */
    public int setGender(String _gender) throws Exception {

        AnsSetGender ans = getSetGender(_gender);

        return ans.header.status;

    }

    /**
     * Sends the birth date string as given, with no format check here.
     */
    public AnsSetBirthDate getSetBirthDate(String _birthDate) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetBirthDate req = new ReqSetBirthDate();
        AnsSetBirthDate ans = new AnsSetBirthDate();
    
        connector.makeHeader(req.header);

        req.birthDate = _birthDate;
        
        ans = (AnsSetBirthDate)connector.syncCall(req, ans);
        return ans;

    }

    /**
     * Returns only the status code of the birth-date update.
     */
    public int setBirthDate(String _birthDate) throws Exception {

        AnsSetBirthDate ans = getSetBirthDate(_birthDate);

        return ans.header.status;

    }

    /**
     * Sends a request that carries only its header; true means status 0.
     */
    public boolean sendNotifySyncMemberInfo() throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqNotifySyncMemberInfo req = new ReqNotifySyncMemberInfo();
        AnsNotifySyncMemberInfo ans = new AnsNotifySyncMemberInfo();

        connector.makeHeader(req.header);

        ans = (AnsNotifySyncMemberInfo)connector.syncCall(req, ans);

        return (ans.header.status == 0);
        
    }
}
