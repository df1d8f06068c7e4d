package com.lenovo.lsf.push.stat.vo;

/**
 * Installation of the application encapsulation
 */
public class AppInstall {
    /**
     * Package name of the application
     */
    private String packageName;

    /**
     * Current version number
     */
    private String currentVersion;

    /**
     * Target version number
     */
    private String targetVersion;

    /**
     * Installation process results
     */
    private String result;

    /**
     * Feedback ID of the related message
     */
    public String messageFBID;

    /**
     * Install the file path
     */
    public String filePath = null;

    /**
     * Apps to kill before the installation
     */
    public String killApps = null;

    /**
     * Installation commands
     */
    public String commands = null;
    /**
     * Both flags start false. Nothing in this class stops both from being set at once.
     */
    public boolean silentInstall = false;
    public boolean manualInstall = false;

    /**
     * Installation of the results of the feedback
     */
    public AppCallback callback = null;

    /**
     * messageFBID is also public, so it can be set without this setter.
     */
    public void setMessageFBID(String messageFBID) {
        this.messageFBID = messageFBID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    /**
     * When AppFeedback builds install feedback, "success" in any letter case marks success. Any
     * other result is sent as errCode.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getMessageFBID() {
        return messageFBID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getResult() {
        return result;
    }

    public String getTargetVersion() {
        return targetVersion;
    }
}
