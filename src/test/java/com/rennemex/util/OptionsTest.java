/*
 * Checks `Options`, which reads and writes settings in the local properties file and caches the
 * warning-display and configuration-change values in `m_iWarn` and `m_iConfig`. The two
 * persist-enable keys decide whether a change is written to the file or only held in the cache.
 * `setUp` and `tearDown` reset both caches to their invalid values, so no value cached by an
 * earlier test carries over. `tearDown` also restores the settings. `file` reads a key straight
 * from the properties file.
 */
package com.rennemex.util;

import static org.junit.Assert.*;

import com.rennemex.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OptionsTest
{
    private static final String WARN_PERSIST = "node.option.warning.persist.enable";
    private static final String CONFIG_PERSIST = "node.option.config.change.persist.enable";
    private static final String DISPLAY = "node.warning.display";
    private static final String CONFIG = "node.option.config.change";

    @Before
    public void setUp()
    {
        Options.m_iWarn = Options.WARN_INVALID_VALUE;
        Options.m_iConfig = Options.CONFIG_INVALID_VALUE;
        // A key missing everywhere makes Utilities read the file again if it changed and install it
        // as the system properties, so what Options writes is what it reads back.
        Utilities.getProperty("options.test.absent");
    }

    @After
    public void tearDown()
    {
        TestSupport.setting(WARN_PERSIST, "true");
        TestSupport.setting(CONFIG_PERSIST, "true");
        TestSupport.setting(DISPLAY, "true");
        TestSupport.setting(CONFIG, "confirm");
        Options.m_iWarn = Options.WARN_INVALID_VALUE;
        Options.m_iConfig = Options.CONFIG_INVALID_VALUE;
    }

    private static String file(String key) throws Exception
    {
        return UtilitiesTest.fileValue(key);
    }

    @Test
    public void eventLoggingSwitchesAreWrittenToLocalProperties() throws Exception
    {
        TestSupport.setting("node.log", "true");
        TestSupport.setting("node.log.warning", "true");

        // Each switch is written to the file at once and read back from there.
        Options.enableInfoEventLogging(false);
        Options.enableWarningEventLogging(false);
        assertEquals("false", file("node.log"));
        assertEquals("false", file("node.log.warning"));
        assertFalse(Options.isInfoEventLoggingEnabled());
        assertFalse(Options.isWarningEventLoggingEnabled());

        Options.enableInfoEventLogging(true);
        Options.enableWarningEventLogging(true);
        assertEquals("true", file("node.log"));
        assertEquals("true", file("node.log.warning"));
        assertTrue(Options.isInfoEventLoggingEnabled());
        assertTrue(Options.isWarningEventLoggingEnabled());
    }

    @Test
    public void warningDisplayIsWrittenOnlyWhenPersisting() throws Exception
    {
        TestSupport.setting(WARN_PERSIST, "true");
        TestSupport.setting(DISPLAY, "true");
        // With persisting on, the change goes to the file.
        Options.enableDisplayWarnings(false);
        assertEquals("false", file(DISPLAY));
        assertFalse(Options.isDisplayWarningsEnabled());

        TestSupport.setting(WARN_PERSIST, "false");
        TestSupport.setting(DISPLAY, "true");
        assertTrue(Options.isDisplayWarningsEnabled());
        // With persisting off, the file keeps "true", but the cache takes `WARN_FALSE_VALUE`, and
        // later reads answer from it.
        Options.enableDisplayWarnings(false);
        assertEquals("true", file(DISPLAY));
        assertEquals(Options.WARN_FALSE_VALUE, Options.m_iWarn);
        assertFalse(Options.isDisplayWarningsEnabled());
        Options.enableDisplayWarnings(true);
        assertTrue(Options.isDisplayWarningsEnabled());
    }

    @Test
    public void configChangeIsWrittenOnlyWhenPersisting() throws Exception
    {
        TestSupport.setting(CONFIG_PERSIST, "true");
        // The operation is stored as its word: `CONFIG_ALARM_AUTO` becomes "auto".
        Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_AUTO);
        assertEquals("auto", file(CONFIG));
        assertEquals(Options.CONFIG_ALARM_AUTO, Options.getConfigurationChangeOperation());
        Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_IGNORE);
        assertEquals("ignore", file(CONFIG));
        // An unknown operation is stored as confirm, and an unknown stored value reads as confirm.
        Options.setConfigurationChangeOperation(7);
        assertEquals("confirm", file(CONFIG));
        TestSupport.setting(CONFIG, "sometimes");
        assertEquals(Options.CONFIG_ALARM_CONFIRM, Options.getConfigurationChangeOperation());

        TestSupport.setting(CONFIG_PERSIST, "false");
        TestSupport.setting(CONFIG, "ignore");
        // Clearing the cache makes the next read take "ignore" from the setting.
        Options.m_iConfig = Options.CONFIG_INVALID_VALUE;
        assertEquals(Options.CONFIG_ALARM_IGNORE, Options.getConfigurationChangeOperation());
        TestSupport.setting(CONFIG, "auto");
        // The cached "ignore" still wins after the setting changes to "auto".
        assertEquals(Options.CONFIG_ALARM_IGNORE, Options.getConfigurationChangeOperation());
        Options.setConfigurationChangeOperation(Options.CONFIG_ALARM_CONFIRM);
        // With persisting off, setting confirm leaves the file at "auto", and the read returns the
        // cached confirm.
        assertEquals("auto", file(CONFIG));
        assertEquals(Options.CONFIG_ALARM_CONFIRM, Options.getConfigurationChangeOperation());
    }
}
