/*
 * Wraps a launch-server state code and defines the known codes as string constants. The static
 * getCurrentState methods fetch the launch info map from MHGContainer, optionally forcing a
 * refresh, and read its "state" entry. A missing map or a null code both become NETWORK_ERROR, so
 * stateCode is never null.
 */
package jp.co.ixrorio.hsp.api;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

import java.util.Map;

public class LncState {
    public static final String MAINTENANCE_GAME = "08";
    public static final String MAINTENANCE_IXRORIO = "04";
    public static final String MAINTENANCE_HSP = "10";
    public static final String NETWORK_ERROR = "-1";
    public static final String NO_DATA = "01";
    public static final String NEED_UPDATE = "02";
    public static final String UPDATE_AVAILABLE = "03";
    public static final String OK = "00";
    public static final String DEVICE_DENIED = "91";
    public static final String DEVICE_NOT_ALLOWED = "92";
    public static final String UNKNOWN_ERROR = "99";

    private final String stateCode;

    public static Map<String, Object> getCurrentInfoMap(boolean force) {
        return MHGContainer.getInstance().getLaunchingServerInfoMap(null, force);
    }

    public static LncState getCurrentState() {
        return getCurrentState(false);
    }

    public static LncState getCurrentState(boolean force) {
        Map<String, Object> lnc = getCurrentInfoMap(force);
        if (lnc == null) {
            return new LncState(NETWORK_ERROR);
        }
        // The cast expects the "state" value to be a String; a value of any other type throws
        // ClassCastException.
        return new LncState((String) lnc.get("state"));
    }

    public LncState(String stateCode) {
        if (stateCode != null) {
            this.stateCode = stateCode;
        }
        else {
            this.stateCode = NETWORK_ERROR;
        }
    }

    public String getStateCode() {
        return stateCode;
    }

    /**
     * Compares by string equality, so is(OK) is true only for "00"; because stateCode is never
     * null, passing null returns false.
     */
    public boolean is(String state) {
        return stateCode.equals(state);
    }

    @Override
    public String toString() {
        return "STATE[" + stateCode + "] (" + super.toString() + ")";
    }
}
