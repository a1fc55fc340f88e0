package com.sydaro.callid.autocallrecording.phonecallrecording.objects;

/**
 * A number left out of recording, with the contact name it was excluded under. Two entries are
 * equal when their numbers are, so a lookup may probe with only the number set.
 */
public class ExcludedData {
    private String mobileno;
    private String name;

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExcludedData)) {
            return false;
        }
        String other = ((ExcludedData) o).mobileno;
        return mobileno == null ? other == null : mobileno.equals(other);
    }

    @Override
    public int hashCode() {
        return mobileno == null ? 0 : mobileno.hashCode();
    }
}
