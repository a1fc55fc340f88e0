package com.sydaro.callid.autocallrecording.phonecallrecording.utils;

import java.util.Locale;

/**
 * Time and progress conversions for the player. The seek bar holds a percentage from 0 to 100.
 */
public class Utilities {

    /**
     * Formats a duration as m:ss, or as h:mm:ss from one hour on. For example 65000 gives 1:05.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    public double getProgressPercentage(long currentDuration, long totalDuration) {
        return currentDuration * 100.0 / totalDuration;
    }

    /**
     * Maps a bar position back to a time in milliseconds, for example 25 of 8000 gives 2000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
