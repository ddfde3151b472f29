/*
 * Calls the static checks behind typed input directly: InputValidator for mobile numbers and
 * identity card numbers, PasswordEncoder for the digest sent in place of a password, and PushUtils
 * for push alias names. Each case sets accepted values beside ones just outside the rule.
 */
package com.tortenor.property.core;

import com.tortenor.property.push.PushUtils;
import com.tortenor.property.stats.InputValidator;
import com.tortenor.property.stats.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The checks the login, registration and profile screens apply to what a person types. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputRulesTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(InputValidator.isMobileNumber("13800000001"));
        assertTrue(InputValidator.isPhoneNumber("19912345678"));
        // Ten and twelve digits fail on length, and the next two fail on their first two digits.
        // One more fails on a letter, and empty and null are refused without throwing.
        assertFalse(InputValidator.isMobileNumber("1380000000"));
        assertFalse(InputValidator.isMobileNumber("138000000011"));
        assertFalse(InputValidator.isMobileNumber("12800000001"));
        assertFalse(InputValidator.isMobileNumber("23800000001"));
        assertFalse(InputValidator.isMobileNumber("1380000000a"));
        assertFalse(InputValidator.isMobileNumber(""));
        assertFalse(InputValidator.isMobileNumber(null));
    }

    @Test
    public void identityCardNumberIsCheckedByLengthDateAndCheckDigit() throws ParseException {
        // An empty string is the passing result. The 18-character number may end in X as its check
        // digit, and the 15-digit form is accepted too.
        assertEquals("", InputValidator.validateIdCard("11010519491231002X"));
        assertEquals("", InputValidator.validateIdCard("110105491231002"));
        // These are the same digits as the first case with a different last character, so only the
        // check digit is wrong.
        assertEquals("身份证校验码不正确", InputValidator.validateIdCard("110105194912310021"));
        assertEquals("身份证号码应为15位或18位", InputValidator.validateIdCard("1101051949123100"));
        assertEquals("身份证号码不能为空", InputValidator.validateIdCard(""));
    }

    @Test(expected = ParseException.class)
    public void identityCardWithoutARealBirthDateThrows() throws ParseException {
        // The date digits name a day that does not exist, and validateIdCard throws ParseException
        // instead of returning a message.
        InputValidator.validateIdCard("110105194902300020");
    }

    @Test
    public void passwordIsSentAsTheMd5OfItsText() {
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", PasswordEncoder.encode("abc123"));
        assertEquals("d47674ac2c7e54972b55dccb0338e717", PasswordEncoder.encode(""));
        // Non-ASCII text still gives a 32-character digest.
        assertEquals(32, PasswordEncoder.encode("中文密码").length());
    }

    @Test
    public void pushAliasTakesLettersDigitsAndAFewSignsUpToFortyBytes() {
        assertTrue(PushUtils.isValidAlias("13800000001"));
        assertTrue(PushUtils.isValidAlias("user_1@home"));
        assertFalse(PushUtils.isValidAlias("a b"));
        assertFalse(PushUtils.isValidAlias(""));
        // This value is 41 characters, over the alias limit; "a b" above fails on its space.
        assertFalse(PushUtils.isValidAlias("12345678901234567890123456789012345678901"));
    }
}
