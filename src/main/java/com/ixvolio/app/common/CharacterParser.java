package com.ixvolio.app.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Spells Chinese text in pinyin, so contact names can be sorted and searched by letters.
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		// The default v-char type is kept, so ü is spelled "u:"; "绿" gives "lu:".
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/**
	 * The pinyin of each Chinese character of text, joined without spaces and in lower case, such
	 * as "zhangsan" for "张三"; other characters stay as they are.
	 */
	public String getSelling(String text) {
		StringBuilder sb = new StringBuilder();
		// A null text gives an empty string.
		if (text == null) {
			return "";
		}
		for (char c : text.toCharArray()) {
			String[] pys = null;
			try {
				// pinyin4j gives null for a character that isn't Chinese, and a failure is treated
				// the same way.
				pys = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				pys = null;
			}
			if (pys != null && pys.length > 0) {
				// A character with several readings always takes its first one.
				sb.append(pys[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
