/*
 * Static helpers for a payment and account library. They read manifest meta-data and
 * installed-package state through PackageManager, check user input, convert dp to pixels and run
 * short fade animations on TextViews. They also hash an X.509 public key's modulus and store
 * per-user portrait PNGs under the app's files directory. Further helpers read system properties
 * by reflection, pick a server address from another app's config file and read a channel marker
 * from the tail of the app's own APK. The one shared mutable state is the cached fade
 * AnimationSet, guarded by the class lock.
 */
package com.lenovo.lsf.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
    private static final String TAG = "Utility";

    /**
     * Package name checked by the version, SSO and caller checks; a missing or disabled install
     * counts as unsupported.
     */
    private static final String APK_NAME_LENOVOID = "com.lenovo.lsf";
    /**
     * Marker searched for near the end of the app's own APK file; the text after it up to end of
     * file is the channel.
     */
    private static final String CHANNEL_TAG = ".LCdohko_";
    /**
     * Size of the APK tail window scanned for CHANNEL_TAG and of the read buffer.
     */
    private static final int TAG_MAX_LENGTH = 64;
    private static final String EX_PACKAGE_NAME = "com.lenovo.leos.pushengine";
    private static final String EX_PACKAGE_NAME_OLD = "com.lenovo.leos.pushsetting";

    /**
     * get the meta-data value from AndroidManifest.xml as a String
     */
    public static String getLenovoMetaData(String key, Context ctx) {
        // Gives null when the app has no meta-data bundle, the key is absent, or any lookup fails.
        // Non-string values come back through toString, so an integer value 123 returns "123".
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            if (metaData.get(key) != null) {
                return metaData.get(key).toString();
            }
        } catch (NameNotFoundException e) {
            LogUtil.i(TAG, "meta-data : DataName is not Found !");
            e.printStackTrace();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * check if the user name is the correct format
     **/
    public static boolean checkUserName(String user_name) {
        boolean res = false;
        // A null name makes matcher() throw, and the catch turns that into false.
        try {
            // Accepts either an 11-digit string starting with 1 or an email-like address;
            // matches() must consume the whole input.
            String patternString = "^1[0-9]{10}|\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
            Pattern emailaddressPattern = Pattern.compile(patternString);
            Matcher matcher = emailaddressPattern.matcher(user_name);
            res = matcher.matches();
        } catch (Exception e) {
            LogUtil.e(TAG, "" + "Check userName fail" + e);
        }
        return res;
    }
 
    /**
     * Trims text that overflows maxLength by deleting the overflow just before the cursor and
     * returns true when it trimmed. Example: maxLength 20, s of length 23, cursor at 23: excess 3,
     * delete 20..23, cursor moves to 20.
     */
    public static boolean restrictEditViewInput(EditText editView, CharSequence s, Editable e,int maxLength) {
        boolean bLenghOver =false;
        int selectionStart = editView.getSelectionStart();
        int selectionEnd = editView.getSelectionEnd();
        if (s.length() > maxLength) {
            int newSelectionEnd = selectionEnd - (s.length() - maxLength);
            e.delete(selectionStart - (s.length() - maxLength), selectionEnd);
            editView.setText(e);
            editView.setSelection(newSelectionEnd);// set cursor at the end.
            bLenghOver = true;
        }
        return bLenghOver;
        
    }
    /**
     * Password fields are capped at 20 characters.
     */
    public static boolean restrictPasswordInput(EditText editView, CharSequence s, Editable e ) {
       return restrictEditViewInput(editView,s,e,20);
    }
    public static boolean supportActive(Context context){
        // Thresholds are strict: a version code equal to the threshold is unsupported, and a
        // missing or disabled package gives 0 and so always fails.
        if(getVersionCode(context)>4500000){
            return true;
        }
        return false;
    }
    public static boolean supportUki(Context context){
        if(getVersionCode(context)>4721900){
            return true;
        }
        return false;
    }
    public static boolean supportBind(Context context){
        if(getVersionCode(context)>4500000){
            return true;
        }
        return false;
    }
    
    /**
     * Returns 0 when the APK_NAME_LENOVOID package is not installed or is disabled, otherwise its
     * versionCode.
     */
    private static int getVersionCode(Context context){
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    APK_NAME_LENOVOID, PackageManager.GET_SIGNATURES);
            if (info != null && !info.applicationInfo.enabled) {
                return 0;
            } else if(info != null){
                versionCode=  info.versionCode;
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    
    /**
     * calulate the autocomplete size according to the items num;
     */
    public static int getAutoCompleteHeight(Context ctx, int items) {
        // Height is items clamped to 5, times the item height in pixels, plus the extra height.
        // The extra value is added as read and is not converted from dp. Example: 8 items clamp to
        // 5, giving 5 * dp2px(itemHeight) + extraHeight.
        int maxItems = 5; // maximum number of visible items.
        if (items > maxItems) {
            items = maxItems;
        }

        if (items == 0) {
            return 0;
        }

        return items
                * Utility.dp2px(
                        ctx,
                        ctx.getResources().getInteger(
                                ResourceProxy.getResource(ctx, "integer", "com_lenovo_lsf_autocompleteItemHeight")))
                + ctx.getResources().getInteger(
                        ResourceProxy.getResource(ctx, "integer", "com_lenovo_lsf_autocompleteExtraHeight"));

    }

    /**
     * Finds the first index whose element equals o, calling equals on the list element, or -1 when
     * nothing matches.
     */
    public static int indeOf(ArrayList list, Object o) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(o)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Resolves a layout resource id by name through ResourceProxy instead of the generated R
     * class.
     */
    public static int layout(Context context, String layoutId) {
        return ResourceProxy.getResource(context, "layout", layoutId);
    }

    /**
     * Rounds to the nearest pixel, while dp2px truncates. Example: 5dp at density 1.5 is 7.5,
     * which gives 8 here and 7 from dp2px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * Meta-data key of the game app id.
     */
    public static final String GAME_APPID = "lenovo.open.appid";


    /**
     * Fade-in/fade-out set built once on first use and shared by every view passed to
     * showAutoFadingMessage.
     */
    private static AnimationSet animationFadingText = null;

    /**
     * Fades the message in over 300 ms and starts the fade-out at 2000 ms for 300 ms, about 2.3 s
     * in all. Visibility is set to INVISIBLE after starting the animation, so the view stays
     * hidden once the animation ends.
     */
    public static synchronized void showAutoFadingMessage(final TextView view, int messageId) {
        if (animationFadingText == null) {

            Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(300);
            Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setStartOffset(2000);
            fadeOut.setDuration(300);
            animationFadingText = new AnimationSet(true);
            animationFadingText.addAnimation(fadeIn);
            animationFadingText.addAnimation(fadeOut);
        }

        view.setText(messageId);
        view.startAnimation(animationFadingText);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Fades the view out over 300 ms and, once that ends, fades it back in after a 1700 ms offset.
     * The text is therefore hidden for about 2 s before it reappears and is marked VISIBLE.
     */
    public static synchronized void hideAutoShowingMessage(final TextView view) {

        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setStartOffset(1700);// enhance the availity for
                                                      // short time.
                fadeIn.setDuration(300);
                view.startAnimation(fadeIn);
                view.setVisibility(View.VISIBLE);
            }
        });

        view.setVisibility(View.INVISIBLE);
        view.startAnimation(fadeOut);

    }

    public static void openNetworkSettings(Context ctx) {
        // API levels above 10 open the general settings screen, and older ones open the wireless
        // settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            ctx.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            ctx.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }

    }

    /**
     * True only when the EX_PACKAGE_NAME package resolves with a package name; not installed gives
     * false.
     */
    public static boolean isPushEngineInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(EX_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            if (info != null && info.packageName != null) {
                return true;
            } else {
                return false;
            }
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same check as isPushEngineInstalled, but for the EX_PACKAGE_NAME_OLD package.
     */
    public static boolean isOldPushEngineInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(EX_PACKAGE_NAME_OLD, PackageManager.GET_ACTIVITIES);
            if (info != null && info.packageName != null) {
                return true;
            } else {
                return false;
            }
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * SSO is refused when this app is itself APK_NAME_LENOVOID, when that package is missing or
     * disabled, or when its versionName starts with one of the three listed prefixes. Any
     * exception, such as a null versionName, also yields false.
     */
    public static boolean canSsoLogin(Context context) {
       
        try {
            if(isCalledByAPK(context)){
                return false;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(APK_NAME_LENOVOID, // com.lenovo.lsf
                    PackageManager.GET_SIGNATURES);
            if(info != null && !info.applicationInfo.enabled){
                return false;
            }
            if (info != null && !info.versionName.startsWith("V3.5.")
                    && !info.versionName.startsWith("V4.0.0.")
                    && !info.versionName.startsWith("V4.0.5.")
            ) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True only when the calling app's own package name equals APK_NAME_LENOVOID.
     */
    public static boolean isCalledByAPK(Context context) {
        String pkgName = context.getPackageName();
        if ( APK_NAME_LENOVOID.equals(pkgName)  ) {
            
            return true;
        }
        return false;
    }

    /**
     * Hashes the key's modulus text taken from PublicKey.toString(), which comes in one of two
     * layouts. Neither marker is accepted at index 0. When neither marker is found, the whole
     * toString text is hashed. Only CertificateException is caught here and gives null.
     */
    public static String getPublicKey(byte[] rawCertByte) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(rawCertByte));
            PublicKey key = c.getPublicKey();

            String tmpKeyStr = key.toString();
            LogUtil.i(TAG, "publickey:" + tmpKeyStr);

            int beginIndex = tmpKeyStr.indexOf("modulus: ");

            if (beginIndex > 0) {
                beginIndex += 9;
                // In the "modulus: " layout the value runs to the end of that line.
                int endIndex = tmpKeyStr.indexOf("\n", tmpKeyStr.indexOf("modulus:"));
                tmpKeyStr = tmpKeyStr.substring(beginIndex, endIndex);

            } else {
                beginIndex = tmpKeyStr.indexOf("modulus=");
                if (beginIndex > 0) {
                    beginIndex += 8;
                    // In the "modulus=" layout the value ends at the next comma.
                    int endIndex = tmpKeyStr.indexOf(",", tmpKeyStr.indexOf("modulus="));
                    tmpKeyStr = tmpKeyStr.substring(beginIndex, endIndex);
                    LogUtil.i(TAG, "sub publickey:" + tmpKeyStr);
                }
            }
            return MD5(tmpKeyStr);

        } catch (CertificateException e) {
            LogUtil.d("Utility", e.getMessage());
        }
        return null;

    }

    /**
     * Only checks for an '@'; it does not validate the address.
     */
    public static boolean isEmaiName(String userName) {
        boolean res = false;
        if (userName != null && userName.contains("@")) {
            res = true;
        }
        return res;
    }

    /**
     * Check if the request is failed.
     *
     * @return true for failed, false for success
     */
    public static boolean isFailed(String statusCode) {

        if (TextUtils.isEmpty(statusCode)) {
            return true;
        }

        // A code whose first three characters are "USS", in any case, means failure, so "uss0100"
        // returns true.
        if (statusCode.regionMatches(true, 0, "USS", 0, 3)) {
            return true;
        }

        return false;
    }

    /**
     * number of one-key logins recorded for today.
     */
    public static int getOnkeyLoginTimes(Context context) {
        int result = 0;
        try {
            // The key changes every calendar day, so the count read here starts at the default 0
            // for each new day.
            result = Settings.System.getInt(context.getContentResolver(), getOneKeyLoginTimesKeyInOneDay(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }

        return result;

    }

    /**
     * Key is "LenovoID_" followed by the year, the zero-based Calendar month and the day of month,
     * concatenated without separators.
     */
    public static String getOneKeyLoginTimesKeyInOneDay() {

        Calendar calendar = Calendar.getInstance();
        StringBuilder value = new StringBuilder();
        value.append("LenovoID_").append(calendar.get(Calendar.YEAR)).append(calendar.get(Calendar.MONTH))
                .append(calendar.get(Calendar.DAY_OF_MONTH));

        return value.toString();

    }

    /**
     * Returns 16 lowercase hex characters, or null if MD5 or UTF-8 is unavailable.
     */
    private static String MD5(String pwd) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        if (md5 == null) {
            return null;
        } else {
            try {
                md5.update(pwd.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        byte[] bt = md5.digest();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bt.length; i++) {
            // Pads each byte to two hex digits, so 0x0a becomes "0a" and the 16-byte digest forms
            // 32 characters.
            if ((0xff & bt[i]) < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString(0xff & bt[i], 16));
        }
        return (sb.toString()).substring(8, 24);// middle 16 hex chars

    }

    /**
     * Returns the SIM country ISO only when the SIM state is READY. When getSimState is missing or
     * reflection fails, the state stays 0 (SIM_STATE_UNKNOWN) and the result is null.
     */
    public static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        int simState = 0;
        try {
            if(ReflectUtils.hasMethod(tm.getClass(), "getSimState")){
                simState = (Integer) tm.getClass().getMethod("getSimState").invoke(tm);
            }
        } catch (Exception e) {
        }
        if (simState == TelephonyManager.SIM_STATE_READY) return tm.getSimCountryIso();
        return null;
    
    }
    
    public static Bitmap getImage(String strurl) {
        try {
            URL url = new URL(strurl);
            // Any failure, including a bad URL or a network error, gives null. The stream is
            // closed either way.
            try (InputStream inputStream = url.openStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception ex) {
        }
        return null;
    }
    /**
     * Writes the bitmap as PNG to <filesDir>/.lenovo/<userName>.png, replacing any earlier file; a
     * null bitmap is ignored. I/O failures are swallowed, so the caller cannot tell whether the
     * save worked.
     */
    public static void savePortrait(Bitmap bitmap, String userName, Context context) {
        if(bitmap == null){
            return ;
        }
        String rootDir = context.getApplicationContext().getFilesDir().getAbsolutePath();

        OutputStream strem = null;
        File dir = new File(rootDir + "/.lenovo/");
        File photoFile = new File(rootDir + "/.lenovo/" + userName + ".png");
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
            strem = new FileOutputStream(photoFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, strem);            
            strem.flush();
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            try {
                if(strem != null){
                    strem.close();
                }               
            } catch (IOException e) {

            }
        }

    }
    /**
     * Reads the same path savePortrait writes; BitmapFactory gives null when the file is missing
     * or not decodable.
     */
    public static Bitmap getPortrait(String userName,Context contex) {
        String rootDir = contex.getApplicationContext().getFilesDir().getAbsolutePath();
        return BitmapFactory.decodeFile(rootDir + "/.lenovo/" + userName + ".png");

    }
    public static boolean existPortrait(String userName,Context contex) {
        String rootDir = contex.getApplicationContext().getFilesDir().getAbsolutePath();
        File file = new File(rootDir + "/.lenovo/" + userName + ".png");
        return file.exists();

    }
    /**
     * Single source of the portrait path format shared with savePortrait, getPortrait and
     * existPortrait.
     */
    public static String getPortraitPath(String userName,Context contex) {
        String rootDir = contex.getApplicationContext().getFilesDir().getAbsolutePath();

        return rootDir + "/.lenovo/" + userName + ".png";
    }
    /**
     * Returns false both when no portrait exists and when deletion fails.
     */
    public static boolean removePortrait(String userName,Context context) {
        File file = new File(getPortraitPath(userName,context));
        if(file.exists()){
            return file.delete();
        }
        return false;
    }
    
    /**
     * 是否为CTA系统
     * @param context
     * @return 返回是否为True
     */
    public static boolean isCTA(Context context) {
        // Only the exact property value "true" counts. getProp maps a failed lookup to "false".
        return "true".equals(getProp(context,"ro.lenovo.cta"));
    }
    private static String getProp(Context context, String name){
        // SystemProperties is read by reflection because it is not part of the public SDK.
        Object object = invokeClass("android.os.SystemProperties", "get", new Class[]{String.class}, name);
        if(object == null){
            return "false";
        }
        return (String) object;
    }
    /**
     * Calls a static method by name; the null receiver in invoke means only static methods work.
     * Every reflection failure is logged and gives null, so callers must treat null as
     * "unavailable".
     */
    private static Object invokeClass(String className, String methodName, Class[] clsTypes, Object... args){
        try {
            Class cls = Class.forName(className);
            Class[] clsArr = clsTypes; 
            Method method = cls.getDeclaredMethod(methodName, clsArr);
            method.setAccessible(true);
            return  method.invoke(null, args);
        } catch (RuntimeException e) {
            LogUtil.d(TAG, "e=" + e);
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, "e=" + e);
        } catch (NoSuchMethodException e) {
            LogUtil.d(TAG, "e=" + e);
        } catch (IllegalAccessException e) {
            LogUtil.d(TAG, "e=" + e);
        } catch (InvocationTargetException e) {
            LogUtil.d(TAG, "e=" + e);
        }
        return null;
    }

    
    private static final String DEFAULT_TEQUAN_SERVER = "http://mkt.store.example/";
    /**
     * The result is always one of three fixed addresses.
     */
    public static String getTequanServerAddress(Context context) {
        BufferedReader br = null;
        String tequanServer = DEFAULT_TEQUAN_SERVER;
        try {
            PackageManager pm = context.getPackageManager();
            // Only the first line of the config file is checked. Only two exact matches, ignoring
            // case, pick another server. A missing file, an empty file, an unknown line or any
            // error gives the default.
            // The file lives in the address tool's own data folder, which no other app can write;
            // without the tool the lookup throws.
            String configFileDir = pm.getApplicationInfo("com.lenovo.ChangePayServerAddress", 0).dataDir
                    + "/files/lds.cfg";
            File configFile = new File(configFileDir);
            if (!configFile.exists()) {
                return tequanServer;
            }
            br = new BufferedReader(new FileReader(configFile));
            String addressLine = br.readLine();
            
            if("http://cashier.store.example/".equalsIgnoreCase(addressLine)){
                tequanServer =  "http://cashier.store.example/";
            }else if("http://vbtest.store.example/".equalsIgnoreCase(addressLine)){
                tequanServer =  "http://vbtest.store.example/";
            }else{
                // An unrecognised first line, including null from an empty file, falls back to the
                // same address as the default.
                tequanServer =  "http://mkt.store.example/";                
            }

        } catch (Exception e) {
            tequanServer = "http://mkt.store.example/";
        } finally {
            // Closes the reader on every path, including the early return when the file is
            // missing.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {

                }
            }
        }
        return tequanServer;
    }
    
    
    
    
    /**
     * Scans backwards one byte at a time from fileSize - 9, the tag length, down to just above
     * fileSize - 64. Each step reads to end of file and tests for CHANNEL_TAG. Example: a tail of
     * the tag plus "abc" matches at fileSize - 12 with readLength 12, giving "abc". Files of 64
     * bytes or less, or any failure, give null.
     */
    public static String getChannelString(Context cxt) {
        String channel = null;
        try {
            String packageName = cxt.getPackageName();
            ApplicationInfo info = cxt.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            String sourceDir = info.publicSourceDir;
            RandomAccessFile accessFile = null;
            try {
                byte[] buffer = new byte[TAG_MAX_LENGTH];
                accessFile = new RandomAccessFile(sourceDir, "r");
                long fileSize = accessFile.length();
                if (fileSize > TAG_MAX_LENGTH) {
                    String readData = null;
                    long currentPosition = fileSize - CHANNEL_TAG.length();
                    while (currentPosition > fileSize - TAG_MAX_LENGTH) {
                        accessFile.seek(currentPosition);
                        int readLength = (int) Math.min(TAG_MAX_LENGTH, fileSize - currentPosition);
                        accessFile.read(buffer, 0, readLength);
                        // The buffer is reused across steps, but the substring below stops at
                        // readLength, so stale bytes after it are not returned.
                        readData = new String(buffer);
                        if (readData.startsWith(CHANNEL_TAG)) {
                            // The channel is the text after the tag up to the end of the file; a
                            // tag right at the end gives an empty string.
                            channel = readData.substring(CHANNEL_TAG.length(), readLength);
                            break;
                        }
                        currentPosition--;
                    }
                }

            } catch (FileNotFoundException e) {

            } catch (IOException e) {

            } finally {
                try {
                    if (accessFile != null) {
                        accessFile.close();
                    }
                } catch (Exception e) {

                }
            }
        } catch (NameNotFoundException e) {
            channel = null;
        }
        return channel;
    }

    private Utility() {
        // prevent all instances.
    }
}
