/*
 * Holds shared constants for the pay client: account and package identifiers, intent extra keys,
 * server hosts, client version strings, HTTP timeouts in milliseconds and payment result codes.
 * The class cannot be instantiated.
 */
package com.lenovo.pay.mobile.utils;

public class Constants {
    public static final String ACCOUNT_TYPE = "com.lenovo.lsf.account";

    // for avatar
    public static final String AvatarVersionCode = "20151224";
    public static final String AvatarVersionName = "V2.6.1";

    public static final String CHARGE_ACTIVITY = "com.lenovo.lsf.account.VB_TYPE_CHOOSE";

    public static final String CHARGE_APK = "com.lenovo.lsf";
    public static final String CHARGE_PARAMS = "charge_params";
    public static final String CHARGE_PKG = "charge_pkg";

    public static final String HOST_QA = "http://cashier.pay.example/";
    public static final String HOST_TEST = "http://vbtest.pay.example/";
public static final String HOST_PRODUCT = "https://vb.pay.example/";
    public static final String H5MAIN_HOST = "https://vb.pay.example";
    public static final String RID = "cashier.pay.example";

    //软件版本号，平台来源
    public static final String CLIENT_VERSION = "2.6.8.3";
    public static final String CLIENT_VERSION_HEAD = "LenovoGameCenter";

    public static final String Token = "YOUR_TOKEN";
    //本地的插件包名
    public static final String PLUGIN_APK_PKGNAME = "com.lenovogame.pay";
    public static final int ZUK_APK_VERSIONCODE = 4202074;


    /**
     * Both values are in milliseconds. HttpDownloadThread sets its own literal timeouts instead of
     * these.
     */
    public static final int HTTP_CONNECT_TIMEOUT = 30000;// 连接超时时间
    public static final int HTTP_READ_TIMEOUT = 30000;// 读取超时时间

    //上传用户id
    public static final String lenovoID = "lenovoID";
    public static final String PLATFORMID_FOLDER  = ".lenovo";
    //返回码标识
    public static final int PAY_SUCCESS = 1001;
    public static final int PAY_FAIL = 1002;
    public static final int PAY_CANCEL = 1003;
    public static final int PAY_HANDLING = 1004;
    public static final String INPUT_PARAM = "input_param";

    /**
     * This field is not final, unlike the others, so code can change it at runtime.
     */
    public static int LOCAL_CHARGER_VERSION_CODE = 1;

    private Constants() {
    }
}
