/*
 * Checks that IndexedStringList keeps its items sorted by index whatever order they are added or
 * set in, and how it adds a placeholder empty entry.
 */
package com.valviTec.commons.constants.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IndexedStringListTest {

	private static long[] indexes(IndexedStringList list) {
		return list.stream().mapToLong(IndexedString::getIndex).toArray();
	}

	@Test
	void itemsStayInIndexOrder() {
		IndexedStringList list = new IndexedStringList();
		list.add(new IndexedStringImpl(5, "e"));
		list.add(new IndexedStringImpl(1, "a"));
		// addEmpty(null) adds a "[ None ]" entry with index -1, so it sorts first; the later call
		// with text returns false and adds nothing, as the size of 3 shows.
		assertTrue(list.addEmpty(null));
		assertFalse(list.addEmpty("other"));

		assertEquals("[ None ]", list.get(0).getString());
		assertEquals(-1L, indexes(list)[0]);
		assertEquals(3, list.size());
		// Replacing position 0 with index 9 moves that item to the end, giving 1, 5, 9.
		list.set(0, new IndexedStringImpl(9, "i"));
		assertEquals("[1, 5, 9]", java.util.Arrays.toString(indexes(list)));
	}
}
