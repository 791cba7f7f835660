/*
 * Checks SkinConstants lookups against a skin bundle and images on the test class path. Icons,
 * strings, colours, points, integers and booleans are each tried with a key that exists, one that
 * is missing and, where parsing can fail, one with a bad value.
 */
package com.rennemex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;

import org.junit.Test;

public class SkinConstantsTest
{
    @Test
    public void iconsLoadFromTheSkinPath()
    {
        assertEquals(16, SkinConstants.getIcon("sortup.gif").getIconWidth());
        // A missing image still gives an icon, of width -1; only a null name gives null.
        assertEquals(-1, SkinConstants.getIcon("no_such.gif").getIconWidth());
        assertNull(SkinConstants.getIcon(null));
    }

    @Test
    public void textAndColorsComeFromTheSkinBundle()
    {
        assertEquals("Test Skin", SkinConstants.getString("title"));
        // A missing text key gives the empty string rather than null.
        assertEquals("", SkinConstants.getString("no.such.key"));

        assertEquals(new Color(255, 128, 0), SkinConstants.getColor("color.orange", Color.blue));
        assertEquals(Color.blue, SkinConstants.getColor("no.such.key", Color.blue));
        assertEquals(Color.blue, SkinConstants.getColor("color.bad", Color.blue));
    }

    @Test
    public void numbersFallBackToTheirDefaults()
    {
        assertEquals(new Point(12, 34), SkinConstants.getPoint("point.x", "point.y", 1, 2));
        // Each coordinate falls back on its own: x parses as 12 while the bad y becomes its
        // default 2.
        assertEquals(new Point(12, 2), SkinConstants.getPoint("point.x", "point.bad.y", 1, 2));

        assertEquals(42, SkinConstants.getInt("count", 7));
        assertEquals(7, SkinConstants.getInt("count.bad", 7));
        assertEquals(7, SkinConstants.getInt("no.such.key", 7));
    }

    @Test
    public void booleansAreTrueOnlyForTrue()
    {
        assertTrue(SkinConstants.getBoolean("flag.on", false));
        // Only "true" counts: another value gives false even with default true, while a missing
        // key keeps the default.
        assertFalse(SkinConstants.getBoolean("flag.other", true));
        assertTrue(SkinConstants.getBoolean("no.such.key", true));
    }
}
