/*
 * Exercises the static DBDataStorage calls against the Robolectric application context. The tests
 * cover the account list, auth tokens keyed by account and package, per-account user data, the
 * ticket-to-user-id cache, keyed common data and the trimmed login history. Each call takes the
 * context and works on stored rows, so later reads see earlier writes within a test.
 */
package com.lenovo.lsf.lenovoid.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBDataStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void accountsAreKeptOnceInOrder() {
        // Before any account is stored the list comes back as null, not as an empty array.
        assertNull(DBDataStorage.getAccounts(context));
        assertTrue(DBDataStorage.addAccount(context, "13900000001"));
        assertTrue(DBDataStorage.addAccount(context, "a@lenovo.com"));
        // Adding an account that is already stored returns false and adds nothing, so the array
        // keeps two entries in the order they were first added.
        assertFalse(DBDataStorage.addAccount(context, "13900000001"));
        assertArrayEquals(new String[] {"13900000001", "a@lenovo.com"}, DBDataStorage.getAccounts(context));
    }

    @Test
    public void tokensAreOnePerAccountAndPackage() {
        // setAuthToken returns false while account "u" is not stored yet, so a token can only be
        // kept for a known account.
        assertFalse("no account yet", DBDataStorage.setAuthToken(context, "u", "pkg", "t0", "60", "1"));
        DBDataStorage.addAccount(context, "u");
        assertTrue(DBDataStorage.setAuthToken(context, "u", "pkg", "t1", "60", "1000"));
        // A second write for the same account and package replaces the first one: the reads below
        // get t2, 90 and 2000, not t1, 60 and 1000.
        assertTrue(DBDataStorage.setAuthToken(context, "u", "pkg", "t2", "90", "2000"));
        DBDataStorage.setAuthToken(context, "u", "other", "t3", "30", "3000");
        // The column name passed in picks which stored field of the token row comes back.
        assertEquals("t2", DBDataStorage.getAuthTokenByColumnName(context, "u", "pkg", "authtoken"));
        assertEquals("90", DBDataStorage.getAuthTokenByColumnName(context, "u", "pkg", "authtokenTtl"));
        assertEquals("2000", DBDataStorage.getAuthTokenByColumnName(context, "u", "pkg", "authtokenTime"));

        // Deleting by token value removes only the row holding t3, so the "pkg" token t2 is still
        // there.
        DBDataStorage.deleteAuthToken2(context, "t3", false);
        assertNull(DBDataStorage.getAuthTokenByColumnName(context, "u", "other", "authtoken"));
        assertEquals("t2", DBDataStorage.getAuthTokenByColumnName(context, "u", "pkg", "authtoken"));
        // With a null token the remaining "pkg" token is removed as well.
        DBDataStorage.deleteAuthToken2(context, null, false);
        assertNull(DBDataStorage.getAuthTokenByColumnName(context, "u", "pkg", "authtoken"));
    }

    @Test
    public void userDataSessionsAndCommonDataAreKeyed() {
        DBDataStorage.addAccount(context, "u");
        DBDataStorage.addAccount(context, "v");
        DBDataStorage.setUserData(context, "level", "3", "u");
        // A later value for the same key and account overwrites the earlier one, while account v
        // keeps its own value.
        DBDataStorage.setUserData(context, "level", "5", "u");
        DBDataStorage.setUserData(context, "level", "7", "v");
        assertEquals("5", DBDataStorage.getUserData(context, "level", "u"));
        assertEquals("7", DBDataStorage.getUserData(context, "level", "v"));

        DBDataStorage.cacheUserId(context, "ST-1", "10001");
        assertEquals("10001", DBDataStorage.getUserId(context, "ST-1"));
        assertNull(DBDataStorage.getUserId(context, "ST-2"));

        // The second cacheData call for key "k" replaces "a" with "b".
        DBDataStorage.cacheData(context, "k", "a");
        DBDataStorage.cacheData(context, "k", "b");
        assertEquals("b", DBDataStorage.getCommonData(context, "k"));
        // The location for account "u" is read back through the key "Location_u".
        DBDataStorage.cacheLocation(context, "u", "Beijing");
        assertEquals("Beijing", DBDataStorage.getCommonDataLike(context, "Location_u"));
    }

    @Test
    public void historyKeepsEachNameOnceAndIsTrimmed() {
        // Fourteen distinct names, user0 to user13, are saved, and the history keeps 11 of them:
        // user2 is among those dropped and user3 is kept.
        for (int i = 0; i < 14; i++) {
            DBDataStorage.saveHistory(context, "user" + i);
        }
        List history = DBDataStorage.getHistory(context);
        assertEquals(11, history.size());
        assertFalse(history.contains("user2"));
        assertTrue(history.contains("user3"));
        // Saving a name that is already in the history leaves exactly one copy of it.
        DBDataStorage.saveHistory(context, "user13");
        history = DBDataStorage.getHistory(context);
        assertEquals(1, java.util.Collections.frequency(history, "user13"));
    }
}
