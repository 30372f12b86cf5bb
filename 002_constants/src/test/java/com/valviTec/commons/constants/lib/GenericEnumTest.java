/*
 * Checks the generic constant base classes through small nested subclasses: lookup by id and by
 * text, the order of the returned collections, and refusal of duplicate or invalid ids. Each
 * nested class declares its constants as static fields, so they exist once the class has been
 * initialised.
 */
package com.valviTec.commons.constants.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valviTec.commons.constants.ColEnum;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GenericEnumTest {

	/**
	 * TWO is declared before ONE, so the collection order asserted below comes from the ids, not
	 * from declaration order.
	 */
	static final class Count extends IntegerEnum<Count> {
		public static final Count TWO = new Count(2);
		public static final Count ONE = new Count(1);

		private Count(int id) {
			super(id);
		}
	}

	static final class Code extends StringEnum<Code> {
		public static final Code A = new Code("a");

		private Code(String id) {
			super(id);
		}
	}

	static final class Level extends NumberedStringEnum<Level, Integer> {
		public static final Level LOW = new Level(1, "low");
		public static final Level HIGH = new Level(9, "high");

		private Level(int number, String text) {
			super(number, text);
		}

		/**
		 * Accepts only positive ids.
		 */
		@Override
		protected boolean isValidId(Integer newId) {
			return newId > 0;
		}

		@Override
		protected String getIllegalIdErrorMessage() {
			return null;
		}
	}

	static final class Column extends ColEnum<Column> {
		public static final Column NAME = new Column("NAME");
		public static final Column AGE = new Column("AGE");

		private Column(String columnName) {
			super(columnName);
		}
	}

	static final class Key extends ConstantKey<String> {
		Key(String key) {
			super(key);
		}
	}

	@Test
	void valueOfFindsTheConstantAndItsName() {
		assertEquals("TWO", GenericEnum.valueOf(Count.class, 2).getName());
		assertEquals(Arrays.asList(Count.ONE, Count.TWO), GenericEnum.getCollection(Count.class));
		assertEquals(Arrays.asList(1, 2), GenericEnum.getValues(Count.class));
		// The null entry is skipped, and the results keep the order of the ids given.
		assertEquals(Arrays.asList(Count.TWO, Count.ONE), GenericEnum.valuesOf(Count.class, Arrays.asList(2, null, 1)));
		assertNull(GenericEnum.valueOf(Count.class, 3));
	}

	@Test
	void duplicateOrInvalidIdsAreRefused() {
		// Using Count.ONE makes sure the class is initialised and ONE is registered, so new
		// Count(1) is then a duplicate.
		Count.ONE.getName();
		assertThrows(IllegalArgumentException.class, () -> new Count(1));
		// An empty string id is refused, and so is a new number that reuses the text "low".
		assertThrows(IllegalArgumentException.class, () -> new Code(""));
		assertThrows(IllegalArgumentException.class, () -> new Level(5, "low"));
	}

	@Test
	void numberedStringEnumsAreFoundByText() {
		assertSame(Level.HIGH, NumberedStringEnum.valueOf(Level.class, "high"));
		assertSame(Level.LOW, GenericEnum.valueOf(Level.class, 1));
		assertNull(NumberedStringEnum.valueOf(Level.class, "medium"));
		assertEquals(Arrays.asList(Level.LOW, Level.HIGH), GenericEnum.getCollection(Level.class));
	}

	@Test
	void columnsAndKeysCompareByValue() {
		assertSame(Column.AGE, ColEnum.valueOf(Column.class, "AGE"));
		// Columns are returned ordered by name, AGE before NAME.
		assertEquals(Arrays.asList(Column.AGE, Column.NAME), ColEnum.getCollection(Column.class));
		// Keys compare by their value, and a null key is refused.
		assertEquals(new Key("k"), new Key("k"));
		assertNotEquals(new Key("k"), new Key("j"));
		assertThrows(IllegalArgumentException.class, () -> new Key(null));
	}
}
