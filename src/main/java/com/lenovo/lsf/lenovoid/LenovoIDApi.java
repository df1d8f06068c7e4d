package com.lenovo.lsf.lenovoid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.gamesdk.stubs.LenovoIdService;
import com.lenovo.lsf.lenovoid.storage.DBDataStorage;
import com.lenovo.lsf.lenovoid.ui.KeyLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.LoginStateChecker;
import com.lenovo.lsf.lenovoid.utility.LogUtil;
import com.lenovo.pop.user.UserInfoManager;

/**
 * Lenovo ID sign-in: the signed-in account, its tickets (ST) per realm and its user id, kept in
 * DBDataStorage. The sign-in itself is the Lenovo ID service's.
 */
public class LenovoIDApi {

    private static final String TAG = "LenovoIDApi";
    private static final String KEY_CURRENT_ACCOUNT = "current_account";
    private static final String KEY_USER_ID = "userid";

    private LenovoIDApi() {
    }

    /** The user id behind a ticket. */
    public static class UserIdResult {
        private final String userId;

        UserIdResult(String userId) {
            this.userId = userId == null ? "" : userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static LOGIN_STATUS getStatus(Context context) {
        return TextUtils.isEmpty(getUserName(context)) ? LOGIN_STATUS.OFFLINE : LOGIN_STATUS.ONLINE;
    }

    /** The signed-in account's name, or null. */
    public static String getUserName(Context context) {
        String name = DBDataStorage.getCommonData(context, KEY_CURRENT_ACCOUNT);
        return TextUtils.isEmpty(name) ? null : name;
    }

    public static String getStData(Context context, String rid) {
        return getStData(context, rid, false);
    }

    /**
     * A live ticket of the signed-in account for the realm: the stored one, or a new one from the
     * service, which is then stored. Null when no account is signed in.
     */
    public static String getStData(Context context, String rid, boolean showUi) {
        String name = getUserName(context);
        if (name == null || rid == null) {
            return null;
        }
        String st = DBDataStorage.getAuthTokenByColumnName(context, name, rid, "authtoken");
        String ttl = DBDataStorage.getAuthTokenByColumnName(context, name, rid, "authtokenTtl");
        String time = DBDataStorage.getAuthTokenByColumnName(context, name, rid, "authtokenTime");
        if (st != null && ttl != null && time != null
                && System.currentTimeMillis() < Long.parseLong(time) + Long.parseLong(ttl) * 1000L) {
            return st;
        }
        st = LenovoIdService.issueTicket(name, rid);
        if (st != null) {
            DBDataStorage.setAuthToken(context, name, rid, st, String.valueOf(LenovoIdService.TICKET_TTL),
                    String.valueOf(System.currentTimeMillis()));
        }
        return st;
    }

    /** The user id behind a ticket, from the cache or the service; never null, empty when unknown. */
    public static UserIdResult getUserId(Context context, String st, String rid) {
        if (st == null) {
            return new UserIdResult(null);
        }
        String userId = DBDataStorage.getUserId(context, st);
        if (userId == null) {
            userId = LenovoIdService.userIdOf(st, rid);
            if (userId != null) {
                DBDataStorage.cacheUserId(context, st, userId);
            }
        }
        return new UserIdResult(userId);
    }

    /**
     * One-key sign-in: signs in this device's account through the service, then shows the welcome
     * screen, which hands the ticket to the listener when its pop window closes.
     */
    public static void getStDataByQuickLogin(final Activity activity, final String rid,
            final OnAuthenListener listener, boolean showUi, Object extra) {
        new AsyncTask<Void, Void, String>() {
            private boolean first;

            @Override
            protected String doInBackground(Void... params) {
                String[] account = LenovoIdService.quickLogin(activity);
                first = DBDataStorage.addAccount(activity, account[0]);
                DBDataStorage.setUserData(activity, KEY_USER_ID, account[1], account[0]);
                DBDataStorage.saveHistory(activity, account[0]);
                DBDataStorage.cacheData(activity, KEY_CURRENT_ACCOUNT, account[0]);
                UserInfoManager.getInstance().setUserID(account[1]);
                return account[0];
            }

            @Override
            protected void onPostExecute(String name) {
                LogUtil.d(TAG, "signed in " + name);
                LoginStateChecker.setFirstLogin(first);
                KeyLoginActivity.setLisener(listener);
                KeyLoginActivity.setCallback(listener);
                activity.startActivity(new Intent(activity, KeyLoginActivity.class)
                        .putExtra("uname", name).putExtra("rid", rid));
            }
        }.execute();
    }

    /** Signs the current account out and drops its tickets. */
    public static void signOut(Context context) {
        DBDataStorage.cacheData(context, KEY_CURRENT_ACCOUNT, "");
        DBDataStorage.deleteAuthToken2(context, null, false);
        UserInfoManager.getInstance().setUserID("");
    }
}
