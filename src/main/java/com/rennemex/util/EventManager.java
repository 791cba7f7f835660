package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
  *	Central repository for all the Events that show up on various reports.
  *
  */
public class EventManager extends EntryManager {

    /**
     * Created eagerly when the class loads, so instance() never builds one and needs no locking.
     */
    private static EventManager m_instance = new EventManager();
    private Vector m_Listeners = new Vector();
    
    /**
      * Count of tokens within the log file.
      */
    public static final int TOKEN_COUNT = 4;

    /**
      *	Private constructor because class is singleton.
      */
    private EventManager() {
    }

    /**
      *	Global access to the manager.
      */
    public static EventManager instance() {
        Trace.traceAt(Trace.LEVEL_TRACE, "In EventManager.instance");
        Trace.traceAt(Trace.LEVEL_TRACE, "Out EventManager.instance. "
                + " Returns:  " + m_instance + ".");
        return m_instance;
    }

   /**
      * This method adds an <em>EventLogListener</em> to the exported interface of
      * <em>EventManager</em>.
      *	@param listener the listener object
      *	@see EventLogListener
      */
    public void addEventLogListener(EventLogListener listener) {
        m_Listeners.addElement(listener);
    }


   /**
      * This method removes an <em>EventLogListener</em> from the exported interface of
      * <em>EventManager</em>.
      *	@param listener the listener object
      *	@see EventLogListener
      */
    public void removeEventLogListener(EventLogListener listener) {
        m_Listeners.removeElement(listener);
    }
    
    /**
     * Copies the listeners under the Vector's own lock, so an add or remove during delivery does
     * not affect this event. Delivery is queued on the Swing event thread, so listeners run after
     * addEntry has returned and never on the caller's thread.
     */
    private void notifyListeners(EventEntry event)
    {
    	EventLogListener[] listeners;
    	synchronized(m_Listeners)
    	{
    		listeners = new EventLogListener[m_Listeners.size()];
			m_Listeners.copyInto(listeners);
    	}
    	
    	if (listeners.length > 0)
    	{
    		EventLogNotifyRunnable runnable = new EventLogNotifyRunnable(event, listeners);
	    	SwingUtilities.invokeLater(runnable);
    	}
    }


    /**
      *	Subroutine to add an entry to the Event log.
      *
      *	@param timeStamp - The timestamp of the entry to be added
      *	@param type - The type of the entry to be added
      *	@param severity - The severity of the entry to be added
      *	@param description - The description of the entry to be added
      */
    public synchronized void addEntry(Date timeStamp, int type,
                                      int severity, String description) {
                                        
        Trace.traceAt(Trace.LEVEL_TRACE, "In EventManager.addEntry");
		// Listeners hear of every event, even when the log is disabled, closed or filters this
		// severity out.
		if (m_Listeners.size() > 0)
    	{
    		EventEntry entry = new EventEntry(type, severity, timeStamp, description);
    		notifyListeners(entry);
    	}

        // Nothing is written unless the log is both enabled and open.
        if ( ( m_enabled ) && ( m_open) ) {

            try {
                // The limit is reread from the properties on every call. A missing or non-numeric
                // value throws NumberFormatException, which the IOException handler below does not
                // catch.
                int iEventLimit = new
                        Integer(Utilities.getProperty(QConstants.EVENT_LOG_SIZE_KEY)).intValue();
                int iEventCount = 0;
                int iEventDiff = 0; // Difference to newest iEventLimit events
                EventEntry[] events;
                String date;		// format date and write to file
                boolean bShouldWrite = true;
                
                // Rereads the whole file, dropping malformed lines. The result is null when the
                // file is empty.
                events = getEntries();

                if (events == null) {
		    iEventCount = 0;
                }
                else {
                   iEventCount = events.length;
                }
                
                // Informational and warning events are written only when their property parses as
                // a case-insensitive "true"; a missing value counts as false. All other severities
                // are always written.
                if (severity == SeverityConstants.INFORMATION_EVENT) {
                    boolean bLogInfoMessages = (new
                        Boolean(Utilities.getProperty(QConstants.LOG_INFORMATIONAL_KEY))).
                        booleanValue();
                    if (!bLogInfoMessages) {
                        bShouldWrite = false;
                    }
                } else if (severity == SeverityConstants.WARNING_EVENT) {
                    boolean bLogWarnMessages = (new
                        Boolean(Utilities.getProperty(QConstants.LOG_WARNING_KEY))).
                        booleanValue();
                    if (!bLogWarnMessages) {
                        bShouldWrite = false;
                    }
                }

                // Keeps the newest entries so that, with the new one, the file holds iEventLimit
                // lines. Example: limit 100, 105 stored, writing: diff 6, entries 6..104 (99) are
                // kept plus the new one, giving 100. If the entry is filtered out, diff is 5 and
                // 100 are kept. At exactly the limit the oldest entry makes room for the new one.
                if (iEventCount >= iEventLimit) {
                    iEventDiff = (iEventCount - iEventLimit);
                    if (bShouldWrite == true) {
                        iEventDiff++;
                    }

                    // We have more events than is allowed.  Truncate
                    // the log to the most recent iEventLimit events.

                    truncate();
                    
		    // Survivors are rewritten in the same "date, type, description, severity" layout as
		    // new entries so getEntries can parse them back.
		    for (int i = iEventDiff; i < iEventCount; i++) {
                        date = QConstants.DATE_FORMAT.
                               format(events[i].getTimeStamp());
                        m_file.write(date.getBytes());
                        m_file.write(", ".getBytes());    
                        m_file.write(Integer.toString(
                                     events[i].getApplicationType()).getBytes());
                        m_file.write(", ".getBytes());
                        m_file.write(events[i].getDescription().getBytes());
                        m_file.write(", ".getBytes());    
                        m_file.write(Integer.toString(
                                     events[i].getSeverity()).getBytes());
                        // The separator comes from the system property whose name is held under
                        // the "line_separator" resource.
                        m_file.write(System.getProperty(QConstants.getString(
                           "line_separator")).getBytes());
                    }
                }

                if (bShouldWrite == true) {

                    // Uses the same DATE_FORMAT that getEntries parses with; changing one breaks
                    // reading of the other.
                    date = QConstants.DATE_FORMAT.format(timeStamp);
                    m_file.write(date.getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(type).getBytes());
                    m_file.write(", ".getBytes());
                    // getEntries joins a description's commas back, but a line break in it splits
                    // the entry into lines that are skipped on reading.
                    m_file.write(description.getBytes());
                    m_file.write(", ".getBytes());
                    m_file.write(Integer.toString(severity).getBytes());
                    m_file.write(System.getProperty(QConstants.getString(
                           "line_separator")).getBytes());
                }

            } catch (IOException ex) {
                // The entry is lost. The failure is only traced and never reaches the caller.
                Trace.warn("Add of Entry failed.  " + "Exception "
                        + ex.toString() + ".");
                ex.printStackTrace();
            }
	}   

        Trace.traceAt(Trace.LEVEL_TRACE, "Out EventManager.addEntry");
        
    }

    /**
      * Subroutine to obtain all the Event entries in the Event log file.
      * 
      * @return Array of Event entries
      */
    public synchronized EventEntry[] getEntries() {

        // Reuses the shared entryVector, cleared on each call, so the result is copied into a
        // fresh array before returning.
        Trace.traceAt(Trace.LEVEL_LOW, "In EventManager.getEntries()");
        String  lineString = null;
        int     severity = SeverityConstants.UNKNOWN_EVENT;
        int     type = TypeConstants.APPLICATION_TYPE;
        Date    date = null;
        String  description = null;
        // Must include the ", " separator that addEntry writes. Fields are trimmed after
        // splitting.
        String  delims = "\t\n\r,";
        boolean valid = true;

        entryVector.removeAllElements();
        
        if ((m_enabled) && (m_open)) {

            /**
             * First read in the log entries from the entries file if possible. 
             */
            
            try {
		// An empty file gives null rather than an empty array, the same as a disabled or closed
		// log.
		if (m_file.length() == 0) {
		    return null;
		}
                m_file.seek(0);
                StringTokenizer tokenizer;
                while ( (lineString = m_file.readLine()) != null ) {
                    tokenizer = new StringTokenizer (lineString,delims);
                    valid = true;
                    // StringTokenizer merges adjacent delimiters, so only lines with at least four
                    // non-empty fields are kept.
                    if (tokenizer.countTokens() < TOKEN_COUNT) {
                        // Improper string...skip it...
                        Trace.traceAt(Trace.LEVEL_LOW, "EventManager.getEntries (): " +
                        "Invalid entry encountered and ignored.");
                    }
                    else {
                        // Each pass consumes all the tokens, so this runs once per accepted line.
                        while (tokenizer.hasMoreTokens()) {
                            try {
                                date = QConstants.DATE_FORMAT.parse(
                                        tokenizer.nextToken().trim());
                            } catch (ParseException pe) {
                                // Any field that fails to parse drops the whole line. The other
                                // fields still consume their tokens so the count stays aligned.
                                valid = false;
                                Trace.warn("Failed to parse Event date: " 
                                            + pe.toString());
                            }
                            try {
                                type = Integer.parseInt(tokenizer.nextToken().
                                                        trim());            
                            } catch(NumberFormatException nfe1) {
                                    valid = false;
                                    Trace.warn("Failed to parse Event " 
                                               + "application type: " 
                                               + nfe1.toString());
                            }
                            description = readDescription(tokenizer);
                            try {
                                severity = Integer.parseInt(tokenizer.nextToken().
                                                            trim());        
                            } catch(NumberFormatException nfe2) {
                                    valid = false;
                                    Trace.warn("Failed to parse Event severity: " 
                                               + nfe2.toString());
                            }
                            if (valid == true) {
                                entryVector.add (
                                  new EventEntry(type, severity, date, 
                                  description));
                            }
                        }
                    }
                }            
            } catch (Exception ex) {
                // Reading stops at the first unexpected exception, and the entries parsed so far
                // are still returned.
                ex.printStackTrace();
            }

            Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events."); 

            EventEntry entries[] = new EventEntry[entryVector.size()];
            entryVector.copyInto(entries);

            Trace.traceAt(Trace.LEVEL_LOW, "Out EventManager.getEntries()."
                  + "  Returns:  " + entryVector.toArray() + ".");
            
            return entries;

        } else {

            Trace.traceAt(Trace.LEVEL_LOW, "Out EventManager.getEntries()."
                  + "  Returns:  " + null + ".");

            return null;
        }

    }

    /**
      * Override finalize method to do any last second cleanup.
      */
    protected void finalize() throws java.lang.Throwable {

	Trace.traceAt(Trace.LEVEL_MEM, "In EventManager.finalize()");
	Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the " +
	                   "application is running.");


	// While m_instance refers to this object it stays reachable. Once this has run, instance()
	// returns null.
	m_instance = null;
	super.finalize();
	Trace.traceAt(Trace.LEVEL_MEM, "Out EventManager.finalize()");

    }

}
