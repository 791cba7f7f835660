/*
 * Tests how QConstants looks up vendor strings. One test queries the bundles loaded in the test
 * JVM directly. The other starts a child JVM in a temporary directory, so that the child's own
 * local.properties decides which vendor bundle is used.
 */
package com.rennemex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QConstantsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Run in a child JVM: prints the vendor name the running settings give. */
    public static class PrintVendorName
    {
        /**
         * Runs as the child's main class. The test reads the printed line back from the child's
         * output.
         */
        public static void main(String[] args)
        {
            System.out.println("vendor_name=" + QConstants.getVendorString("vendor_name"));
        }
    }

    @Test
    public void vendorBundlesAreSearchedInOrder()
    {
        // The key "shared" is defined in more than one vendor bundle. The first bundle searched
        // wins, while keys found in only one bundle still resolve.
        assertEquals("first", QConstants.getVendorString("shared"));
        assertEquals("one", QConstants.getVendorString("first_only"));
        assertEquals("two", QConstants.getVendorString("second_only"));
        // A key in no bundle returns null rather than throwing.
        assertNull(QConstants.getVendorString("no_such_key"));

        assertEquals("first", QConstants.getVendorObject("shared"));
        assertNull(QConstants.getVendorObject("no_such_key"));
    }

    @Test
    public void aMissingVendorBundleFallsBackToTheDefaultVendor() throws Exception
    {
        File dir = tmp.getRoot();
        // Names a vendor bundle class that does not exist, in the settings file the child reads
        // from its working directory.
        Files.write(new File(dir, "local.properties").toPath(), "vendor=no.such.Bundle\n".getBytes());

        TestSupport.Child child = new TestSupport.Child(dir, PrintVendorName.class.getName());
        // The child still prints the default vendor name, so a bundle that cannot be loaded falls
        // back to the default instead of failing.
        assertEquals("vendor_name=RenneMex", child.waitFor("vendor_name="));
        assertEquals(0, child.exitStatus());
    }
}
