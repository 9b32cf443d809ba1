package com.alnoVo.input;

/**
 * Formats of account, password and nickname input (registration, login, profile).
 */
public class InputValidator {
    /** Account names: 6 to 20 letters, digits or underscores. */
    private static final String ACCOUNT = "[A-Za-z0-9_]{6,20}";
    /** Passwords: 6 to 16 visible ASCII characters, no spaces. */
    private static final String PASSWORD = "[\\x21-\\x7E]{6,16}";
    /** Nicknames: 1 to 24 letters of any script, digits, underscores or hyphens. */
    private static final String NICKNAME = "[\\p{L}\\p{N}_\\-]{1,24}";

    public static boolean isValidAccount(String account) {
        return account != null && account.matches(ACCOUNT);
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.matches(PASSWORD);
    }

    /** Checks the trimmed nickname, so surrounding spaces are allowed but a blank one is not. */
    public static boolean isValidNickname(String nickname) {
        return nickname != null && nickname.trim().matches(NICKNAME);
    }
}
