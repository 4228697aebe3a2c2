package com.ixvolio.app.common;

import static org.junit.Assert.assertEquals;

import com.ixvolio.app.bean.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Contacts are searched by pinyin and listed by the first letter, "#" last. */
public class CharacterParserTest {

	private static SortModel contact(String letter) {
		SortModel m = new SortModel();
		m.setSortLetters(letter);
		return m;
	}

	@Test
	public void spellsChineseAndSortsBySectionLetter() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		assertEquals("li1", parser.getSelling("李1"));

		List<SortModel> list = new ArrayList<SortModel>();
		list.add(contact("#"));
		list.add(contact("Z"));
		list.add(contact("A"));
		Collections.sort(list, new PinyinComparator());
		assertEquals("A", list.get(0).getSortLetters());
		assertEquals("Z", list.get(1).getSortLetters());
		assertEquals("#", list.get(2).getSortLetters());
	}
}
