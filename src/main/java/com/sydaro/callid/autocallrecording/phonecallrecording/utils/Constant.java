package com.sydaro.callid.autocallrecording.phonecallrecording.utils;

/**
 * Preference keys of the weekly clear: the day count (an int) and its start date (dd/MM/yyyy).
 */
public class Constant {
    public static final String PARAM_VALID_NUMBER_OF_DAYS = "validNumberOfDays";
    public static final String PARAM_VALID_DATE = "validDate";
}
