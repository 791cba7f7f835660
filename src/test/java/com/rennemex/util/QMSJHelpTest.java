package com.rennemex.util;

import static org.junit.Assert.*;

import com.rennemex.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class QMSJHelpTest
{
    private static final String BROWSER_KEY = "node.browser.location";

    @Test
    public void helpNeedsTheBrowserSettingAndOpensTheTopicUnderTheWorkingDirectory() throws Exception
    {
        // Once set, the setting can't be removed again, so both cases are in this one method.
        assertNull(Utilities.getProperty(BROWSER_KEY));
        QMSJHelp help = new QMSJHelp();
        assertFalse(help.isReady());
        assertFalse(help.displayTopic("index.html"));

        // The script stays in the working directory, so the setting stays usable afterwards.
        File args = new File("help_browser_args.txt").getAbsoluteFile();
        File browser = new File("help_browser.sh").getAbsoluteFile();
        args.delete();
        Files.write(browser.toPath(), ("#!/bin/sh\necho \"$@\" > " + args + ".part && mv "
            + args + ".part " + args + "\n").getBytes());
        assertTrue(browser.setExecutable(true));
        TestSupport.setting(BROWSER_KEY, browser.getPath());

        help = new QMSJHelp();
        assertTrue(help.isReady());
        assertTrue(help.displayTopic("index.html"));
        for (int i = 0; i < 200 && !args.exists(); i++)
        {
            Thread.sleep(50);
        }
        assertEquals("[" + System.getProperty("user.dir") + "/help/index.html]",
                     TestSupport.lines(args.getPath()).toString());
    }
}
