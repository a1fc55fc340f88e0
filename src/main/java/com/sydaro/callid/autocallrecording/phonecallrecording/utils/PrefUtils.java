/*
 * Thin wrappers over Utils.saveToUserDefaults and getFromUserDefaults. Two fixed keys hold the
 * call list and the excluded list as JSON strings, which callers parse themselves, as
 * ExcludedActivity does with Gson. The remaining pairs take the key from the caller and write to
 * the same store, so which tab flag they touch depends only on that key, for example
 * Utils.SHOWOINCOMMINGCALLLAYOUT set to "yes" or "no".
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.utils;

import android.content.Context;

/**
 * The stored call list, the excluded list (both Gson JSON) and the header tab flags. They live in
 * Utils' "CallRecorder" preferences, so an unset key reads as "".
 */
public class PrefUtils {
    /**
     * These strings are the stored key names, so renaming one would leave data saved under the old
     * name unread.
     */
    private static final String CALL_LIST_INFO = "callListInfo";
    private static final String EXCLUDED_LIST_INFO = "excludedListInfo";

    public static void setDefaultCallInfo(Context context, String value) {
        Utils.saveToUserDefaults(context, CALL_LIST_INFO, value);
    }

    public static String getDefaultCallListInfo(Context context) {
        return Utils.getFromUserDefaults(context, CALL_LIST_INFO);
    }

    public static void setDefaultExcludedInfo(Context context, String value) {
        Utils.saveToUserDefaults(context, EXCLUDED_LIST_INFO, value);
    }

    public static String getDefaultExcludedListInfo(Context context) {
        return Utils.getFromUserDefaults(context, EXCLUDED_LIST_INFO);
    }

    /**
     * The incoming, outgoing and favorite pairs have the same body, so the key passed decides
     * which value is read or written.
     */
    public static void saveIncommingCallStatus(Context context, String key, String value) {
        Utils.saveToUserDefaults(context, key, value);
    }

    public static String getIncommingCallsStatus(Context context, String key) {
        return Utils.getFromUserDefaults(context, key);
    }

    public static void saveOutgoignCallStatus(Context context, String key, String value) {
        Utils.saveToUserDefaults(context, key, value);
    }

    public static String getOutgoingCallStatus(Context context, String key) {
        return Utils.getFromUserDefaults(context, key);
    }

    public static void saveFavoriteAdd(Context context, String key, String value) {
        Utils.saveToUserDefaults(context, key, value);
    }

    public static String getFavouriteAdd(Context context, String key) {
        return Utils.getFromUserDefaults(context, key);
    }
}
