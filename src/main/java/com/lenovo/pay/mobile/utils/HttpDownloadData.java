/*
 * Holds the mutable state of a single download or post request. HttpDownloadThread reads and
 * updates this state while the caller holds the same object. The constructor derives the temp and
 * config file paths from the save path. The thread streams into the temp path and then renames the
 * file to the save path. It adds to downloadSize as bytes arrive, so getDownloadProgress can
 * report a percentage.
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;

import java.util.Map;

public class HttpDownloadData {

    private Context context;
    private long downloadSize;//下载的文件大小，单位：byte
    private HttpDownloadCallback finishCallback;//Request End调用
    private long fileSize;//文件总大小，单位：byte
    /**
     * HttpDownloadThread treats 1 as GET and any other value as POST.
     */
    private int httpMethod;
    private String tmpFilePath;//临时文件路径
    private String fileSavePath;//保存文件路径
    private String filePath;
    private String configFilePath;//配置文件路径
    private String postData;
    private String postProtocolName;
    private long postfileSize;
    private long postSize;
    private Map params;
    private String url;//请求url

    /**
     * For a save path "/data/a.apk", the config path becomes "/data/a.apk.dat" and the temp path
     * becomes "/data/a.apk.tmp".
     */
    public HttpDownloadData(Context context, String url,
                            String fileSavePath, int httpMethod) {

        this.context = context;
        this.url = url;
        this.fileSavePath = fileSavePath;
        this.configFilePath = fileSavePath + ".dat";
        this.tmpFilePath = fileSavePath + ".tmp";
        this.httpMethod = httpMethod;
        this.postData = null;
        this.fileSize = 0;
        this.downloadSize = 0;
        this.postfileSize = 0;
        this.postSize = 0;

    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The temp and config paths are not recomputed here, so they keep pointing at the old save
     * path unless their own setters are called.
     */
    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setTmpFilePath(String tmpFilePath) {
        this.tmpFilePath = tmpFilePath;
    }

    public void setconfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setCallback(HttpDownloadCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The download thread adds each chunk to this running total, so a reused request carries its
     * old count forward.
     */
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * The product is computed in long before dividing, so large files do not overflow, and the
     * cast then truncates. For example, 512000 of 2048000 bytes gives 25. A fileSize of 0 returns
     * 0 and so avoids division by zero.
     */
    public int getDownloadProgress() {

        if (fileSize != 0)

            return (int) (downloadSize * 100 / fileSize);
        else
            return 0;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setPostProtocolName(String postProtocolName) {
        this.postProtocolName = postProtocolName;
    }

    public void setPostFileSize(long size) {
        this.postfileSize = size;
    }

    public void setPostSize(long size) {
        this.postSize = size;
    }

    /**
     * Uses the same percentage rule as getDownloadProgress, with postSize over postfileSize, and
     * returns 0 when the total is 0.
     */
    public int getPostProgress() {
        if (postfileSize != 0)
            return (int) (postSize * 100 / postfileSize);
        else
            return 0;
    }

    public HttpDownloadCallback getCallback() {
        return finishCallback;
    }

    public Context getContext() {
        return context;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public Map getParams() {
        return params;
    }

    public String getPostData() {
        return postData;
    }

    public long getPostFileSize() {
        return postfileSize;
    }

    public String getPostProtocolName() {
        return postProtocolName;
    }

    public long getPostSize() {
        return postSize;
    }

    public String getTmpFilePath() {
        return tmpFilePath;
    }

    public String getUrl() {
        return url;
    }

    public String getconfigFilePath() {
        return configFilePath;
    }
}
