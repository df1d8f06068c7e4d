/*
 * Carries five string values through paired setters and getters, with no checks, conversion or
 * derived state; every field reads as null until it is set.
 */
package com.lenovo.lsf.push.stat.vo;

public class AvaterData {

    /**
     * The fields are private and reachable only through the accessors below, which store and
     * return the reference as given.
     */
    private String avaterMeid;
    private String avaterDeviceId;
    private String avaterTimestampPre;
    private String avaterRtimestampCur;
    private String avaterPreserve9;

    /**
     * Each setter overwrites the previous value, including with null.
     */
    public void setAvaterRtimestampCur(String avaterRtimestampCur) {
        this.avaterRtimestampCur = avaterRtimestampCur;
    }

    public void setAvaterTimestampPre(String avaterTimestampPre) {
        this.avaterTimestampPre = avaterTimestampPre;
    }

    public void setAvaterPreserve9(String avaterPreserve9) {
        this.avaterPreserve9 = avaterPreserve9;
    }

    public void setAvaterMeid(String avaterMeid) {
        this.avaterMeid = avaterMeid;
    }

    public void setAvaterDeviceId(String avaterDeviceId) {
        this.avaterDeviceId = avaterDeviceId;
    }

    public String getAvaterDeviceId() {
        return avaterDeviceId;
    }

    public String getAvaterMeid() {
        return avaterMeid;
    }

    public String getAvaterPreserve9() {
        return avaterPreserve9;
    }

    public String getAvaterRtimestampCur() {
        return avaterRtimestampCur;
    }

    public String getAvaterTimestampPre() {
        return avaterTimestampPre;
    }
}
