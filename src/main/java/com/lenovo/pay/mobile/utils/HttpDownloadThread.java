/*
 * Runs one HTTP request on its own thread for an HttpDownloadData. It first checks that a network
 * is available. It then sends either a GET or a POST whose body is the request's postData. A 200
 * response is streamed into the temp file while downloadSize is updated. Finally the temp file is
 * renamed to the save path. Every outcome is reported as an integer in a message to the handler
 * tied to the main Looper. The code is 0 for a saved file, 8 for progress and other values for
 * each failure path.
 */
package com.lenovo.pay.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;

/**
 *
 * 执行HTTP下载请求的线程
 * 通过handler通知执行结果
 *
 */

public class HttpDownloadThread extends Thread {


    /**
     * Starts at 0, so the first chunk read always sends a progress message.
     */
    private long oldTimeTicks;// 更新进度条的时间记录
    private File targetFile;// 下载目标文件
    private FileOutputStream fos;
    HttpDownloadData httpRequest;// HTTP下载数据结构体
    /**
     * The handler is created together with the thread object, gets this thread and the main
     * Looper, and receives every result message.
     */
    private HttpFinishHandler myHttpFinishHandle = new HttpFinishHandler(this, Looper.getMainLooper());


    /**
     * 构造方法
     */
    public HttpDownloadThread(HttpDownloadData httpRequest) {
        this.httpRequest = httpRequest;
    }

    /**
     * 线程方法
     */
    public void run() {

        // Locking on the request means two threads that share one HttpDownloadData run their
        // requests one after the other.
        synchronized (httpRequest) {
            // With no active or available network, result 5 is sent and no connection is opened.
            NetworkInfo netInfo = ((ConnectivityManager) httpRequest.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                startDownload();
            } else {
                sendResultMsg(5);
            }
        }
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) (new URL(httpRequest.getUrl())).openConnection();
            conn.setConnectTimeout(25000);
            conn.setReadTimeout(45000);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            // This JSON content type is sent on GET requests as well.
            conn.setRequestProperty("Content-type", "application/json;charset=UTF-8");

            // 1 表示GET请求，其余按POST处理
            if (httpRequest.getHttpMethod() == 1) {
                conn.setRequestMethod("GET");
            } else {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);

                // writeBytes keeps only the low byte of each char, so postData must be ASCII. A
                // null postData throws inside the try block and is reported as 3.
                conn.connect();

                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                String content = httpRequest.getPostData();
                out.writeBytes(content);
                out.flush();
                out.close();
            }


            if (conn.getResponseCode() == 200) {

                int nTotalSize = conn.getContentLength();
                int fileSize = 0;

                // The total is stored only when none was set before, so a preset fileSize is kept.
                if (nTotalSize > 0) {//使用Content-Length中的总大小
                    if (httpRequest.getFileSize() == 0) {
                        httpRequest.setFileSize(nTotalSize);
                    }
                } else {//使用header字段中Content-Range中的总大小
                    String sRange = conn.getHeaderField("Content-Range");
                    if (sRange != null && !sRange.equals("")) {
                        // For "bytes 0-999/5000" the text after "/" is "5000". A non-numeric total
                        // such as "*" throws NumberFormatException, which the generic catch
                        // reports as 3.
                        int nSubPos = sRange.indexOf("/");
                        String sTotalSize = sRange.substring(nSubPos + 1);
                        fileSize = Integer.parseInt(sTotalSize);
                        if (fileSize <= 0) {//文件大小出错
                            sendResultMsg(6);
                            return;
                        }
                    } else {//文件大小出错
                        sendResultMsg(6);
                        return;
                    }

                    if (httpRequest.getFileSize() == 0) {
                        httpRequest.setFileSize(fileSize);
                    }
                }

                targetFile = new File(httpRequest.getTmpFilePath());
                // The temp file is rewritten from the start, while downloadSize is added to
                // whatever value the request already held.
                fos = new FileOutputStream(targetFile);
                in = conn.getInputStream();

                byte[] tmpBytes = new byte[2048];
                int nReadLen = 0;

                while ((nReadLen = in.read(tmpBytes)) != -1) {
                    fos.write(tmpBytes, 0, nReadLen);

                    long curFileSize = httpRequest.getDownloadSize();
                    httpRequest.setDownloadSize(curFileSize + nReadLen);

                    long newTimeTicks = Calendar.getInstance().getTimeInMillis();
                    // Progress messages are limited to about one per second, however small the
                    // chunks are.
                    if ((newTimeTicks - oldTimeTicks) >= 1000) {
                        oldTimeTicks = Calendar.getInstance().getTimeInMillis();
                        //更新下载进度条
                        sendResultMsg(8);
                    }
                }
                in.close();
                fos.close();

                conn.disconnect();
                // fileOperate sends the final result for a completed body.
                fileOperate();

            } else {
                //请求失败
                sendResultMsg(3);
            }
        } catch (ConnectException e) {
            sendResultMsg(1);
        } catch (SocketTimeoutException e) {
            sendResultMsg(2);
        } catch (IOException e) {
            String erroMsg = e.getMessage();

            // An IOException whose message contains "CRC mismatch" is reported as 13. Every other
            // IOException is reported as 3.
            if (erroMsg != null && erroMsg.contains("CRC mismatch")) {
                sendResultMsg(13);
            } else {
                sendResultMsg(3);
            }
        } catch (Exception e) {
            sendResultMsg(3);
        } finally {
            // Closes what a failed read or write left open; after success this repeats harmlessly.
            try {
                if (in != null) in.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 发送本线程的执行结果，
     * 调用主线程更新下载ui界面
     */
    public void sendResultMsg(int nResultMsg) {

        Message msg = new Message();
        msg.what = 0x1011;
        Bundle data = new Bundle();
        data.putInt("result", nResultMsg);
        msg.setData(data);

        myHttpFinishHandle.sendMessage(msg);

    }

    /**
     * 将下载文件保存到指定路径
     */
    private void fileOperate() {

        File tmpFile = new File(httpRequest.getTmpFilePath());

        if (tmpFile.length() > 0) {
            File tmpSaveFile = new File(httpRequest.getFileSavePath());
            if (tmpSaveFile.exists()) {
                // Removes any older file at the save path before the rename.
                tmpSaveFile.delete();
            }

            boolean saved = false;
            tmpFile = new File(httpRequest.getTmpFilePath());
            if (tmpFile.exists()) {
                saved = tmpFile.renameTo(new File(httpRequest.getFileSavePath()));
            }

            // After a successful rename the temp path no longer exists. After a failed rename this
            // delete removes the leftover temp file.
            tmpFile.delete();

            // A failed rename leaves no saved file, so it is a failure.
            sendResultMsg(saved ? 0 : 3);
        }
    }

    public HttpDownloadData getRequest() {
        return httpRequest;
    }


}
