/*
 * Stand-in for Lenovo ID's real-name authentication service, which is not rebuilt here: a plain
 * stand-in that checks what it is given. An unknown ticket gives code 3, an empty name code 4, an
 * ID number that is not 15 digits or 17 digits and a check character code 6; a well-formed pair is
 * accepted ("0-0-1") and the account counts as verified from then on.
 */
package com.lenovo.gamesdk.stubs;

import com.lenovo.pay.api.PAuthResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RealNameService {

    /** Verified accounts and their names. */
    static final Map<String, String> VERIFIED = new ConcurrentHashMap<>();

    private RealNameService() {
    }

    public static void authenticate(String st, String name, String idNumber, PAuthResult result) {
        String account = LenovoIdService.accountOf(st);
        if (account == null) {
            result.onFinished(false, "3-0-0");
        } else if (name == null || name.trim().isEmpty()) {
            result.onFinished(false, "4-0-0");
        } else if (idNumber == null || !idNumber.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            result.onFinished(false, "6-0-0");
        } else {
            VERIFIED.put(account, name.trim());
            result.onFinished(true, "0-0-1");
        }
    }
}
