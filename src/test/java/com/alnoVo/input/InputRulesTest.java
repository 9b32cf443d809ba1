package com.alnoVo.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnoVo.util.NickNameUtil;
import com.alnoVo.util.PhoneNumberUtil;
import com.alnoVo.util.ValidateUtils;

import org.junit.Test;

/**
 * What registration, login, profile and feedback screens accept.
 */
public class InputRulesTest {

    @Test
    public void accountsAreSixToTwentyLettersDigitsOrUnderscores() {
        assertTrue(InputValidator.isValidAccount("player_01"));
        assertTrue(InputValidator.isValidAccount("abcdefghij0123456789"));
        assertFalse(InputValidator.isValidAccount("abc12"));
        assertFalse(InputValidator.isValidAccount("abcdefghij01234567890"));
        assertFalse(InputValidator.isValidAccount("player 01"));
        assertFalse(InputValidator.isValidAccount(null));
    }

    @Test
    public void passwordsAreSixToSixteenVisibleCharacters() {
        assertTrue(InputValidator.isValidPassword("abc123"));
        assertTrue(InputValidator.isValidPassword("P@ss!word#2024ab"));
        assertFalse(InputValidator.isValidPassword("abc12"));
        assertFalse(InputValidator.isValidPassword("abcdefghij1234567"));
        assertFalse(InputValidator.isValidPassword("abc 123"));
        assertFalse(InputValidator.isValidPassword("密码密码密码"));
    }

    @Test
    public void nicknamesAreOneToTwentyFourLettersOrDigits() {
        assertTrue(InputValidator.isValidNickname("玩家_01"));
        assertTrue(InputValidator.isValidNickname(" spaced "));
        assertFalse(InputValidator.isValidNickname("   "));
        assertFalse(InputValidator.isValidNickname("a b"));
        assertFalse(InputValidator.isValidNickname("123456789012345678901234x"));
        assertEquals("玩家名", NickNameUtil.limitLength("玩家名字很长", 3));
        assertEquals("short", NickNameUtil.limitLength("short", 24));
        assertEquals("", NickNameUtil.limitLength(null, 24));
    }

    @Test
    public void mobileNumbersHaveElevenDigitsStartingWithThirteenToNineteen() {
        assertTrue(PhoneNumberUtil.isValidPhoneNumber("13812345678"));
        assertTrue(PhoneNumberUtil.isValidPhone("19912345678"));
        assertFalse(PhoneNumberUtil.isValidPhoneNumber("12812345678"));
        assertFalse(PhoneNumberUtil.isValidPhoneNumber("1381234567"));
        assertFalse(PhoneNumberUtil.isValidPhone("+8613812345678"));
        assertTrue(ValidateUtils.isPhoneNumber("15012345678"));
    }

    @Test
    public void feedbackContactsAreEmailQqOrPhone() {
        assertTrue(ValidateUtils.isEmail("user.name@mail.example.com"));
        assertFalse(ValidateUtils.isEmail("user@host"));
        assertTrue(ValidateUtils.isQQ("10001"));
        assertFalse(ValidateUtils.isQQ("01234"));
        assertFalse(ValidateUtils.isQQ("1234"));
        assertTrue(ValidateUtils.isPhone("13812345678"));
        assertFalse(ValidateUtils.isPhone("10001"));
    }
}
