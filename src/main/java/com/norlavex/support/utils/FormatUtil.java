package com.norlavex.support.utils;

import java.util.regex.Pattern;

/**
 * Checks and display forms of user input.
 */
public class FormatUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{7,15}$");
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }

    /**
     * @return true for an address such as name@host.domain
     */
    public static boolean isEmail(String str) {
        return null != str && EMAIL.matcher(str).matches();
    }

    /**
     * @return true for 7 to 15 digits, optionally after "+"
     */
    public static boolean isPhoneNumber(String str) {
        return null != str && PHONE.matcher(str).matches();
    }

    /**
     * Splits on runs of white space, e.g. "ab cd" gives {"ab", "cd"}.
     */
    public static String[] spliteWithSpace(String str) {
        return str.split("\\s+");
    }

    /**
     * Masks the middle of a phone number, keeping its first 3 and last 4 digits:
     * "13812345678" gives "138****5678". Shorter values come back unchanged.
     */
    public static String hidePhoneNumber(String phone) {
        if (null == phone || phone.length() <= 7) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 7; i < phone.length(); i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(phone.length() - 4)).toString();
    }

    /**
     * Masks the name part of an address after its first half (at most 3 characters):
     * "abcdef@mail.com" gives "abc***@mail.com". A value without "@" comes back unchanged.
     */
    public static String hideEmail(String email) {
        int at = (null == email) ? -1 : email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        int keep = Math.min(3, (at + 1) / 2);
        return email.substring(0, keep) + "***" + email.substring(at);
    }

    /**
     * @return true for at least 2 Chinese characters, parts may be joined by a middle dot
     */
    public static boolean isChineseName(String name) {
        return null != name && name.length() >= 2 && CHINESE_NAME.matcher(name).matches();
    }

    /**
     * Returns true for a well-formed Chinese ID card number: 15 digits, or 17 digits and a check
     * character (ISO 7064 mod 11-2, "X" for 10).
     */
    public static boolean isValidIDCardNumber(String id) {
        if (null == id) {
            return false;
        }
        if (id.length() == 15) {
            return id.matches("\\d{15}");
        }
        if (id.length() != 18 || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
