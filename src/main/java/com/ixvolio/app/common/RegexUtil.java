package com.ixvolio.app.common;

/**
 * Checks of the numbers typed into order forms.
 */
public class RegexUtil {

	/** True for a whole number of digits only, such as "12". */
	public static boolean checkDigit(String str) {
		// Leading zeros pass too, as in "007".
		return str != null && str.matches("\\d+");
	}

	/** True for a non-negative decimal number, such as "12" or "12.5". */
	public static boolean checkDecimals(String str) {
		// No sign and no bare dot, so ".5" and "12." are rejected.
		return str != null && str.matches("\\d+(\\.\\d+)?");
	}
}
