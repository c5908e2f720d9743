/*
 * Pins the format checks and masks of FormatUtil, and the AppUtil encode and decode round trip
 * used for the saved account row, with example inputs on both sides of each rule.
 */
package com.norlavex.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

    @Test
    public void mailPhoneAndNameChecks() {
        assertTrue(FormatUtil.isEmail("player.one@mail.example.com"));
        // A domain with no dot and a space in the local part are both refused.
        assertFalse(FormatUtil.isEmail("player@mail"));
        assertFalse(FormatUtil.isEmail("pla yer@mail.com"));
        assertTrue(FormatUtil.isPhoneNumber("13812345678"));
        // A leading + with a country code passes, but dashes do not, and six digits are refused.
        assertTrue(FormatUtil.isPhoneNumber("+8613812345678"));
        assertFalse(FormatUtil.isPhoneNumber("138-1234-5678"));
        assertFalse(FormatUtil.isPhoneNumber("123456"));
        assertTrue(FormatUtil.isChineseName("张三"));
        // A middle dot between the parts is accepted, but a single character is not.
        assertTrue(FormatUtil.isChineseName("买买提·艾力"));
        assertFalse(FormatUtil.isChineseName("张"));
        assertFalse(FormatUtil.isChineseName("Zhang San"));
    }

    @Test
    public void idCardNeedsRightCheckDigit() {
        // Either case of the final X passes. For 18 characters the last one must match (…1230
        // passes, …1231 fails), 15 characters must be digits only, and 16 characters fail.
        assertTrue(FormatUtil.isValidIDCardNumber("11010519491231002X"));
        assertTrue(FormatUtil.isValidIDCardNumber("11010519491231002x"));
        assertTrue(FormatUtil.isValidIDCardNumber("440301199003071230"));
        assertTrue(FormatUtil.isValidIDCardNumber("110105491231002"));
        assertFalse(FormatUtil.isValidIDCardNumber("440301199003071231"));
        assertFalse(FormatUtil.isValidIDCardNumber("11010549123100X"));
        assertFalse(FormatUtil.isValidIDCardNumber("4403011990030712"));
    }

    @Test
    public void phoneAndMailAreMasked() {
        assertEquals("138****5678", FormatUtil.hidePhoneNumber("13812345678"));
        // Seven digits come back unmasked, while eleven keep the first three and the last four.
        assertEquals("1234567", FormatUtil.hidePhoneNumber("1234567"));
        assertEquals("abc***@mail.com", FormatUtil.hideEmail("abcdef@mail.com"));
        // A two-character local part keeps only its first character, and text without an @ comes
        // back unchanged.
        assertEquals("a***@mail.com", FormatUtil.hideEmail("ab@mail.com"));
        assertEquals("player", FormatUtil.hideEmail("player"));
    }

    @Test
    public void storedValuesDecodeToWhatWasEncoded() {
        // Quotes, spaces, non-Latin text and the empty string must all survive the round trip, and
        // deCode(null) must give an empty string.
        for (String value : new String[]{"player@mail.com", "密码 p'w\"d", ""}) {
            assertEquals(value, AppUtil.deCode(AppUtil.enCode(value)));
        }
        assertEquals("", AppUtil.deCode(null));
    }
}
