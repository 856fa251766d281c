/*
 * Checks the password rule (six to twelve characters with both a letter and a digit) and the ID
 * card check, which takes an upper or lower case X, and rejects a wrong check character or an
 * impossible birth date.
 */
package com.mia.whpd.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void passwordNeedsSixToTwelveCharsWithLetterAndDigit() {
        assertFalse(Utils.isPwdIllegal("abc123"));
        assertTrue(Utils.isPwdIllegal("abcdefg"));
        assertTrue(Utils.isPwdIllegal("ab123"));
        assertTrue(Utils.isPwdIllegal("abc123def4567"));
    }

    @Test
    public void idCardNeedsValidBirthDateAndCheckCharacter() {
        assertTrue(Utils.verifyIDCard("11010519491231002X"));
        assertTrue(Utils.verifyIDCard("11010519491231002x"));
        assertFalse(Utils.verifyIDCard("110105194912310021"));
        // The birth date in this number is 1949-02-30, which does not exist.
        assertFalse(Utils.verifyIDCard("110105194902300012"));
        assertTrue(Utils.verifyIDCard("110105491231002")); // fifteen characters, born on the 31st
    }
}
