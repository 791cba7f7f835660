/*
 * Checks that the device type constants convert to display names and back, with values out of
 * range and names that don't match falling back to the application type.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class TypeConstantsTest
{
    @Test
    public void typesMapBothWaysAndUnknownsGiveApplication()
    {
        // Indexed by type value, so the loop relies on the constants running from 0 to 4 in this
        // order.
        String[] names = { "HBA", "Fibre Switch", "InfiniBand Switch", "RAID", "Application" };
        for (int type = TypeConstants.HBA_TYPE; type <= TypeConstants.APPLICATION_TYPE; type++)
        {
            assertEquals(names[type], TypeConstants.getTypeString(type));
            assertEquals(type, TypeConstants.getTypeValue(names[type]));
        }
        assertEquals("Application", TypeConstants.getTypeString(7));
        assertEquals("Application", TypeConstants.getTypeString(-1));
        // Name lookup is case-sensitive, so "hba" does not match "HBA".
        assertEquals(TypeConstants.APPLICATION_TYPE, TypeConstants.getTypeValue("hba"));
        assertEquals(TypeConstants.APPLICATION_TYPE, TypeConstants.getTypeValue(null));
    }
}
