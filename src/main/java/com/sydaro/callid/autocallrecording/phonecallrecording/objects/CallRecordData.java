/*
 * Holds one recording's caller, timing, call type, file path, note and favorite flag. Only the
 * path, note and favorite flag have setters here, so the other fields get their values by direct
 * field access, such as Gson's reflection when the stored list is parsed. Identity rests on
 * filepath alone, and equals and hashCode agree on it.
 */
package com.sydaro.callid.autocallrecording.phonecallrecording.objects;

/**
 * One stored recording, kept in the preferences as part of a Gson list. Two records are equal when
 * their file paths are, so a lookup may probe with only the path set.
 */
public class CallRecordData {
    private String name;
    private String number;
    private String date;
    private String time;
    private String startTime;
    private String endTime;
    private String callType;
    /**
     * filepath is the identity key that equals and hashCode use.
     */
    private String filepath;
    private String note;
    private boolean favorite;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCallType() {
        return callType;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof CallRecordData)) {
            return false;
        }
        String other = ((CallRecordData) o).filepath;
        // Two records whose paths are both null count as equal.
        return filepath == null ? other == null : filepath.equals(other);
    }

    @Override
    public int hashCode() {
        // This hashes only the path, to match equals. Changing filepath while a record sits in a
        // hash set or map would strand it under the old hash.
        return filepath == null ? 0 : filepath.hashCode();
    }
}
