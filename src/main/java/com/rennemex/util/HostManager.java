package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.util.StringTokenizer;

/**
  *	Central repository for all the host IPs and Names
  *
  */
public class HostManager extends EntryManager {

    /**
      * Static instance of class.
      */
    private static HostManager m_Instance = new HostManager();

    /**
      * Count of tokens within the log file.
      */
    public static final int TOKEN_COUNT = 1;

    /**
      *	Private constructor because class is singleton.
      */
    private HostManager() {
    }

    /**
      *	Global access to the manager.
      */
    public static HostManager instance() {
    	return m_Instance;
    }

    /**
     * Matches ignoring case. It returns false when the log is disabled, closed or empty.
     */
    public synchronized boolean exists(String hostNameString) {

        boolean bExists = false;

        Trace.traceAt(Trace.LEVEL_TRACE, "HostManager.addEntry()");

        if (( m_enabled) && (m_open) ) {
            HostEntry[] hosts = getEntries();

            if (hosts == null) {
                return bExists;
            }

            for (int i = 0; i < hosts.length; i++) {
                HostEntry hostentry = hosts[i];
                if (hostentry.getHost().equalsIgnoreCase(hostNameString)) {
                    bExists = true;
                    break;
                }
            }
        }

        return bExists;
    }


    /**
      *	Subroutine to add a host entry to the Host file, unless it is
      *	already present (compared case-insensitively).
      *
      *	@param hostNameString - The host name to be added
      */
    public synchronized void addEntry(String hostNameString) {

        Trace.traceAt(Trace.LEVEL_TRACE, "HostManager.addEntry()");

        if (( m_enabled) && (m_open) ) {
        
            try {

                boolean bExists = false;
                HostEntry[] hosts = getEntries();

                // A null list means the file is empty, so the name is always added.
                if (hosts!=null) {

            	    for (int i = 0; i < hosts.length; i++) {
                	    HostEntry hostentry = hosts[i];
                	    if (hostentry.getHost().equalsIgnoreCase(hostNameString)) {
                    		bExists = true;
                    		break;
                	    }
	                }
                }

        	    // Duplicates are detected ignoring case, so "Host1" is not added when "host1" is
        	    // present.
        	    if (!bExists) { 

		            	// Names are stored lower-cased in the default locale, one per line.
		            	hostNameString = hostNameString.toLowerCase();
			            m_file.write(hostNameString.getBytes());

			            m_file.write(System.getProperty(
					                       "line.separator").getBytes());
                   }
            }
            catch (IOException ex)
            {
                Trace.warn("Add of Entry failed.  " + "Exception " +
                ex.toString() + ".");

                ex.printStackTrace();
            }
        }
    }

    /**
      * Subroutine to obtain all the Host entries in the Host log file.
      *
      * @return Array of HostEntry
      */
    public synchronized HostEntry[] getEntries() {

        String  lineString = null;
        String  host = null;
        // The delimiters come from the "tab_delims" resource and must stay in step with how
        // addEntry writes lines.
        String  delims = QConstants.getString("tab_delims");

        entryVector.removeAllElements();

        if ((m_enabled) && (m_open) ) {

            /**
             * First read in the log entries from the entries file if possible.
             */

            try {

                // An empty file gives null rather than an empty array, the same as a disabled or
                // closed log.
                if (m_file.length() == 0)
                    return null;

                m_file.seek(0);
                StringTokenizer tokenizer;

                while ( (lineString = m_file.readLine()) != null ) {

                    tokenizer = new StringTokenizer (lineString, delims);

                    // Lines that split into anything other than exactly one token, including blank
                    // lines, are skipped.
                    if (tokenizer.countTokens() != TOKEN_COUNT) {
                        // Improper string...skip it...
                        Trace.traceAt(Trace.LEVEL_LOW, "HostManager.getEntries (): " +
                        "Invalid entry encountered and ignored.");
                    }
                    else {
                        while (tokenizer.hasMoreTokens()) {

                            host = tokenizer.nextToken().trim();
                            entryVector.add ( new HostEntry(host));
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");

            HostEntry entries[] = new HostEntry[entryVector.size()];
            entryVector.copyInto(entries);

            return entries;

        } else {
            return null;
        }

    }

    /**
      * Override finalize method to do any last second cleanup.
      */
    protected void finalize() throws java.lang.Throwable {

        Trace.traceAt(Trace.LEVEL_MEM, "In HostManager.finalize()");
        Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the " +
                           "application is running.");
        // After this runs, instance() returns null.
        m_Instance = null;
        super.finalize();
        Trace.traceAt(Trace.LEVEL_MEM, "Out HostManager.finalize()");

    }
}
