/*
 * Stand-in for the Lenovo ID sign-in service, which is not rebuilt here: a plain stand-in that lets
 * LenovoIDApi run. The one-key sign-in signs in this device's account (a phone-number name made from
 * the device's terminal id; each new account gets the next user id); tickets are issued per account
 * and realm, live for TICKET_TTL seconds, and are turned back into the user id only for their realm.
 */
package com.lenovo.gamesdk.stubs;

import android.content.Context;

import com.lenovo.lsf.pay.utils.ToolUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class LenovoIdService {

    /** Seconds a ticket lives. */
    public static final int TICKET_TTL = 3600;

    private static final Map<String, String> USER_IDS = new HashMap<>();
    private static final Map<String, String[]> TICKETS = new HashMap<>();

    private LenovoIdService() {
    }

    /** Signs in this device's account and gives {account name, user id}. */
    public static synchronized String[] quickLogin(Context context) {
        String digits = ToolUtils.md5UTF8(ToolUtils.getTerminalId(context)).replaceAll("[^0-9]", "") + "00000000";
        String name = "139" + digits.substring(0, 8);
        if (!USER_IDS.containsKey(name)) {
            USER_IDS.put(name, String.valueOf(10001 + USER_IDS.size()));
        }
        return new String[] {name, USER_IDS.get(name)};
    }

    /** A new ticket of a signed-up account for a realm, or null for an unknown account. */
    public static synchronized String issueTicket(String account, String realm) {
        if (!USER_IDS.containsKey(account)) {
            return null;
        }
        String ticket = "ST-" + UUID.randomUUID();
        TICKETS.put(ticket, new String[] {account, realm, String.valueOf(System.currentTimeMillis())});
        return ticket;
    }

    /** The account name of a live ticket of any realm, or null. */
    public static synchronized String accountOf(String ticket) {
        String[] issued = TICKETS.get(ticket);
        if (issued == null || System.currentTimeMillis() - Long.parseLong(issued[2]) > TICKET_TTL * 1000L) {
            return null;
        }
        return issued[0];
    }

    /** The user id of a live ticket of that realm, or null. */
    public static synchronized String userIdOf(String ticket, String realm) {
        String[] issued = TICKETS.get(ticket);
        if (issued == null || !issued[1].equals(realm)
                || System.currentTimeMillis() - Long.parseLong(issued[2]) > TICKET_TTL * 1000L) {
            return null;
        }
        return USER_IDS.get(issued[0]);
    }
}
