/*
 * Holds three device identification values in public fields that the accessors below also set and
 * read unchanged.
 */
package com.lenovo.lsf.push.stat.vo;

public class DeviceID {
    public String devStand;
    public String imei;
    /**
     * sim is a primitive int and reads 0 until it is set.
     */
    public int sim;

    public void setSim(int sim) {
        this.sim = sim;
    }

    public void setDevStand(String devStand) {
        this.devStand = devStand;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevStand() {
        return devStand;
    }

    public String getImei() {
        return imei;
    }

    public int getSim() {
        return sim;
    }
}
