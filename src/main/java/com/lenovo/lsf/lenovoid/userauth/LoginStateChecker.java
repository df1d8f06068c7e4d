package com.lenovo.lsf.lenovoid.userauth;

/**
 * Whether the last sign-in was the account's first on this device.
 */
public class LoginStateChecker {

    private static boolean firstLogin;

    private LoginStateChecker() {
    }

    public static boolean isFirstLogin() {
        return firstLogin;
    }

    public static void setFirstLogin(boolean first) {
        firstLogin = first;
    }
}
