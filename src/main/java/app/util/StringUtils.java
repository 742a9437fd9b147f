/*
 * Checks text for blankness, password shape and email shape.
 */
package app.util;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 6 to 32 ASCII letters or digits: "abc123" passes, "abc12" and "abc_123" fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9a-zA-Z]{6,32}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 密码为6-32个数字或字母的字符
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
