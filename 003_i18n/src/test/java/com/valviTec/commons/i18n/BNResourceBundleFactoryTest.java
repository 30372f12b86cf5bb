/*
 * Tests BNResourceBundleFactory through small key subclasses: each Message carries its own bundle
 * name, while ColorKey and ImageKey share TEST_BUNDLE. Texts are looked up by locale with optional
 * format arguments, and colours and images by key alone. On failure, text falls back to the key
 * wrapped in exclamation marks and colours fall back to pink. The locale test changes the JVM
 * default locale and restores it afterwards.
 */
package com.valviTec.commons.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class BNResourceBundleFactoryTest {

	private static final BNResourceBundleNameConstant TEST_BUNDLE = new BNResourceBundleNameConstant("bn-test-messages");

	/**
	 * Message builds a new bundle constant from its stored name on each call, so one class can
	 * point at both real and absent bundles.
	 */
	static final class Message extends AbstractBNResourceBundleMessageKey {
		private final String bundle;

		Message(String key, String bundle) {
			super(key);
			this.bundle = bundle;
		}

		@Override
		public BNResourceBundleNameConstant getAssociatedBundleNameConstant() {
			return new BNResourceBundleNameConstant(bundle);
		}
	}

	static final class ColorKey extends AbstractBNResourceBundleColorKey {
		ColorKey(String key) {
			super(key);
		}

		@Override
		public BNResourceBundleNameConstant getAssociatedBundleNameConstant() {
			return TEST_BUNDLE;
		}
	}

	static final class ImageKey extends AbstractBNResourceBundleImageKey {
		ImageKey(String key) {
			super(key);
		}

		@Override
		public BNResourceBundleNameConstant getAssociatedBundleNameConstant() {
			return TEST_BUNDLE;
		}
	}

	@Test
	void textsComeFromEveryI18nFolderAndItsJars() {
		assertEquals("Hello World", BNResourceBundleFactory.get(Locale.ENGLISH, new Message("greeting", "bn-test-messages"), "World"));
		assertEquals("Bonjour World", BNResourceBundleFactory.get(Locale.FRENCH, new Message("greeting", "bn-test-messages"), "World"));
		assertEquals("From a jar", BNResourceBundleFactory.get(Locale.ENGLISH, new Message("text", "bn-test-jar")));
		// Unlike get, getAll hands back the raw pattern with its placeholder left unformatted.
		assertEquals("Bonjour %1$s", BNResourceBundleFactory.getAll(Locale.FRENCH, TEST_BUNDLE).get("greeting"));
	}

	@Test
	void missingKeysAndBadArgumentsGiveTheKey() {
		assertEquals("!missing!", BNResourceBundleFactory.get(Locale.ENGLISH, new Message("missing", "bn-test-messages")));
		assertEquals("!greeting!", BNResourceBundleFactory.get(Locale.ENGLISH, new Message("greeting", "bn-no-such-bundle")));
		// Per the test name, an argument that the count entry cannot format also falls back to the
		// key marker.
		assertEquals("!count!", BNResourceBundleFactory.get(Locale.ENGLISH, new Message("count", "bn-test-messages"), "x"));
	}

	@Test
	void coloursAreParsed() {
		assertEquals(Color.RED, BNResourceBundleFactory.get(new ColorKey("color.red")));
		assertEquals(new Color(0, 255, 0, 128), BNResourceBundleFactory.get(new ColorKey("color.translucent")));
		assertEquals(Color.BLUE, BNResourceBundleFactory.get(new ColorKey("color.hex")));
		// An unparsable value and an absent key both give Color.PINK.
		assertEquals(Color.PINK, BNResourceBundleFactory.get(new ColorKey("color.bad")));
		assertEquals(Color.PINK, BNResourceBundleFactory.get(new ColorKey("color.missing")));
	}

	@Test
	void imagesComeFromTheJarsOrTheMissingImage() {
		assertEquals(1, BNResourceBundleFactory.get(new ImageKey("image.dot")).getIconWidth());
		// Per the test name, both cases fall back to the missing image, 16 pixels wide, against 1
		// for image.dot.
		assertEquals(16, BNResourceBundleFactory.get(new ImageKey("image.none")).getIconWidth());
		assertEquals(16, BNResourceBundleFactory.get(new ImageKey("image.missing")).getIconWidth());
	}

	@Test
	void defaultLocaleFromLanguageId() {
		Locale before = Locale.getDefault();
		try {
			// The id is expected to yield Locale.FRANCE, and the string form takes
			// language_COUNTRY, as in da_DK.
			BNResourceBundleFactory.setDefaultLocaleFromLanguageId("1036");
			assertEquals(Locale.FRANCE, Locale.getDefault());
			BNResourceBundleFactory.setDefaultLocaleFromString("da_DK");
			assertEquals(new Locale("da", "DK"), Locale.getDefault());
		} finally {
			// Restoring the default keeps the changed locale from leaking into other tests in the
			// same JVM.
			Locale.setDefault(before);
		}
	}
}
