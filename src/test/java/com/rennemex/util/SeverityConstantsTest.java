/*
 * Checks that the severity constants convert to display names and back, and that values out of
 * range and names that don't match fall back to the unknown severity.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class SeverityConstantsTest
{
    @Test
    public void severitiesMapBothWaysAndUnknownsGiveUnknown()
    {
        // The array is indexed by severity value, so the loop relies on the constants running from
        // 0 to 3 in this order: 0 gives Informational and 3 gives Unknown.
        String[] names = { "Informational", "Warning", "Bad", "Unknown" };
        for (int severity = SeverityConstants.INFORMATION_EVENT;
             severity <= SeverityConstants.UNKNOWN_EVENT; severity++)
        {
            assertEquals(names[severity], SeverityConstants.getSeverityString(severity));
            assertEquals(severity, SeverityConstants.getSeverityValue(names[severity]));
        }
        assertEquals("Unknown", SeverityConstants.getSeverityString(4));
        assertEquals("Unknown", SeverityConstants.getSeverityString(-1));
        // Names are matched case-sensitively, so lower-case "warning" finds nothing and gives
        // UNKNOWN_EVENT.
        assertEquals(SeverityConstants.UNKNOWN_EVENT, SeverityConstants.getSeverityValue("warning"));
        assertEquals(SeverityConstants.UNKNOWN_EVENT, SeverityConstants.getSeverityValue(null));
    }
}
