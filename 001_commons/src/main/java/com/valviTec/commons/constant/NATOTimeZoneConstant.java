package com.valviTec.commons.constant;

import com.valviTec.commons.constants.lib.NameValueConstant;
import com.valviTec.commons.lib.Displayable;
import com.valviTec.commons.lib.IconKey;

import java.util.TimeZone;

import javax.swing.ImageIcon;

/**
 * Constant value type to define a NATO phonetic alphabet value and associated time zone.
 */
public final class NATOTimeZoneConstant extends NameValueConstant implements Displayable, Comparable<NATOTimeZoneConstant> {

    /**
     * Static constants representing each NATO time zone.
     */
    public static final NATOTimeZoneConstant ALPHA = new NATOTimeZoneConstant(1, "Alpha Time Zone", "A", 1);
    public static final NATOTimeZoneConstant BRAVO = new NATOTimeZoneConstant(2, "Bravo Time Zone", "B", 2);
    public static final NATOTimeZoneConstant CHARLIE = new NATOTimeZoneConstant(3, "Charlie Time Zone", "C", 3);
    public static final NATOTimeZoneConstant DELTA = new NATOTimeZoneConstant(4, "Delta Time Zone", "D", 4);
    public static final NATOTimeZoneConstant ECHO = new NATOTimeZoneConstant(5, "Echo Time Zone", "E", 5);
    public static final NATOTimeZoneConstant FOXTROT = new NATOTimeZoneConstant(6, "Foxtrot Time Zone", "F", 6);
    public static final NATOTimeZoneConstant GOLF = new NATOTimeZoneConstant(7, "Golf Time Zone", "G", 7);
    public static final NATOTimeZoneConstant HOTEL = new NATOTimeZoneConstant(8, "Hotel Time Zone", "H", 8);
    public static final NATOTimeZoneConstant INDIA = new NATOTimeZoneConstant(9, "India Time Zone", "I", 9);
    /**
     * No J zone is defined, so from KILO on the value still matches the offset (10) but no longer
     * matches the letter's place in the alphabet.
     */
    public static final NATOTimeZoneConstant KILO = new NATOTimeZoneConstant(10, "Kilo Time Zone", "K", 10);
    public static final NATOTimeZoneConstant LIMA = new NATOTimeZoneConstant(11, "Lima Time Zone", "L", 11);
    public static final NATOTimeZoneConstant MIKE = new NATOTimeZoneConstant(12, "Mike Time Zone", "M", 12);
    /**
     * From NOVEMBER the offsets turn negative, -1 down to -12 at YANKEE, while the values keep
     * rising from 13 to 24.
     */
    public static final NATOTimeZoneConstant NOVEMBER = new NATOTimeZoneConstant(13, "November Time Zone", "N", -1);
    public static final NATOTimeZoneConstant OSCAR = new NATOTimeZoneConstant(14, "Oscar Time Zone", "O", -2);
    public static final NATOTimeZoneConstant PAPA = new NATOTimeZoneConstant(15, "Papa Time Zone", "P", -3);
    public static final NATOTimeZoneConstant QUEBEC = new NATOTimeZoneConstant(16, "Quebec Time Zone", "Q", -4);
    public static final NATOTimeZoneConstant ROMEO = new NATOTimeZoneConstant(17, "Romeo Time Zone", "R", -5);
    public static final NATOTimeZoneConstant SIERRA = new NATOTimeZoneConstant(18, "Sierra Time Zone", "S", -6);
    public static final NATOTimeZoneConstant TANGO = new NATOTimeZoneConstant(19, "Tango Time Zone", "T", -7);
    public static final NATOTimeZoneConstant UNIFORM = new NATOTimeZoneConstant(20, "Uniform Time Zone", "U", -8);
    public static final NATOTimeZoneConstant VICTOR = new NATOTimeZoneConstant(21, "Victor Time Zone", "V", -9);
    public static final NATOTimeZoneConstant WHISKEY = new NATOTimeZoneConstant(22, "Whiskey Time Zone", "W", -10);
    public static final NATOTimeZoneConstant XRAY = new NATOTimeZoneConstant(23, "X-ray Time Zone", "X", -11);
    public static final NATOTimeZoneConstant YANKEE = new NATOTimeZoneConstant(24, "Yankee Time Zone", "Y", -12);
    /**
     * ZULU comes last in value order (25) but has offset 0.
     */
    public static final NATOTimeZoneConstant ZULU = new NATOTimeZoneConstant(25, "Zulu Time Zone", "Z", 0);

    /**
     * Serial version Uid: NAME CHANGE REQUIRES MANUAL SET
     */
    private static final long serialVersionUID = -2767326751208213697L;
    
    /**
     * The full name value of the time zone.
     */
    private final String fullName;

    /**
     * The UTC offset for this time zone.
     */
    private final int utcOffset;

    /**
     * Private base constructor to define a NATO time zone.
     * 
     * @param utcOffset
     *            The UTC offset for this NATO time zone.
     */
    private NATOTimeZoneConstant(final int value, final String fullName, final String displayText, final int utcOffset) {

        // The single letter is the name, so valueOf(String) takes "A" rather than "Alpha Time
        // Zone", and getDisplayText returns the letter.
        super(value, displayText);

        this.fullName = fullName;
        this.utcOffset = utcOffset;
    }

    /**
     * @return The full name value for this NATOTimeZoneConstant.
     */
    public String getFullName() {

        return this.fullName;
    }

    /**
     * @return The UTC offset for this NATOTimeZoneConstant.
     */
    public int getUtcOffset() {

        return this.utcOffset;
    }

    /**
     * Safely retrieve a NATOTimeZoneConstant from the given unique value.
     * 
     * @param value
     *            The unique value of the NATOTimeZoneConstant to retrieve.
     * @return The NATOTimeZoneConstant with the given unique value.
     */
    public static NATOTimeZoneConstant valueOf(final int value) {

        return (NATOTimeZoneConstant) valueOf(NATOTimeZoneConstant.class, value);
    }

    /**
     * Safely retrieve a NATOTimeZoneConstant from the given unique name.
     * 
     * @param name
     *            The unique name of the NATOTimeZoneConstant to retrieve.
     * @return The NATOTimeZoneConstant with the given unique name.
     */
    public static NATOTimeZoneConstant valueOf(final String name) {

        return (NATOTimeZoneConstant) valueOf(NATOTimeZoneConstant.class, name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.constants.lib.NameValueConstant#getSpecificToString()
     */
    @Override
    protected String getSpecificToString() {

        // Nothing separates the class name from the first label, e.g.
        // "com.valviTec.commons.constant.NATOTimeZoneConstantFull Name: Alpha Time Zone, UTC
        // Offset: 1".
        StringBuffer buffer = new StringBuffer(this.getClass().getName());
        buffer.append("Full Name: ");
        buffer.append(this.getFullName());
        buffer.append(", ");
        buffer.append("UTC Offset: ");
        buffer.append(this.getUtcOffset());
        return buffer.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.lib.Displayable#getDisplayText()
     */
    @Override
    public String getDisplayText() {

        return this.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.lib.Displayable#getDisplayableIcon(com.valviTec.commons.lib.IconKey)
     */
    @Override
    public ImageIcon getDisplayableIcon(final IconKey iconKey) {

        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.valviTec.commons.lib.Displayable#getToolTipText()
     */
    @Override
    public String getToolTipText() {

        if (this.getUtcOffset() == 0) {
            // For example, "Zulu Time Zone (UTC)".
            return new StringBuilder(this.getFullName()).append(" (UTC)").toString();
        }
        // Negative offsets carry their minus sign, but positive ones get no plus, e.g. "Romeo Time
        // Zone (UTC -5 Hours)" and "Alpha Time Zone (UTC 1 Hours)".
        return new StringBuilder(this.getFullName()).append(" (UTC ").append(this.getUtcOffset()).append(" Hours)").toString();
    }

    /**
     * Get this NATOTimeZoneConstant as a TimeZone object.
     * 
     * @return This NATOTimeZoneConstant as a TimeZone object.
     */
    public TimeZone getTimeZone() {

        if (this.getUtcOffset() == 0) {
            return TimeZone.getTimeZone("GMT");
        }

        if (this.getUtcOffset() > 0) {
            // Positive offsets need an explicit "+" to form a custom ID such as "GMT+5".
            return TimeZone.getTimeZone("GMT+" + Integer.toString(this.getUtcOffset()));
        }

        // Integer.toString already supplies the minus sign, e.g. "GMT-5".
        return TimeZone.getTimeZone("GMT" + Integer.toString(this.getUtcOffset()));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(final NATOTimeZoneConstant obj) {

        if (this == obj) {
            return 0;
        }
        // A null argument sorts before any constant.
        if (obj == null) {
            return 1;
        }
        if (this.getName() == obj.getDisplayText()) {
            return 0;
        }
        // A constant without a name sorts before one that has a name.
        if (obj.getName() == null) {
            return 1;
        }
        if (this.getName() == null) {
            return -1;
        }

        // The order follows the letter text, so A through Z matches the value order 1 to 25, but
        // not the offset order.
        return this.getDisplayText().compareTo(obj.getDisplayText());
    }

}
