package com.valviTec.commons.constant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valviTec.commons.constants.DateFormatNameConstant;
import com.valviTec.commons.constants.SessionAttributeConstant;
import com.valviTec.commons.constants.lib.NameValueConstant;
import com.valviTec.commons.diagnostics.MemoryDiagnosticCheck.MemoryModeConstant;
import com.valviTec.commons.util.http.ProtocolConstant;

import org.junit.jupiter.api.Test;

class NameValueConstantTest {

	@Test
	void constantsAreFoundByTypeAndByName() {
		assertEquals("GMT-05:00", NATOTimeZoneConstant.valueOf("R").getTimeZone().getID());
		assertSame(NATOTimeZoneConstant.valueOf(17), NATOTimeZoneConstant.valueOf("R"));
		assertSame(ProtocolConstant.HTTPS, ProtocolConstant.valueOf(2));
		assertSame(GridFormatConstant.MGRS_1_METER, GridFormatConstant.valueOf("MGRS (1 Meter)"));
		assertSame(MemoryModeConstant.MODE_BYTES, MemoryModeConstant.valueOf(0));
		assertNull(ProtocolConstant.valueOf("ftp"));
		assertNull(NATOTimeZoneConstant.valueOf(26));
	}

	@Test
	void lookupLoadsTheClassFirst() {
		assertEquals("user", NameValueConstant.valueOf(SessionAttributeConstant.class, 2).getName());
		assertEquals(1, NameValueConstant.valueOf(DateFormatNameConstant.class, "DEFAULT").getType());
	}

	@Test
	void equalityIsByClassAndType() {
		assertEquals(ProtocolConstant.HTTP, ProtocolConstant.valueOf("http"));
		assertNotEquals(ProtocolConstant.HTTP, DateFormatNameConstant.DEFAULT);
		assertEquals("GMT+01:00", NATOTimeZoneConstant.ALPHA.getTimeZone().getID());
		assertEquals("GMT", NATOTimeZoneConstant.ZULU.getTimeZone().getID());
	}
}
