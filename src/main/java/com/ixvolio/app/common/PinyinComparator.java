package com.ixvolio.app.common;

import com.ixvolio.app.bean.SortModel;

import java.util.Comparator;

/**
 * Orders contacts by their section letter A-Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// Names within one section compare equal, so this comparator doesn't order them among
		// themselves.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if ("#".equals(o1.getSortLetters())) {
			return 1;
		}
		if ("#".equals(o2.getSortLetters())) {
			return -1;
		}
		// Plain string order would put "#" before the letters, hence the two checks above.
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
