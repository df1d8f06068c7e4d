/*
 * Checks two checks in Utility. checkUserName accepts an 11-digit number or an email address and
 * rejects ten digits, a bare word and null. isFailed treats "USS-" codes in either case and an
 * empty reply as failures, and treats other replies as success.
 */
package com.lenovo.lsf.lenovoid.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void userNameMustBePhoneOrEmail() {
        assertTrue(Utility.checkUserName("13800138000"));
        assertTrue(Utility.checkUserName("player@lenovo.com"));
        // Ten digits fail where the eleven-digit number above passes.
        assertFalse(Utility.checkUserName("1380013800"));
        assertFalse(Utility.checkUserName("player"));
        assertFalse(Utility.checkUserName(null));
    }

    @Test
    public void ussCodesAndEmptyRepliesAreFailures() {
        assertTrue(Utility.isFailed("USS-0101"));
        assertTrue(Utility.isFailed("uss-0540"));
        assertTrue(Utility.isFailed(""));
        // A short code that does not start with "USS-" is not a failure.
        assertFalse(Utility.isFailed("ZAWQ1"));
        assertFalse(Utility.isFailed("ok"));
    }
}
