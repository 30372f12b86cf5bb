/*
 * Exercises the commons utility classes with JUnit 5. It covers property expansion and loading,
 * file and compressed-text helpers, byte conversions, string parsing and formatting, rounding,
 * collection comparison, hashing and random strings. Each test builds its own inputs, and the file
 * tests write only under a JUnit temporary folder. The one system property set on the way is
 * cleared in a finally block, so no state is left for the other tests.
 */
package com.valviTec.commons.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valviTec.commons.constants.BinaryConstants;
import com.valviTec.commons.lib.BNProperties;
import com.valviTec.commons.lib.EntryValueComparator;
import com.valviTec.commons.lib.Percent;
import com.valviTec.commons.lib.SimpleNameValuePair;
import com.valviTec.commons.lib.SimpleObject;

import java.io.File;
import java.nio.file.Path;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitiesTest {

	/**
	 * Minimal SimpleObject whose equality inputs are exactly the constructor arguments, so equals
	 * and hashCode can be checked over any list of values, null included.
	 */
	static final class Pair extends SimpleObject {
		private final Object[] values;

		Pair(Object... values) {
			this.values = values;
		}

		@Override
		protected Object[] getEqualityComparisonValues() {
			return values;
		}
	}

	@Test
	void dynamicPropertiesAreExpanded(@TempDir Path folder) throws Exception {
		// The string uses ';' between entries; b refers to a and c refers to b, so expansion has
		// to chain: b becomes x/y and c becomes x/y/z, while the empty d stays empty.
		Properties properties = PropertiesUtil.parseStringToProperties("a=x;b=${a}/y;c=${b}/z;d=", null, ";");
		PropertiesUtil.processDynamicProperties(properties, 10);
		assertEquals("x/y", properties.getProperty("b"));
		assertEquals("x/y/z", properties.getProperty("c"));
		assertEquals("", properties.getProperty("d"));

		// A value that refers to itself is expected to come back unchanged after processing.
		Properties loop = PropertiesUtil.parseStringToProperties("a=${a}x", null, ";");
		PropertiesUtil.processDynamicProperties(loop, 5);
		assertEquals("${a}x", loop.getProperty("a"));

		File file = folder.resolve("app.properties").toFile();
		// Loading from a file must expand references as well; a reference to a name defined
		// nowhere is expected to stay literal, and a missing file yields empty properties rather
		// than an exception.
		FileUtil.saveFile(file, "home=/opt\nlogs=${home}/logs\nunknown=${no.such.property}\n");
		Properties loaded = PropertiesUtil.loadApplicationProperties(file.getPath());
		assertEquals("/opt/logs", loaded.getProperty("logs"));
		assertEquals("${no.such.property}", loaded.getProperty("unknown"));
		assertTrue(PropertiesUtil.loadApplicationProperties(folder.resolve("none").toString()).isEmpty());

		// The BNProperties wrapper is expected to let a system property of the same name win in
		// getProperty(key), while getProperty(key, default) returns the file value /opt.
		BNProperties overridden = new BNProperties(loaded);
		System.setProperty("home", "/sys");
		try {
			assertEquals("/sys", overridden.getProperty("home"));
		} finally {
			System.clearProperty("home");
		}
		assertEquals("/opt", overridden.getProperty("home", "none"));
	}

	@Test
	void filesAndCompressedText(@TempDir Path folder) throws Exception {
		// The newline and the non-ASCII character make the round trip check both line handling and
		// character encoding.
		String text = "a\nb é";
		assertEquals(text, CompressUtil.decompressAndBase64Decode(CompressUtil.compressAndBase64Encode(text)));
		assertArrayEquals(new byte[] {1, 2}, CompressUtil.decompressAndBase64DecodeToByteArray(CompressUtil.compressAndBase64Encode(new byte[] {1, 2})));

		File file = folder.resolve("sub/a.txt").toFile();
		// Creates sub before saving, so the file can be written into it.
		file.getParentFile().mkdirs();
		FileUtil.saveFile(file, "a\nπ");
		FileUtil.copyFile(file, folder.resolve("sub/b.txt").toFile());
		assertEquals("a\nπ", FileUtil.getFileContentsAsString(folder.resolve("sub/b.txt").toString()));
		// ASCII is expected to stay as it is, while π comes back as a backslash-u escape of code
		// point 03c0.
		assertEquals("a\n\\u03c0", FileUtil.getUTF8FileContentsAsUnicodeString(file));
		// The listing order is not specified, so the names are sorted before they are compared.
		assertEquals(Arrays.asList("a.txt", "b.txt"), sorted(FileUtil.getFileNamesWithNamedExtension(folder.resolve("sub").toString(), "txt")));
		assertTrue(FileUtil.deleteDirectory(folder.resolve("sub").toFile()));
		assertFalse(file.exists());
	}

	/**
	 * Returns a sorted copy and leaves the caller's list untouched; sort(null) uses the natural
	 * String order.
	 */
	private static List<String> sorted(List<String> names) {
		List<String> result = new ArrayList<String>(names);
		result.sort(null);
		return result;
	}

	@Test
	void binaryConversions() {
		// The one-argument form writes the least significant byte first: 0x01020304 becomes
		// 4,3,2,1. Passing false gives the most significant byte first, 1,2,3,4.
		assertArrayEquals(new byte[] {4, 3, 2, 1}, BinaryConversionUtil.toBytesFromUnsigned(0x01020304));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, BinaryConversionUtil.toBytesFromUnsigned(0x01020304, false));
		assertEquals(0x01020304, BinaryConversionUtil.toUnsignedInt(new byte[] {4, 3, 2, 1}));
		// Read low byte first, {1, 0x7F} gives 0x7F01; a high byte of 0x80 is refused by
		// isValidUnsignedShort, so the top bit must be clear.
		assertEquals(0x7F01, BinaryConversionUtil.toUnsignedShort(new byte[] {1, 0x7F}));
		assertFalse(BinaryConversionUtil.isValidUnsignedShort(new byte[] {1, (byte) 0x80}));
		assertArrayEquals(new byte[] {0, BinaryConstants.BYTE_B7}, BinaryConversionUtil.toBytesFromUnsigned((short) 0x80, false));
		assertEquals(1.5f, BinaryConversionUtil.toFloat(BinaryConversionUtil.toBytesFromFloat(1.5f, false), false));
		// -1.5f has the bits 0xBFC00000, which are -65,-64,0,0 as signed bytes; with true they are
		// expected in reverse order.
		assertArrayEquals(new byte[] {0, 0, -64, -65}, BinaryConversionUtil.toBytesFromFloat(-1.5f, true));
		assertEquals(-1.5f, BinaryConversionUtil.toFloat(new byte[] {0, 0, -64, -65}, true));
		// Both all-ones bytes and a two-byte array fail, so validation checks the sign bit as well
		// as the length of four.
		assertFalse(BinaryConversionUtil.isValidUnsignedInt(new byte[] {-1, -1, -1, -1}));
		assertFalse(BinaryConversionUtil.isValidUnsignedInt(new byte[] {1, 2}));
		assertThrows(IllegalArgumentException.class, () -> BinaryConversionUtil.toBytesFromUnsigned(-1));
	}

	@Test
	void stringHelpers() {
		// Ranges expand inclusively, and ',' and ';' both separate items; the result is sorted
		// without duplicates, so 1-3,5;2 gives 1,2,3,5.
		assertEquals(Arrays.asList(1L, 2L, 3L, 5L), StringUtil.parseLongList("1-3,5;2"));
		assertEquals(Arrays.asList(1L, 2L, 3L, 5L), new ArrayList<Long>(StringUtil.parseLongSet("1-3,5")));
		assertTrue(StringUtil.parseLongSet("1-3,5").contains(2L));
		assertEquals(4, StringUtil.parseLongSet("1-3,5").size());
		// tailSet(5).headSet(8) over 1-10 is the half-open range 5 to 7, which shows the set
		// supports sorted views.
		assertEquals(Arrays.asList(5L, 6L, 7L), new ArrayList<Long>(StringUtil.parseLongSet("1-10").tailSet(5L).headSet(8L)));
		assertEquals(Arrays.asList(2L, 3L, 4L), new ArrayList<Long>(StringUtil.parseLongSet("1-10").headSet(5L).tailSet(2L)));
		// tailSet(3) of {1,5,9} starts at 5, the first element not below 3.
		assertEquals(5L, StringUtil.parseLongSet("1,5,9").tailSet(3L).first());
		// A non-numeric bound and the descending range 3-1 both raise IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> StringUtil.parseLongSet("1-x"));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.parseLongSet("3-1"));
		// With true,false only the non-ASCII π is escaped; with false,true every character, A
		// included, becomes a hex character reference.
		assertEquals("A\\u03c0", StringUtil.getUnicodeRepresentation("Aπ", true, false));
		assertEquals("&#x0041;&#x03c0;", StringUtil.getUnicodeRepresentation("Aπ", false, true));
		// Words split on underscores are joined; the boolean decides whether the first letter is
		// upper case.
		assertEquals("someColumnName", StringUtil.camelCaseString("SOME_COLUMN_NAME", false));
		assertEquals("SomeColumn", StringUtil.camelCaseString("some_column", true));
		// Text that is not recognised counts as false.
		assertTrue(StringUtil.getStringAsBoolean("yes") && !StringUtil.getStringAsBoolean("nonsense"));
		// The empty token between the two commas keeps its place when the tokens are reversed.
		assertEquals("c,,b,a", StringUtil.reverseTokens("a,b,,c", ","));
		// Each byte becomes two upper-case hex digits, so -1 prints as FF, and the bytes are
		// joined by the separator.
		assertEquals("01:FF", StringUtil.toHexString(new byte[] {1, -1}, ":"));
	}

	@Test
	void collectionsHashingAndMaths() {
		// round(x, n) keeps n decimals; the one-argument form returns a whole number, turning
		// 1.501 into 2.
		assertEquals(1.11, MathUtil.round(1.1111, 2));
		assertEquals(2, MathUtil.round(1.501));
		assertEquals(1.5f, MathUtil.round(1.501f, 1));
		assertEquals(1.0, MathUtil.convertBytesToGigabytes(1024L * 1024L * 1024L));

		// Elements are counted, null included: the same elements in a different order match, but a
		// duplicate "a" against "a","b" does not.
		assertTrue(CollectionUtil.equalsIgnoreOrder(Arrays.asList("a", null, "b"), Arrays.asList("b", "a", null)));
		assertFalse(CollectionUtil.equalsIgnoreOrder(Arrays.asList("a", "a"), Arrays.asList("a", "b")));
		assertTrue(CollectionUtil.isNullOrEmpty(new int[0]) && !CollectionUtil.isNullOrEmpty("x"));
		// The complement holds the elements of the second list that are absent from the first.
		assertEquals(Arrays.asList("b"), CollectionUtil.getComplementList(Arrays.asList("a"), Arrays.asList("a", "b")));
		Map<String, Integer> scores = new HashMap<String, Integer>();
		scores.put("low", 1);
		scores.put("high", 9);
		// With true the keys are sorted by descending value, so high (9) comes before low (1).
		assertEquals(Arrays.asList("high", "low"), CollectionUtil.getKeysSortedByValue(scores, true));
		// Elements are quoted and null is written bare, all inside braces.
		assertEquals("{\"a\",null}", CollectionUtil.collectionToString(Arrays.asList("a", null)));

		assertEquals(new Pair("a", 1, null), new Pair("a", 1, null));
		assertEquals(new Pair("a", 1).hashCode(), new Pair("a", 1).hashCode());
		assertNotEquals(new Pair("a", 1), new Pair("a", 2));
		assertEquals(HashCodeUtil.hash(new int[] {1, 2}), HashCodeUtil.hash(new int[] {1, 2}));
		// The hash depends on argument order, so (1,2) and (2,1) differ.
		assertNotEquals(HashCodeUtil.hash(1, 2), HashCodeUtil.hash(2, 1));

		List<Map.Entry<String, Object>> entries = new ArrayList<Map.Entry<String, Object>>();
		entries.add(new SimpleEntry<String, Object>("b", 2));
		entries.add(new SimpleEntry<String, Object>("a", 1));
		entries.add(new SimpleEntry<String, Object>("x", new Object()));
		// The comparator is expected to put the entry with a plain Object value first and the
		// Integer values in ascending order, so b, with 2, ends up last.
		entries.sort(new EntryValueComparator<Map.Entry<String, Object>>());
		assertEquals("x", entries.get(0).getKey());
		assertEquals("b", entries.get(2).getKey());
		assertTrue(new Percent(0.25).compareTo(new Percent(0.5)) < 0);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("k", "v");
		map.put("n", null);
		// With false the null-valued entry is dropped, leaving one pair; with true it is kept, and
		// converting back restores n -> null.
		assertEquals(1, SimpleNameValuePair.stringMapToList(map, false).size());
		assertEquals(map, SimpleNameValuePair.listToStringMap(SimpleNameValuePair.stringMapToList(map, true), true));

		// The check accepts only characters from the two groups and requires at least two digits;
		// passing random as the message shows the value if the check fails.
		String random = RandomUtil.getRandomString(4, 6, new String[] {"ab", "12"}, new int[] {2, 2}, new int[] {3, 3});
		assertTrue(random.matches("[ab12]{4,6}") && random.replaceAll("[ab]", "").length() >= 2, random);
	}
}
