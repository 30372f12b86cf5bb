/*
 * Tests the reflection helpers. Entities and views are described by annotations, and their values
 * are read and written through accessors whose names drop the rf prefix. Utility methods are
 * checked for accessor names, construction by argument types, string conversion, method calls by
 * name and comparators.
 */
package com.valviTec.commons.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valviTec.commons.exception.ReflectionDBHandlerException;
import com.valviTec.commons.exception.ReflectionException;
import com.valviTec.commons.util.ReflectionUtil;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReflectionTest {

	/**
	 * A primary key, a name that is not nullable, a nullable note and a create date column; the
	 * accessors are named without the rf prefix.
	 */
	@DBEntityClass(tableName = "ITEM")
	public static class Item extends ReflectionDBEntity {
		@DBEntityField(columnName = "ID", isPrimaryKey = true)
		private Long rfId;
		@DBEntityField(columnName = "NAME")
		private String rfName;
		@DBEntityField(columnName = "NOTE", isNullable = true)
		private String rfNote;
		@DBEntityField(columnName = "CREATED", isCreateDate = true)
		private Timestamp rfCreated;

		public Item() throws ReflectionDBHandlerException {
			super();
		}

		public Long getId() { return rfId; }
		public void setId(Long id) { rfId = id; }
		public String getName() { return rfName; }
		public void setName(String name) { rfName = name; }
		public String getNote() { return rfNote; }
		public Timestamp getCreated() { return rfCreated; }
		public void setCreated(Timestamp created) { rfCreated = created; }
	}

	/**
	 * Has no DBEntityClass annotation, and its construction is expected to fail.
	 */
	public static class Unannotated extends ReflectionDBEntity {
		public Unannotated() throws ReflectionDBHandlerException {
			super();
		}
	}

	public static class ItemView extends ReflectionDBView {
		@DBViewField(columnName = "NAME")
		private String name;

		public ItemView() throws ReflectionDBHandlerException {
			super();
		}
	}

	@Test
	void entitiesAreReadThroughTheirAccessors() throws Exception {
		Item item = new Item();
		// The int 7 comes back as a Long, so the key is converted to the field's type on the way
		// in.
		item.setPrimaryKey(7);
		assertEquals(7L, item.getPrimaryKey());
		// NAME is still null and not nullable, so reading the non-primary keys fails and names the
		// column.
		ReflectionDBHandlerException error = assertThrows(ReflectionDBHandlerException.class, item::getNonPrimaryKeys);
		assertEquals("Field not nullable [NAME]", error.getMessage());

		item.setName("seven");
		Timestamp now = new Timestamp(1000L);
		// Fills the create date column through its setter with the very same Timestamp instance.
		item.setCreateDates(now);
		assertSame(now, item.getCreated());
		List<Object> values = Arrays.asList(item.getNonPrimaryKeys());
		// Three values: NAME, NOTE and CREATED, where NOTE is null but nullable.
		assertEquals(3, values.size());
		assertTrue(values.contains("seven") && values.contains(null));

		ReflectionDBEntityInfo info = ReflectionDBEntityInfo.get(Item.class);
		assertEquals("ITEM", info.getTableName());
		assertEquals("ID", info.getPrimaryKeyColumnName());
		// Only the primary key column is reported as cacheable.
		assertEquals("[ID]", Arrays.toString(info.getCacheableColumnNames()));
		assertThrows(ReflectionDBHandlerException.class, Unannotated::new);
		assertEquals("[NAME]", new ItemView().viewInfo.getColumnFields().keySet().toString());
	}

	@Test
	void namesInstancesAndConversions() throws Exception {
		// The prefix is stripped, and for a boolean an Is after it is not doubled: rfIsActive
		// gives isActive and setActive.
		assertEquals("isActive", ReflectionUtil.getGetterName("rfIsActive", "rf", true));
		assertEquals("getName", ReflectionUtil.getGetterName("rfName", "rf", false));
		assertEquals("setActive", ReflectionUtil.getSetterName("rfIsActive", "rf", true));
		// The constructor is chosen by argument types: a String picks the text constructor, an
		// Integer the int capacity one, and two Longs match none.
		assertEquals("ab", ReflectionUtil.getNewInstance(StringBuilder.class, new Object[] {"ab"}).toString());
		assertThrows(ReflectionException.class, () -> ReflectionUtil.getNewInstance(StringBuilder.class, new Object[] {1L, 2L}));
		assertEquals(40, ((StringBuilder) ReflectionUtil.getNewInstance(StringBuilder.class, new Object[] {40})).capacity());

		assertEquals(42, ReflectionUtil.convertString("42", int.class));
		// A value that cannot be converted gives null rather than an exception.
		assertNull(ReflectionUtil.convertString("forty", int.class));
		// Timestamps are read from text in the XML date format.
		assertEquals(1234567890123L, ReflectionUtil.convertString("2009-02-13T23:31:30.123Z", Timestamp.class).getTime());
		assertSame(String.class, ReflectionUtil.convertString("java.lang.String", Class.class));
		assertSame(int[].class, ReflectionUtil.getClass("int[]"));
		assertEquals("ab", ReflectionUtil.invokeMethod("toString", new StringBuilder("ab")));
		// An unknown method gives null, and the arguments pick the overload, here substring(1, 2).
		assertNull(ReflectionUtil.invokeMethod("noSuchMethod", "ab"));
		assertEquals("b", ReflectionUtil.invokeMethod("substring", "abc", 1, 2));

		List<String> words = Arrays.asList("bb", "a", "ccc");
		// Sorts by the result of length(), descending when the flag is false: 3, 2, then 1
		// character.
		words.sort(ReflectionUtil.getComparator(String.class, "length", false));
		assertEquals("[ccc, bb, a]", words.toString());
	}
}
