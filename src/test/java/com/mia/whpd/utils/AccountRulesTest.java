package com.mia.whpd.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The phone number rule that login, register and the password reset apply before any request.
 */
public class AccountRulesTest {

    @Test
    public void mobileNeedsElevenDigitsWithAKnownSecondDigit() {
        assertFalse(Utils.isMobileIllegal("13800000001"));
        assertFalse(Utils.isMobileIllegal("18912345678"));
        assertTrue(Utils.isMobileIllegal(""));
        assertTrue(Utils.isMobileIllegal("1380000000"));
        assertTrue(Utils.isMobileIllegal("138000000012"));
        assertTrue(Utils.isMobileIllegal("12800000001"));
        assertTrue(Utils.isMobileIllegal("2380000000a"));
    }
}
