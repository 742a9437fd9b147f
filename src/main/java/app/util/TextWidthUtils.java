/*
 * Measures a string's display width, counting each char below 128 as 1 and every other char as 2.
 */
package app.util;

/**
 * 计算字符串显示长度，ASCII 字符算1个，其他字符算2个
 */
public class TextWidthUtils {
	public static boolean isAsciiChar(char src) {
		// Integer division by 128 gives 0 only for values 0 to 127.
		if (src / 128 == 0)
			return true;
		else
			return false;
	}

	/**
	 * A null string has width 0, and "ab中" gives 1 + 1 + 2 = 4. A surrogate pair counts as two
	 * chars, so one emoji adds 4.
	 */
	public static int getDisplayWidth(String src) {
		if (src == null) {
			return 0;
		}
		char[] srcChar = src.toCharArray();
		int displayLen = 0;
		for (int i = 0 ; i < srcChar.length ; i++ ) {
			displayLen++;
			if (!isAsciiChar(srcChar[i])) {
				displayLen++;
			}
		}
		return displayLen;
	}
}
