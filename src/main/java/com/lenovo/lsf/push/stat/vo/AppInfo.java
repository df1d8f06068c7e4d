/*
 * Holds an application's package name, version code and version name as strings, set and read
 * through plain accessors with no validation or conversion.
 */
package com.lenovo.lsf.push.stat.vo;

public class AppInfo {
    /**
     * Package name of the application
     */
    private String pkgName;

    /**
     * The application version number
     */
    private String verCode;
    
    /**
     * Application Version Name
     */
    private String verName;
    
    public void setVerName(String verName) {
        this.verName = verName;
    }

    /**
     * Stored as given; the version code is not parsed or range-checked.
     */
    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }
}
