/*
 * Checks that when "node.application.build" is set neither as a system property nor in the
 * properties file, `AppProperties` reports none of its editions.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class AppPropertiesTest
{
    @Test
    public void withoutABuildValueNoEditionMatches() throws Exception
    {
        assertNull(System.getProperty("node.application.build"));
        assertNull(UtilitiesTest.fileValue("node.application.build"));

        AppProperties props = new AppProperties();
        assertFalse(props.isHighAvailability());
        assertFalse(props.isHAsansLunMasking());
        assertFalse(props.isStandardEdition());
    }
}
