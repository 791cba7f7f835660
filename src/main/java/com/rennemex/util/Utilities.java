package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.StringTokenizer;

public class Utilities {
    public static final int INVALID_EXIT_CODE = -1;
    /**
     * Relative name, resolved against the process working directory.
     */
    public static final String LOCAL_PROPERTIES = new String("local.properties");

    private static long lLocalModified = -1;
    private static Properties localProperties = null;
    private static Properties oldLocalProperties = null;
    /**
     * What each new localProperties chains to: the system properties as they stood before this
     * class last installed its own, so that reloads don't chain each set to the one before it.
     */
    private static Properties baseProperties = null;
    private static File localFile = new File(LOCAL_PROPERTIES);
    /**
     * 
     * This method returns an existing system property, or the
     * given default value if it is not set.
     * 
     * @param keyString    Java System Property
     * @param defaultValue Java System Property Default Value
     * @return value       Java System Property Value
     */
    public static String getProperty(String keyString, String defaultValue) {
        String valueString = null;

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.getProperty (key, default).");

        valueString = System.getProperty(keyString);
        if (valueString == null) {
            // The file is consulted only when the key is absent, so anything already present in
            // the system properties wins without touching the disk.
            readPropertiesFile();
            // The default applies only after the reload has also failed to supply the key.
            valueString = System.getProperty(keyString,defaultValue);
        }

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.getProperty (key, default).  Return:  " + valueString + ".");

        return valueString;

    }
    /**
     * 
     * This method returns an existing system property.
     * 
     * @param keyString Java System Property
     * @return value    Java System Property Value
     */
    public static String getProperty(String keyString) {
        String valueString = null;

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.getProperty.");

        valueString = System.getProperty(keyString);
        if (valueString == null) {
            readPropertiesFile();
            valueString = System.getProperty(keyString);
            if (valueString == null) {
                Trace.warn("Unable to Read Properties File for Key: " + keyString);
            }
        }

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.getProperty.  Return:  " + valueString + ".");

        return valueString;
    }
    /**
     * This method sets the Local Properties File.
     * 
     * @param keyString
     * @param valueString
     */
    public static void setProperty(String keyString, String valueString) {

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.setLocalProperty.");

        try {

            // Set Property In Properties Object.
            if (localProperties != null) {
                localProperties.put(keyString, valueString);

                // Write Properties File.
                writePropertiesFile();
            } else {
                // Properties Object is Null
                readPropertiesFile();
                // readPropertiesFile assigns localProperties before loading, so this works even
                // when the file could not be read; the write then creates it.
                localProperties.put(keyString, valueString);

                // Write Properties File.
                writePropertiesFile();
            }

        } catch (Exception e) {
            Trace.warn("Unable to update Local Properties File ");
            Trace.warn("Exception:  " + e.toString());
        }

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.setLocalProperty.");
    }

    /**
     * This method reads the Local Properties File.
     * 
     */
    private static void readPropertiesFile() {

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.readLocalPropertiesFile.");

        try {
            if (hasPropertiesFileChanged() == true) {
                // Keeps the previous set so hasSectionChanged can compare against it.
                oldLocalProperties = localProperties;
                // Chaining to the system properties keeps them visible once this object replaces
                // them. Because store writes only an object's own entries, those defaults never
                // reach the file. The previous set's own entries are copied in, so values set since
                // stay visible unless the file overrides them. The replacement happens before the
                // load, so if the file is missing or unreadable, localProperties is left holding
                // only those copied entries, and the system properties are not swapped.
                if (System.getProperties() != oldLocalProperties) {
                    baseProperties = System.getProperties();
                }
                localProperties = new Properties(baseProperties);
                if (oldLocalProperties != null) {
                    localProperties.putAll(oldLocalProperties);
                }

                try (InputStream in = new BufferedInputStream(new FileInputStream(LOCAL_PROPERTIES))) {
                    localProperties.load(in);
                }
                System.setProperties(localProperties);
                lLocalModified = localFile.lastModified();
            }

        } catch (Exception e) {
            Trace.warn("Failed to Read Local Properties File.");
            Trace.warn("Exception:  " + e.toString());
        }

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.readLocalPropertiesFile.");
    }

    /**
     * This method writes the Local Properties File.
     */
    private static void writePropertiesFile() {

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.writeLocalPropertiesFile.");

        try {
            // Rewrites the whole file from localProperties alone, so its comments and ordering are
            // not kept.
            try (OutputStream out = new FileOutputStream(LOCAL_PROPERTIES)) {
                localProperties.store(out, "Properties File");
            }
        } catch (Exception e) {
            Trace.warn("Failed to write Local Properties File.");
            Trace.warn("Exception:  " + e.toString());
        }

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.writeLocalPropertiesFile.");
    }

    /**
     * This Method Checks to See if the Local Properties File
     * has changed.
     * 
     * @return Local Properties File Status
     */
    private static boolean hasPropertiesFileChanged() {
        boolean bHasLocalPropertiesFileChanged = false;
        long lLocalCheckModified = -1;

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.hasLocalPropertiesFileChanged.");

        lLocalCheckModified = localFile.lastModified();
        // File.lastModified returns 0 for a missing file, so with the initial -1 the check reports
        // a change and a reload is attempted.
        if (lLocalModified != lLocalCheckModified) {
            bHasLocalPropertiesFileChanged = true;
        }

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.hasLocalPropertiesFileChanged.  Return:  " + bHasLocalPropertiesFileChanged + ".");

        return bHasLocalPropertiesFileChanged;
    }

    /**
     * This method checks to see if the Local Properties File
     * section is equal in memory and what is currently in the
     * file.
     * 
     * @param sectionNameString
     * @return Section Status
     */
    private static boolean hasSectionChanged(String sectionNameString) {

        String oldSectionValueString = null;
        String sectionValueString = null;
        boolean bLocalSectionChanged = false;

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.hasLocalSectionChanged.");

        sectionValueString = System.getProperty(sectionNameString);
        oldSectionValueString = oldLocalProperties.getProperty(sectionNameString);

        if ((oldLocalProperties != null) && (sectionValueString.equalsIgnoreCase(oldSectionValueString) == false)) {
            bLocalSectionChanged = false;

            Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");

            return bLocalSectionChanged;
        }

        bLocalSectionChanged = true;

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.hasLocalSectionChanged.  Return:  " + bLocalSectionChanged + ".");

        return bLocalSectionChanged;
    }

    /**
     * This method executes the command line and returns the
     * exit code of running process once it has finished. If
     * the exit code could not be determined it is assumed that
     * the operation was successful.
     * 
     * @param commandLineString
     * @return int - Exit Code
     */
    public static int run(String commandLineString) {
        Runtime rt = Runtime.getRuntime();
        Process process = null;
        // Stays -1 only when exec itself throws.
        int iExit = INVALID_EXIT_CODE;

        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.run.");

        try {

            // Execute Command.
            Trace.traceAt(Trace.LEVEL_LOW,"Starting Command Line:  " + commandLineString + ".");
            process = rt.exec(commandLineString);
            // The command gets no input. Its output and error output are read to their end and
            // dropped, so a full pipe can't stop it.
            process.getOutputStream().close();
            drain(process.getInputStream());
            drain(process.getErrorStream());

            // Check to See if it Finished Successfully.
            try {
                // waitFor returns the exit code once the process has finished. Only an
                // interrupted wait gets here with 0.
                iExit = process.waitFor();
            } catch (Exception exc) {
                Trace.warn("Unable to get exit code from running process Exception:  " + exc.toString() + ".");
                iExit = 0;
            }
        } catch (Exception e) {
            Trace.warn("Unable to execute command line:  " + commandLineString + " Exeception:  " + e.toString() + ".");
        }

        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.run.");

        return iExit;

    }

    /**
     * Reads a stream to its end on a thread of its own, dropping what it reads, and closes it.
     */
    private static void drain(final InputStream stream) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try (InputStream in = stream) {
                    in.transferTo(OutputStream.nullOutputStream());
                } catch (Exception e) {
                    // Nothing more can be read.
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * This method replaces each backslash path separator
     * with a '?'.
     * 
     * @param pathString
     */
    public static String removePathSeperator(String pathString) {
        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.removePathSeperator.");
        
        StringBuffer buffer = new StringBuffer("");
        // This literal is two backslash characters, and each character is a delimiter on its own.
        // Runs of backslashes therefore collapse, and leading or trailing ones are dropped. For
        // example, "\\srv\a\\b\" becomes "srv?a?b", and empty input gives "".
        String delims = new String("\\\\");
        StringTokenizer tokenizer = new StringTokenizer(pathString,delims);
        
        // Remove Seperator.
        while (tokenizer.hasMoreTokens() == true) {
            buffer.append(tokenizer.nextToken());
            // Adds '?' only between tokens, never after the last one.
            if (tokenizer.countTokens() >= 1) {
                buffer.append("?");
            }
        }
        
        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.removePathSeperator.  Returns:  " + buffer.toString() + ".");
        
        return buffer.toString();
    }
    
    /**
     * This method replaces each '?' with a backslash path
     * separator.
     *  
     * @param pathString
     */
    public static String addPathSeperator(String pathString) {
        Trace.traceAt(Trace.LEVEL_LOW,"In Utilities.addPathSeperator.");
        
        StringBuffer buffer = new StringBuffer("");
        String delims = new String("?");
        // Runs of '?' collapse and edge ones are dropped, so "?a??b?" becomes "a\b". This is not
        // an exact inverse of removePathSeperator for paths that start with a backslash.
        StringTokenizer tokenizer = new StringTokenizer(pathString,delims);
        
        // Add Seperator.
        while (tokenizer.hasMoreTokens() == true) {
            buffer.append(tokenizer.nextToken());
            if (tokenizer.countTokens() >= 1) {
                buffer.append("\\");
            }
        }
        
        Trace.traceAt(Trace.LEVEL_LOW,"Out Utilities.addPathSeperator.  Returns:  " + buffer.toString() + ".");
        
        return buffer.toString();
    }

   
}
