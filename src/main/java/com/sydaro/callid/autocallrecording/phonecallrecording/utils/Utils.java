/*
 * Reads and writes single settings in the private SharedPreferences file named "CallRecorder".
 * Every method reopens that same file, so all of them share one key space whatever their value
 * type. Each setter puts one value and calls commit(). Each getter returns a fixed default when
 * the key is absent, and those defaults differ from getter to getter, so the getter used to read a
 * key decides what an unset setting looks like.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
    public static final String SHOWOUTGOINGCALLLAYOUT = "showoutgoingcalllayout";
    public static final String SHOWOINCOMMINGCALLLAYOUT = "showincommingcalllayout";
    public static final String SHOWFAVOURITELAYOUT = "showfavouritelayout";

    public static void saveToUserDefaults(Context context, String title, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        // The file name has to match the one in every getter, or saved values would land in a
        // separate preferences file.
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(title, value);
        // commit() blocks until the write finishes and returns a success flag that is ignored, so
        // the calling thread waits on file I/O.
        editor.commit();
    }

    public static String getFromUserDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // A missing key returns the default given here; a key stored under another type makes
        // getString throw ClassCastException.
        String value = settings.getString(title, "");
        return value;
    }

    public static void saveGlassToDefaults(Context context, String title, int value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        // Ints share the key space with the string setters, so reading this key later through a
        // string getter would throw ClassCastException.
        editor.putInt(title, value);
        editor.commit();
    }

    public static int getGlassFromDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // Unset keys read as 0 here.
        int value = settings.getInt(title, 0);
        return value;
    }

    public static void saveUnitToDefaults(Context context, String title, float value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putFloat(title, value);
        editor.commit();
    }

    public static Float getUnitFromDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // The int literal 100 widens to 100f as the default, and the float result is boxed into a
        // Float, so an unset key returns 100.0.
        Float value = settings.getFloat(title, 100);
        return value;
    }

    public static void saveSleepTimeDefaults(Context context, String title, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(title, value);
        editor.commit();
    }

    public static String getSleepTimeDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // The time defaults are strings in hour:minute form, e.g. an unset key returns "23:00";
        // nothing is parsed or checked, so any saved string comes back unchanged.
        String value = settings.getString(title, "23:00");
        return value;
    }

    public static void saveWakeupTimeDefaults(Context context, String title, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(title, value);
        editor.commit();
    }

    public static String getWakeupTimeDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // Unset keys read as "08:00".
        String value = settings.getString(title, "08:00");
        return value;
    }

    public static void saveIntervalDefaults(Context context, String title, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(title, value);
        editor.commit();
    }

    public static String getIntervalDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // Unset keys read as "01:30".
        String value = settings.getString(title, "01:30");
        return value;
    }

    public static void saveIntDefaults(Context context, String title, int value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(title, value);
        editor.commit();
    }

    public static int getIntDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // getGlassFromDefaults and getDaysDefaults default to 0, but an unset key read here gives
        // 1. A stored int comes back the same through any of these int getters, since only the
        // default differs.
        int value = settings.getInt(title, 1);
        return value;
    }

    public static void saveDaysDefaults(Context context, String title, int value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(title, value);
        editor.commit();
    }

    public static int getDaysDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        int value = settings.getInt(title, 0);
        return value;
    }

    /**
     * Unlike the other setters, this pair uses a fixed key instead of a caller-supplied title.
     */
    public static void setShowRecordingListAfterCall(Context context, boolean value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean("isShowRecordingListAfterCall", value);
        editor.commit();
    }

    public static boolean isShowRecordingListAfterCall(Context context) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // Unset reads as false.
        boolean value = settings.getBoolean("isShowRecordingListAfterCall", false);
        return value;
    }

    public static void saveAutoREcordingDefaults(Context context, String title, int value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(title, value);
        editor.commit();
    }

    public static int getAutoRecordingDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // Unset keys read as 0 here.
        int value = settings.getInt(title, 0);
        return value;
    }

    public static void saveToForamteDefaults(Context context, String title, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(title, value);
        editor.commit();
    }

    public static String getFromFormateDefaults(Context context, String title) {
        SharedPreferences settings = context.getSharedPreferences("CallRecorder", Context.MODE_PRIVATE);
        // Unset keys read as "3gp".
        String value = settings.getString(title, "3gp");
        return value;
    }
}
