/*
 * Queues requests for the platform's Nomad operations and builds profile photo URLs. Most request
 * methods fill an XDR request object, let the inherited connectionManager fill its header, replace
 * a member number of 0 with the header's member number, and serialize it with Save(). They then
 * hand the bytes, the caller's user object and a Command constant to a MobileIxrorioNomadExecutor
 * on the inherited thread pool, and return whether that was queued. Results come back through the
 * executor, which is given this instance and can reach responseHandler through its getter. The
 * launching-server and error-page methods first store a caller-supplied server URL in the
 * MHGContainer singleton. The photo methods queue nothing: they build URLs synchronously from a
 * base URL cached in photoUrl after the first lookup.
 */
package com.ixrorio.hsp.mhg.impl;

import XDR.XDRException;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.MHGNomadResponseHandler;
import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.MobileIxrorioNomad;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.hsp.xdr.nomad_1_2.request.RankingKey;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqCheckBothUserRelations;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetAchieveTotalPoint;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetNewMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingScoreList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRankingTable;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqIsAchievedList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetGameUserData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <pre>
 * {@link MobileIxrorioNomad}에 대한 Implementation 클래스
 * </pre>
 */
public class MobileIxrorioNomadImpl extends AbstractMHGImpl implements MobileIxrorioNomad {
    /**
     * Every request method follows the same order: fill the fields, call makeHeader, fix up
     * memberNo, serialize with Save(), then queue a MobileIxrorioNomadExecutor tagged with a
     * Command. The return value only reports whether the command was queued.
     */
    private static final Logger logger = Logger.getLogger(MobileIxrorioNomadImpl.class.getSimpleName());

    /**
     * Set once in the constructor and only handed out by getResponseHandler; no method here calls
     * it directly.
     */
    private final MHGNomadResponseHandler responseHandler;
    //photo base URL
    private String photoUrl;

    /**
     * <pre>
     * my constructor
     * </pre>
     * @param gameDataInterface
     * Game 정보 전달을 위한 {@link GameData}의 구현체
     * @param responseHandler
     * Mobile Ixrorio operation 수행 후 결과의 처리를 위한 {@link MHGNomadResponseHandler} 구현체
     * @param uiNotificationHandler
     * {@link UINotificationHandler} 구현체
     */
    public MobileIxrorioNomadImpl(GameData gameDataInterface, 
                                  MHGNomadResponseHandler responseHandler, 
                                  UINotificationHandler uiNotificationHandler,
                                  NomadThreadPoolExecutor threadPool) {
        // Game data, UI notifications and the thread pool go to the superclass, which provides the
        // gameDataInterface, connectionManager and threadPool fields that every request method
        // below relies on.
        super(gameDataInterface, uiNotificationHandler, threadPool );
    
        this.responseHandler = responseHandler;
    }

    /**
     * <pre>
     * my Getter
     * </pre>
     * @return
     * {@link MHGNomadResponseHandler} 에 대한 reference
     */
    public MHGNomadResponseHandler getResponseHandler() {

        // Executors receive this instance rather than the handler, so this getter is how they can
        // reach it.
        return this.responseHandler;
    }
    
    /**
     * <pre>
     * supported command
     * because of constant value for MOBILE-IXRORIO Nomad-specific operation
     * </pre>
     */
    public enum Command {
        /**
         * One constant tags each queued executor. Both getRankingTable overloads share the
         * getRankingTable constant. getLaunchingServerInfoMap and getNewNoticeCount are queued
         * with null input, getErrorPageUrl with a Map, and all the others with XDR bytes.
         */
        getLaunchingServerInfoMap,
        getErrorPageUrl,
        getAchieveInfoList,
        checkAchieveList,
        getAchieveTotalPoint,
        getRankingInfoList,
        getRankingScoreList,
        getRankingTable,
        getRelations,
        getUserProfile,
        getGameUserData,
        setGameUserData,
        getUserMutualRelation,
        getFriendListPlayedGame,
        getNewMessageCount,
        getNewNoticeCount 
    }
    
    /* (non-Javadoc)
	 * @see com.ixrorio.hsp.mhg.MobileIxrorioNomad#getLaunchingServerInfoMap(java.lang.Object, java.lang.String)
	 */
    @Override
    public boolean getLaunchingServerInfoMap(Object userObject, String launchingServerUrl) {

        // A null or empty URL leaves the container's stored URL as it was; only a non-empty value
        // replaces it before the command runs.
        if(launchingServerUrl != null && ! launchingServerUrl.equals("")) {
            MHGContainer.getInstance().setLaunchingServerUrl(launchingServerUrl);
        }
        
        // No request object, header or serialization step here: the executor gets null input and
        // only the command and user object.
        MobileIxrorioNomadExecutor getLaunchingServerInfoMapExecutor = new MobileIxrorioNomadExecutor(null // inputData
                , userObject, Command.getLaunchingServerInfoMap, this);

        threadPool.execute(getLaunchingServerInfoMapExecutor);
        if (logger.isLoggable(Level.INFO))
            logger.info("Put the getLaunchingServerInfoMap command.");

        // Nothing in this method catches a failure, so it reports true whenever execute returns
        // normally.
        return true;
    }

    @Override
    public String getLaunchingServerInfo(String serverId) {

        // Reads only what is already cached in the container and queues nothing, so it returns
        // null until the launching server info map has been loaded.
        String retData = null;
        Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap();
        if(map != null) {
            // The top-level key is tried first. Only on a miss is the nested map under
            // "serverInfos" consulted, so a top-level entry with the same id wins.
            Object obj = map.get(serverId);
            if(obj == null) {
                Map<String, Object> info = (Map<String, Object>)map.get("serverInfos");
                if(info != null) {
                    obj = info.get(serverId);
                }
            }
            // Only String values are returned. A number or nested map stored under the id gives
            // null, just like a missing key.
            if(obj != null && obj instanceof String) {
                return (String)obj;
            }
        }
        // retData is never assigned, so every path that falls through returns null.
        return retData;
    }
    
    /* (non-Javadoc)
	 * @see com.ixrorio.hsp.mhg.MobileIxrorioNomad#getErrorPageUrl(java.lang.Object, int, java.lang.String)
	 */
    @Override
    public boolean getErrorPageUrl(Object userObject, int errorCode, String launchingServerUrl) {

        // Stays false unless the command reaches the thread pool.
        boolean retValue = false;

        if(launchingServerUrl != null && ! launchingServerUrl.equals("")) {
            MHGContainer.getInstance().setLaunchingServerUrl(launchingServerUrl);
        }

        try {
            Map<String, String> inputData = new HashMap<String, String>();
            
            // The error code travels as its decimal string under the key "code", e.g. 404 becomes
            // "404".
            inputData.put("code", String.valueOf(errorCode));

            // Unlike the XDR commands, the input is a plain Map, so no header or memberNo is
            // added.
            MobileIxrorioNomadExecutor getLaunchingServerInfoMapExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , userObject, Command.getErrorPageUrl, this);

            threadPool.execute(getLaunchingServerInfoMapExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getErrorPageUrl command.");

            retValue = true;
        } catch (Exception e) {
            // Any exception, including one from execute, is printed and turned into a false
            // return.
            e.printStackTrace();
        }

        return retValue;
    }

    @Override
    public boolean getAchieveInfoList(Object aUserObject) {

        ReqGetAchieveInfoList reqGetAchieveInfoList = new ReqGetAchieveInfoList();
        // Only the game number comes from the caller's game data; no member number is set on this
        // request.
        reqGetAchieveInfoList.gameNo = gameDataInterface.getGameNo();

        // add header
        connectionManager.makeHeader(reqGetAchieveInfoList.header);

        // Stays null only when Save() throws, and in that case no executor is created.
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetAchieveInfoList.Save();

            // Created only after serialization succeeds, so a failed Save() queues nothing and the
            // method returns false.
            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getAchieveInfoList, this);
    
            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getAchieveInfoList command.");

            return true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException or XDRException from Save(); any other exception
        // propagates to the caller.
        return false;
    }

    @Override
    public boolean checkAchieveList(Object aUserObject, long aMemberNo,
            List<String> aAchieveIdList) {

        // Targets a member chosen by the caller; the game number is not set on this request.
        ReqIsAchievedList reqIsAchievedList = new ReqIsAchievedList();
        reqIsAchievedList.memberNo = aMemberNo;
        // The ids are appended in list order to the request's own list. A null list fails here,
        // before the header is built.
        reqIsAchievedList.achieveIdList.addAll(aAchieveIdList);
        
        // add header
        connectionManager.makeHeader(reqIsAchievedList.header);
        
        // check memberNo; 0 means the current user
        if(aMemberNo == 0L) {
            // Must run after makeHeader, which is what fills header.memberNo. Example: aMemberNo 0
            // and a header member 12345 send 12345; aMemberNo 777 is sent as 777.
            reqIsAchievedList.memberNo = reqIsAchievedList.header.memberNo;
        }
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqIsAchievedList.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.checkAchieveList, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the checkAchieveList command.");

            return true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }
    
    @Override
    public boolean getAchieveTotalPoint(Object aUserObject, long aMemberNo) {
        
        // The member number is set first and may be replaced below; the game number always comes
        // from the current game data.
        ReqGetAchieveTotalPoint reqGetAchieveTotalPoint = new ReqGetAchieveTotalPoint();
        reqGetAchieveTotalPoint.memberNo = aMemberNo;
        reqGetAchieveTotalPoint.gameNo = gameDataInterface.getGameNo();

        // add header
        connectionManager.makeHeader(reqGetAchieveTotalPoint.header);
        
        // check memberNo; 0 means the current user
        if(aMemberNo == 0L) {
            // Same 0-means-current-user substitution, which depends on makeHeader having run
            // first.
            reqGetAchieveTotalPoint.memberNo = reqGetAchieveTotalPoint.header.memberNo;
        }
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetAchieveTotalPoint.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getAchieveTotalPoint, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getAchieveTotalPoint command.");

            return true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean getRankingInfoList(Object aUserObject) {
        
        ReqGetRankingInfoList reqGetRankingInfoList = new ReqGetRankingInfoList();
        // Asks for the ranking definitions of the current game only; no member number is involved.
        reqGetRankingInfoList.gameNo = gameDataInterface.getGameNo();
        
        // add header
        connectionManager.makeHeader(reqGetRankingInfoList.header);
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetRankingInfoList.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getRankingInfoList, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getRankingInfoList command.");

            return true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean getRankingScoreList(Object aUserObject, long aMemberNo, 
                                       RankingPeriod aRankingPeriod,
                                       List<Integer> aRankingFactorList) {
        
        // Reports failure unless the command was queued.
        boolean retValue = false;

        ReqGetRankingScoreList reqGetRankingScoreList = new ReqGetRankingScoreList();
        reqGetRankingScoreList.memberNo = aMemberNo;

        // Read once so every ranking key built below carries the same game number.
        int gameNo = gameDataInterface.getGameNo();

        // One RankingKey per factor, in list order. An empty list sends a request with no keys,
        // and a null list throws NullPointerException before anything is queued.
        Iterator<Integer> iter = aRankingFactorList.iterator();
        while(iter.hasNext()) {
            Integer factorInteger = iter.next();
            
            RankingKey rankingKey = new RankingKey();
            rankingKey.gameNo = gameNo;
            rankingKey.rankingFactor = factorInteger.intValue();
            // The period is encoded as the first character of the enum constant's name cast to a
            // byte. A constant named DAILY would send 'D' (68), so renaming a constant changes
            // what is sent, and two constants with the same first letter would be sent alike.
            rankingKey.rankingPeriod = (byte)aRankingPeriod.name().charAt(0);
                        
            reqGetRankingScoreList.rankingKeyList.add(rankingKey);
        }

        // add header
        connectionManager.makeHeader(reqGetRankingScoreList.header);
        
        // check memberNo; 0 means the current user
        if(aMemberNo == 0L) {
            // Applied after the loop and after makeHeader, so the keys are unaffected and only the
            // top-level member number changes.
            reqGetRankingScoreList.memberNo = reqGetRankingScoreList.header.memberNo;
        }
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetRankingScoreList.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getRankingScoreList, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getRankingScoreList command.");

            retValue = true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }
        
        // False after a serialization exception; true once queued.
        return retValue;
    }

    @Override
    public boolean getRankingTable(Object aUserObject, RankingPeriod aRankingPeriod,
            int aFactor, int aOffset, int aCount) {
        
        boolean retValue = false;

        ReqGetRankingTable reqGetRankingTable = new ReqGetRankingTable();

        // The ranking key is built inside the request's own rankingKey rather than in a new one as
        // in getRankingScoreList.
        reqGetRankingTable.rankingKey.gameNo = gameDataInterface.getGameNo();
        reqGetRankingTable.rankingKey.rankingFactor = aFactor;
        // Same first-letter byte encoding of the period as in getRankingScoreList.
        reqGetRankingTable.rankingKey.rankingPeriod = (byte)aRankingPeriod.name().charAt(0);
        reqGetRankingTable.offset = aOffset;
        // The count is capped at 500: 800 becomes 500 and 100 stays 100. Smaller or negative
        // values and the offset pass through unchanged.
        reqGetRankingTable.count = aCount > 500 ? 500 : aCount;
        // This overload always sends type 1; the six-argument overload takes the type from the
        // caller.
        reqGetRankingTable.type = 1;

        // add header
        connectionManager.makeHeader(reqGetRankingTable.header);
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetRankingTable.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getRankingTable, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getRankingTable command.");

            retValue = true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return retValue;
    }
    
    @Override
    public boolean getRankingTable(Object aUserObject, int aRankingType, 
            RankingPeriod aRankingPeriod, int aFactor, int aOffset, int aCount) {
        
        boolean retValue = false;

        ReqGetRankingTable reqGetRankingTable = new ReqGetRankingTable();

        reqGetRankingTable.rankingKey.gameNo = gameDataInterface.getGameNo();
        reqGetRankingTable.rankingKey.rankingFactor = aFactor;
        reqGetRankingTable.rankingKey.rankingPeriod = (byte)aRankingPeriod.name().charAt(0);
        reqGetRankingTable.offset = aOffset;
        reqGetRankingTable.count = aCount > 500 ? 500 : aCount;
        // Apart from the caller-chosen type, this builds exactly the same request as the overload
        // above, including the 500 cap and the period encoding.
        reqGetRankingTable.type = aRankingType;

        // add header
        connectionManager.makeHeader(reqGetRankingTable.header);
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetRankingTable.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getRankingTable, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getRankingTable command.");

            retValue = true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return retValue;
    }

    @Override
    public boolean getRelations(Object aUserObject, MobileIxrorio.RelationsType aType,
            int aOffset, int aCount) {
        ReqGetRelationList reqGetRelationList = new ReqGetRelationList();
        // Only type, offset and count are set. No member or game number goes into this request
        // beyond what makeHeader puts in the header.
        reqGetRelationList.relationType = aType.value;
        reqGetRelationList.offset = aOffset;
        // Same 500 cap: a request for 1000 relations asks for 500.
        reqGetRelationList.count = aCount > 500 ? 500 : aCount;

        // add header
        connectionManager.makeHeader(reqGetRelationList.header);
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetRelationList.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getRelations, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getRelations command.");

            return true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean getUserProfile(Object aUserObject, long aMemberNo) {
        ReqGetUserMashupProfile reqGetUserMashupProfile = new ReqGetUserMashupProfile();
        // The profile is requested for the current game, and the member number falls back to the
        // header's when 0.
        reqGetUserMashupProfile.memberNo = aMemberNo;
        reqGetUserMashupProfile.gameNo = gameDataInterface.getGameNo();
        
        // add header
        connectionManager.makeHeader(reqGetUserMashupProfile.header);
        
        // check memberNo; 0 means the current user
        if(aMemberNo == 0L) {
            reqGetUserMashupProfile.memberNo = reqGetUserMashupProfile.header.memberNo;
        }
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetUserMashupProfile.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getUserProfile, this);

            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getUserProfile command.");

            return true;

        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public String getUserPhoto(Object aUserObject, long aMemberNo,
            int aSlotNo) {
        
        // Builds and returns a URL at once and queues nothing. aUserObject is not used, and null
        // comes back when the server info map is not available.
        String retValue = null;
        
        // The current user's member number is used twice: as the default target and as the userNo
        // query parameter.
        long userMemberNo = connectionManager.getResponseHandler().getMemberNo();
        // This overload always asks for the full image; the four-argument overload can request a
        // thumbnail.
        String thumbnail = "false";
        
        // Slot 0 is treated as slot 1; other values are used as given.
        if(aSlotNo == 0) {
            aSlotNo = 1;
        }
        
        if(aMemberNo == 0L) {
            aMemberNo = userMemberNo;
        }
        
        // Once a non-null base URL has been stored, later calls from any of the three photo
        // methods skip the container lookup. If serverInfos has no "PHOTO" entry, photoUrl stays
        // null, the lookup is repeated next time, and String.valueOf puts the text "null" at the
        // start of the URL.
        if(photoUrl == null) {
            
            Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
            if(map == null) {
                // Without a loaded map no URL can be built, so null is returned and photoUrl stays
                // unset.
                return retValue;
            }
            Object value = map.get("serverInfos");
            if(value == null) {
                return retValue;
            }
            
            @SuppressWarnings("unchecked")
            Map<String, String> serverMap = (Map<String, String>)value;
            photoUrl = serverMap.get("PHOTO");
        }
        
        String auth = connectionManager.getResponseHandler().getCertData();
        // Example: base "B", member 42, slot 1, cert "C", current user 7 gives
        // "B/hsp1_1/profiles/42/slots/1/photo?thumbnail=false&auth=C&userNo=7". The cert data is
        // appended as is, without URL encoding.
        retValue = new StringBuilder(String.valueOf(photoUrl)).append("/hsp1_1/profiles/").append(aMemberNo).append("/slots/").append(aSlotNo)
                        .append("/photo?thumbnail=").append(thumbnail).append("&auth=").append(auth).append("&userNo=")
                        .append(userMemberNo).toString();
        
        return retValue;
    }

    @Override
    public String getUserPhoto(Object aUserObject, long aMemberNo, int aSlotNo,
            boolean isThumbnail) {
        
        String retValue = null;
        
        long userMemberNo = connectionManager.getResponseHandler().getMemberNo();
        String thumbnail = "false";
        
        // The only difference from the three-argument overload: true puts thumbnail=true in the
        // query.
        if(isThumbnail) {
            thumbnail = "true";
        }
        // Same slot-0-to-1 default as the other overload.
        if(aSlotNo == 0) {
            aSlotNo = 1;
        }
        
        if(aMemberNo == 0L) {
            aMemberNo = userMemberNo;
        }
        
        // Shares the photoUrl cache with the other photo methods, so whichever runs first fills it
        // for all.
        if(photoUrl == null) {
            Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
            if(map == null) {
                return retValue;
            }
            Object value = map.get("serverInfos");
            if(value == null) {
                return retValue;
            }
            
            @SuppressWarnings("unchecked")
            Map<String, String> serverMap = (Map<String, String>)value;
            photoUrl = serverMap.get("PHOTO");
        }
        
        String auth = connectionManager.getResponseHandler().getCertData();
        // Same layout as the other overload. Example: member 42, slot 2, thumbnail requested gives
        // ".../profiles/42/slots/2/photo?thumbnail=true&auth=...&userNo=...".
        retValue = new StringBuilder(String.valueOf(photoUrl)).append("/hsp1_1/profiles/").append(aMemberNo).append("/slots/").append(aSlotNo)
                        .append("/photo?thumbnail=").append(thumbnail).append("&auth=").append(auth).append("&userNo=")
                        .append(userMemberNo).toString();
        
        return retValue;
    }

    @Override
    public String getUserPhotoMetaInfo(Object aUserObject, long aMemberNo) {
        
        // Like the photo URLs, this is built synchronously and returns null when the server info
        // map is not available.
        String retValue = null;
        
        long userMemberNo = connectionManager.getResponseHandler().getMemberNo();
        
        if(aMemberNo == 0L) {
            aMemberNo = userMemberNo;
        }
        
        if(photoUrl == null) {
            Map<String, Object> map = MHGContainer.getInstance().getLaunchingServerInfoMap(null, false);
            if(map == null) {
                return retValue;
            }
            Object value = map.get("serverInfos");
            if(value == null) {
                return retValue;
            }
            
            Map<String, String> serverMap = (Map<String, String>)value;
            photoUrl = serverMap.get("PHOTO");
        }
        
        String auth = connectionManager.getResponseHandler().getCertData();
        // Points at the slots collection rather than a single photo. Example: base "B", member 42,
        // cert "C", user 7 gives "B/hsp1_1/profiles/42/slots?auth=C&userNo=7".
        retValue = new StringBuilder(String.valueOf(photoUrl)).append("/hsp1_1/profiles/").append(aMemberNo).append("/slots?auth=")
                .append(auth).append("&userNo=").append(userMemberNo).toString();
        
        return retValue;
    }

    @Override
    public boolean getGameUserData(Object aUserObject, long aMemberNo, int aGameNo) {
        
        ReqGetGameUserData reqGetGameUserData = new ReqGetGameUserData();
        reqGetGameUserData.memberNo = aMemberNo;
        // A game number of 0 means the current game. Example: 0 sends the game data's number, and
        // 15 sends 15.
        reqGetGameUserData.gameNo = aGameNo == 0 ? gameDataInterface.getGameNo() : aGameNo;
        
        // add header
        connectionManager.makeHeader(reqGetGameUserData.header);
        
        // check memberNo; 0 means the current user
        if(aMemberNo == 0L) {
            // Runs after makeHeader so that 0 becomes the logged-in member's number.
            reqGetGameUserData.memberNo = reqGetGameUserData.header.memberNo;
        }
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetGameUserData.Save();
            
            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , aUserObject, Command.getGameUserData, this);
            
            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getGameUserData command.");
            
            return true;
            
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }
        
        return false;
    }

    @Override
    public boolean setGameUserData(Object objectUser, String gameUserData) {
        
        ReqSetGameUserData reqSetGameUserData = new ReqSetGameUserData();
        // Data is only ever written for the current game and, after makeHeader, for the header's
        // member; the caller cannot choose another member.
        reqSetGameUserData.gameNo = gameDataInterface.getGameNo();
        // The caller's string is stored unchanged in the request; its format is up to the game.
        reqSetGameUserData.gameUserData = gameUserData;
        
        // add header
        connectionManager.makeHeader(reqSetGameUserData.header);
        
        // memberNo
        reqSetGameUserData.memberNo = reqSetGameUserData.header.memberNo;
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqSetGameUserData.Save();
            
            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , objectUser, Command.setGameUserData, this);
            
            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the setGameUserData command.");
            
            return true;
            
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }
        
        return false;
    }

    @Override
    public boolean getUserMutualRelation(Object objectUser,
            long opponentMemberNo) {
        
        // Only the opponent comes from the caller. The other side of the check is set from the
        // header, so it must follow makeHeader.
        ReqCheckBothUserRelations reqCheckBothUserRelations = new ReqCheckBothUserRelations();
        
        // opponent memberNo
        reqCheckBothUserRelations.targetMemberNo = opponentMemberNo;
        
        // add header
        connectionManager.makeHeader(reqCheckBothUserRelations.header);
        
        // memberNo
        reqCheckBothUserRelations.memberNo = reqCheckBothUserRelations.header.memberNo;
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqCheckBothUserRelations.Save();

            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , objectUser, Command.getUserMutualRelation, this);
            
            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getUserMutualReleation command.");
            
            return true;
            
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }
        
        return false;
    }

    @Override
    public boolean getFriendListPlayedGame(Object objectUser, int offset, int count) {
        
        // Lists friends for the current game, with the member number taken from the header after
        // makeHeader runs.
        ReqGetGameWhiteList reqGetGameWhiteList = new ReqGetGameWhiteList();
         
        // target game number
        reqGetGameWhiteList.gameNo = gameDataInterface.getGameNo();
        reqGetGameWhiteList.offset = offset;
        // Same 500 cap as the other paged requests: count 600 sends 500, and the offset is passed
        // through.
        reqGetGameWhiteList.count = count > 500 ? 500 : count;
        
        // add header
        connectionManager.makeHeader(reqGetGameWhiteList.header);
        
        // memberNo
        reqGetGameWhiteList.memberNo = reqGetGameWhiteList.header.memberNo;
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetGameWhiteList.Save();
            
            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , objectUser, Command.getFriendListPlayedGame, this);
            
            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getFriendListPlayedGame command.");
            
            return true;
            
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }
        
        return false;
    }

    @Override
    public boolean getNewMessageCount(Object objectUser) {
        
        // No fields are set beyond the header, so the request is built entirely from what
        // makeHeader supplies.
        ReqGetNewMsg reqGetNewMsg = new ReqGetNewMsg();
        
        // add header
        connectionManager.makeHeader(reqGetNewMsg.header);
        
        byte [] inputData = null;
        try {
            // xdr serialization
            inputData = reqGetNewMsg.Save();
            
            MobileIxrorioNomadExecutor mhgNomadExecutor = new MobileIxrorioNomadExecutor(inputData // inputData
                    , objectUser, Command.getNewMessageCount, this);
            
            // put gateway command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getNewMessageCount command.");
            
            return true;
            
        } catch (java.io.IOException e) {
            e.printStackTrace();
        } catch (XDRException e) {
            e.printStackTrace();
        }
        
        return false;
    }

    @Override
    public boolean getNewNoticeCount(Object objectUser) {
        
        // Its only precondition is non-null game data. No XDR request is built, and the executor
        // gets null input.
        if(gameDataInterface != null) {
            
            MobileIxrorioNomadExecutor mhgNomadExecutor = 
                new MobileIxrorioNomadExecutor(null, objectUser, Command.getNewNoticeCount, this);
            
            // execute getNewNoticeCount command
            threadPool.execute(mhgNomadExecutor);
            if (logger.isLoggable(Level.INFO))
                logger.info("Put the getNewNoticeCount command.");
            
            return true;
        }
        
        // Reached only when gameDataInterface is null, and nothing is queued.
        return false;
    }
}
