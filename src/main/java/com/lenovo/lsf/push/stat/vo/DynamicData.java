/*
 * Groups three optional snapshots (cell info, data access info and battery state) into one
 * container, whose isEmpty reports when none is set. Each nested class overrides equals by
 * comparing all of its fields, so callers can tell whether a new snapshot differs from an earlier
 * one. These equals methods cast the argument without a type check, and a null field on the
 * receiving side gives false.
 */
package com.lenovo.lsf.push.stat.vo;

/**
 * Dynamic data encapsulation objects
 */
public class DynamicData {
    private StateChange stateChange;
    private CellInfo cellInfo;
    private DataAccessInfo dataAccessInfo;

    public void setCellInfo(CellInfo cellInfo) {
        this.cellInfo = cellInfo;
    }

    public void setDataAccessInfo(DataAccessInfo dataAccessInfo) {
        this.dataAccessInfo = dataAccessInfo;
    }

    public void setStateChange(StateChange stateChange) {
        this.stateChange = stateChange;
    }

    public CellInfo getCellInfo() {
        return cellInfo;
    }

    public DataAccessInfo getDataAccessInfo() {
        return dataAccessInfo;
    }

    public StateChange getStateChange() {
        return stateChange;
    }
    
    /**
     * Returns true when no sub entity is set
     */
    public boolean isEmpty() {
        // Goes through the getters; a container holding only a StateChange whose batteryState is
        // false still counts as non-empty.
        return getCellInfo() == null 
                && getDataAccessInfo() == null 
                && getStateChange() ==null;
    }

    /**
     * Base station, wireless network data encapsulation objects
     */
    public static class CellInfo {
        /**
         * All location values are strings compared by exact text, so "1.50" and "1.5" differ.
         */
        private String systemID;        
        private String locationID;
        private String cellID;
        private String latitude;
        private String longitude;

        @Override
        public boolean equals(Object obj) {
            // A null argument gives false before the cast. A non-null argument of another type
            // throws ClassCastException, because the cast is outside the try.
            if (obj == null) {
                return false;
            }

            CellInfo data = (CellInfo) obj;
            // Equal only when all five strings match exactly. A null field on this side throws
            // NullPointerException, which the empty catch turns into false, so two instances that
            // both have a null latitude compare unequal.
            try {
                if (systemID.equals(data.getSystemID())
                        && locationID.equals(data.getLocationID())
                        && cellID.equals(data.getCellID())
                        && latitude.equals(data.getLatitude())
                        && longitude.equals(data.getLongitude())) {
                    return true;
                }
            } catch (Exception e) {
            }

            return false;
        }

        public void setSystemID(String systemID) {
            this.systemID = systemID;
        }

        public void setLocationID(String LocationID) {
            this.locationID = LocationID;
        }

        public void setCellID(String cellID) {
            this.cellID = cellID;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getCellID() {
            return cellID;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLocationID() {
            return locationID;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSystemID() {
            return systemID;
        }
    }

    /**
     * Access point data encapsulation objects
     */
    public static class DataAccessInfo {
        /**
         * Values are kept as given; no format is checked for ip, apn, operatorCode or imsi.
         */
        private String networkMode;    
        private String ip;
        private String apn;
        private String operatorCode;
        private String imsi;

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            // Same contract as CellInfo.equals: null gives false, and another type throws
            // ClassCastException.
            DataAccessInfo data = (DataAccessInfo) obj;
            try {
                // All five fields must be non-null on this side and match textually; a missing
                // imsi here, for example, gives false.
                if (networkMode.equals(data.getNetworkMode())
                        && ip.equals(data.getIp())
                        && apn.equals(data.getApn())
                        && operatorCode.equals(data.getOperatorCode())
                        && imsi.equals(data.getImsi())) {
                    return true;
                }
            } catch (Exception e) {
            } 

            return false;
        }

        public void setNetworkMode(String networkMode) {
            this.networkMode = networkMode;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setApn(String apn) {
            this.apn = apn;
        }

        public void setOperatorCode(String operatorCode) {
            this.operatorCode = operatorCode;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getApn() {
            return apn;
        }

        public String getImsi() {
            return imsi;
        }

        public String getIp() {
            return ip;
        }

        public String getNetworkMode() {
            return networkMode;
        }

        public String getOperatorCode() {
            return operatorCode;
        }
    }

    /**
     * Battery status data encapsulation object
     */
    public static class StateChange {
        /**
         * Defaults to false until setBatteryState is called.
         */
        private boolean batteryState;

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o != null) {
                // Only batteryState is compared, so two instances are equal whenever both flags
                // are true or both are false; other types throw ClassCastException.
                StateChange stateChange = (StateChange) o;
                if (this.batteryState == stateChange.getBatteryState()) {
                    result = true;
                }
            }
            return result;
        }

        public void setBatteryState(boolean batteryState) {
            this.batteryState = batteryState;
        }

        public boolean getBatteryState() {
            return batteryState;
        }
    }
}
