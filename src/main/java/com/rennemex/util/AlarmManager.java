package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Singleton alarm log kept in the file managed by EntryManager, one line per alarm with
 * TOKEN_COUNT fields separated by ", ". Listeners receive each new alarm on the Swing event thread
 * whether or not the log is enabled and open.
 */
public class AlarmManager
extends EntryManager
{
	// Structural Constants
	public static final int TOKEN_COUNT = 6;

	// private static members
	private static AlarmManager m_instance = new AlarmManager();

	/**
	 * Registered event listeners for this object.
	 */
	public Vector m_AlarmListeners = new Vector();


	/**
	 * Private AlarmManager constructor.
	 */
	private AlarmManager()
	{
	}


	/**
	 * Returns the singleton instance of AlarmManager.
	 */
	public static AlarmManager instance()
	{
		// Created eagerly when the class loads; this returns null only after finalize() has run.
		return m_instance;
	}


	/**
	 * Allow classes to register interest in AlarmEntries.
	 * @param l alarm listener to add.
	 */
	public void addAlarmListener(AlarmListener l)
	{
		// Vector does not reject duplicates, so a listener added twice is held twice, and
		// removeAlarmListener removes one occurrence per call.
		m_AlarmListeners.addElement(l);
	}


	/**
	 * Allow classes to DEregister interest in AlarmEntries.
	 * @param l alarm listener to remove.
	 */
	public void removeAlarmListener(AlarmListener l)
	{
		m_AlarmListeners.removeElement(l);
	}


	/**
	 * Take the list of listeners and construct a NotifyRunnable.
	 * Then call SwingUtilities.invokeLater(runnable) to execute 
	 * the runnable on the GUI thread.
	 */
	private void notifyListeners(AlarmEntry newAlarmEntry)
	{
		AlarmListener[] listeners;
		
		// Size and copy happen under the Vector's own lock so that a concurrent add or remove
		// cannot leave the array short or with a null slot. Listeners are then reached through
		// this snapshot, outside the lock.
		synchronized(m_AlarmListeners)
		{
			listeners = new AlarmListener[m_AlarmListeners.size()];
			m_AlarmListeners.copyInto(listeners);
		}

		// Nothing is queued on the event thread when no listener is registered.
		if (listeners.length > 0)
		{
			AlarmNotifyRunnable runnable = new AlarmNotifyRunnable(newAlarmEntry, listeners);
			SwingUtilities.invokeLater(runnable);
		}
	}


	/* addEntry ()
	 *
	 * Notifies the listeners and adds an AlarmEntry to the file managed by this
	 * object.  If the file already holds the configured alarm log size or more
	 * entries, the oldest entries are dropped before the new one is written.
	 * 
	 */
	public synchronized void addEntry(Date timeStamp, String hostName, 
									  String deviceID, int applicationType, 
									  String description, int severity)
	{
		Trace.traceAt(Trace.LEVEL_TRACE, "In AlarmManager.addEntry()");
		
		// This unlocked size check only avoids building an entry nobody will receive;
		// notifyListeners takes its own snapshot.
		if (m_AlarmListeners.size() > 0)
		{
			AlarmEntry newAlarm = new AlarmEntry(timeStamp, hostName, deviceID, applicationType, description, severity);
			notifyListeners(newAlarm);		
		}

		if (m_enabled && m_open)
		{
			// Only IOException is caught below. A non-numeric log size setting throws
			// NumberFormatException out of this method after listeners were already notified.
			try
			{
				// Fetch the alarm log size.
				int iAlarmLimit = new Integer(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY)).intValue();

				// Truncate the AlarmEntry table to QConstants.ALARM_LOG_SIZE size.
				int iAlarmCount  = 0;
				int iAlarmDiff   = 0;

				// Retrieve the alarm entries.
				AlarmEntry[] alarms = this.getEntries();

				// Count the alarm entries.
				if (alarms == null)
				{
					iAlarmCount = 0;
				}
				else
				{
					iAlarmCount = alarms.length;
				}

				//------------------------------------------------------------
				// When the limit is reached, keep one row fewer than the
				// maximum so that the new alarm still fits.
				//------------------------------------------------------------
				boolean bShouldWrite = true;

				// AlarmCount is the current number of entries in the files.
				if (iAlarmCount >= iAlarmLimit)
				{
					// Compute how many of the oldest rows to drop.
					iAlarmDiff = iAlarmCount - iAlarmLimit; 

					// bShouldWrite is always true here, so one extra row is dropped. Example:
					// limit 100 and 105 stored rows give iAlarmDiff 6, rows 6..104 (99 rows) are
					// kept, and the new alarm makes 100. With exactly 100 stored the oldest row
					// makes room for the new alarm.
					if (bShouldWrite == true)
					{
						// Leave room for the new alarm.
						iAlarmDiff++;
					}

					// Truncate the file.
					truncate();

					// The kept rows come from the array read before truncate(), so they survive it
					// and are rewritten oldest first.
					String date = null;

					// Write the retained alarms back to the file.
					for (int i=iAlarmDiff; i<iAlarmCount; i++)
					{
						// Field order and separators must stay in step with getEntries(), which
						// accepts only lines that split into at least TOKEN_COUNT tokens.
						date = QConstants.DATE_FORMAT.format(alarms[i].getTimeStamp());
						m_file.write(date.getBytes());
						m_file.write(", ".getBytes());
						m_file.write(alarms[i].getHostName().getBytes());
						m_file.write(", ".getBytes());
						m_file.write(alarms[i].getAdapterID().getBytes());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString(alarms[i].getApplicationType()).getBytes());
						m_file.write(", ".getBytes());
						m_file.write(alarms[i].getDescription().getBytes());
						m_file.write(", ".getBytes());
						m_file.write(Integer.toString(alarms[i].getSeverity()).getBytes());

						// Write out a line separator.
						m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
					}
				}

				// When nothing was trimmed, this relies on getEntries() above having read to the
				// end of the file, so the new row lands after the last stored one.
				if (bShouldWrite == true)
				{
					//------------------------------------------------------------
					// write the next alarm.
					//------------------------------------------------------------
					String date = QConstants.DATE_FORMAT.format(timeStamp);
					m_file.write(date.getBytes());
					m_file.write(", ".getBytes());

					m_file.write(hostName.getBytes());
					m_file.write(", ".getBytes());
					m_file.write(deviceID.getBytes());
					m_file.write(", ".getBytes());
					m_file.write(Integer.toString(applicationType).getBytes());
					m_file.write(", ".getBytes());
					m_file.write(description.getBytes());
					m_file.write(", ".getBytes());
					m_file.write(Integer.toString(severity).getBytes());

					// Write out a line separator.
					m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
				}
			}
			catch (IOException ex)
			{	
				// A write failure is logged, not rethrown; rows already written stay in the file.
				Trace.warn("Add of Entry failed.  Exception " + ex.toString() + ".");
				ex.printStackTrace();
			}
		}  // The manager is enabled and open.
	}


	/* removeFilteredEntries ()
	 * 
	 * Reads all alarms managed by this object, applies the given filter, then
	 * writes out the results, overwriting the current alarm log.  A null filter
	 * clears the log.
	 * 
	 */
	public synchronized void removeFilteredEntries(AlarmFilter filter)
	{
		// getEntries() returns null when the log is disabled, closed or empty. The filter receives
		// that null, and a null result leaves the file empty.
		Trace.traceAt(Trace.LEVEL_LOW, "In AlarmManager.writeFilteredEntries()");

		// Check if the filter is disabled.
		if (filter == null)
		{
			// A null filter empties the log without reading it.
			truncate();
			return;
		}

		// Get the alarms from the alarm file.
		AlarmEntry[] alarms = getEntries();

		// Obtain the alarms to write using specified filter.
		alarms = filter.removeAlarms(alarms);

		// Write the newly filtered alarms into the file.
		writeEntries(alarms);

		Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.writeFilteredEntries()");
	}


	/* writeEntries ()
	 * 
	 * Overwrites the file with the given entries, keeping at most the
	 * configured alarm log size of the newest ones.
	 */
	private void writeEntries(AlarmEntry[] entries)
	{
		Trace.traceAt(Trace.LEVEL_LOW, "In AlarmManager.writeEntries()");

		// Truncate the file.
		truncate();

		// A null array leaves the file truncated and empty.
		if (entries == null)
		{
			// There are no entries to write.
			Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.writeEntries()");
			return;
		}

		int iAlarmDiff  = 0;
		int iAlarmLimit = 0;

		// If the setting is missing or not a number the limit stays 0, so every entry is skipped
		// and the file is left empty.
		try { iAlarmLimit = Integer.parseInt(Utilities.getProperty(QConstants.ALARM_LOG_SIZE_KEY)); }
		catch (NumberFormatException nfe)
		{
			Trace.warn("Invalid AlarmLimit.  Exception " + nfe.toString() + ".");
		}

		// Compute the difference between this list and the max size.
		if (entries.length > iAlarmLimit)
		{
			// No extra row is reserved here because nothing is appended afterwards. Example: 120
			// entries with limit 100 skip the 20 oldest and write the other 100.
			iAlarmDiff = entries.length - iAlarmLimit;
		}
		try
		{
			// Truncate the alarm file again before writing.
			truncate();

			// Write out the entries.
			for (int i=iAlarmDiff; i<entries.length; i++)
			{
				m_file.write(QConstants.DATE_FORMAT.format(entries[i].getTimeStamp()).getBytes());
				m_file.write(", ".getBytes());
				m_file.write(entries[i].getHostName().getBytes());
				m_file.write(", ".getBytes());
				m_file.write(entries[i].getAdapterID().getBytes());
				m_file.write(", ".getBytes());
				m_file.write(Integer.toString(entries[i].getApplicationType()).getBytes());
				m_file.write(", ".getBytes());
				m_file.write(entries[i].getDescription().getBytes());
				m_file.write(", ".getBytes());
				m_file.write(Integer.toString(entries[i].getSeverity()).getBytes());

				// Write out a line separator.
				m_file.write(System.getProperty(QConstants.getString("line_separator")).getBytes());
			}
		}
		catch (IOException ex)
		{
			Trace.warn("writeEntries () failed.  Exception " + ex.toString() + ".");
			ex.printStackTrace();
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.writeEntries()");
	}


	/* getEntries ()
	 * 
	 * 
	 * @return the AlarmEntry[] read from the file managed by this object.
	 */
	public synchronized AlarmEntry[] getEntries()
	{
		// Returns null, not an empty array, when the log is disabled or closed or the file has
		// zero length, so callers must handle both. The shared entryVector is cleared and refilled
		// on every call.
		Trace.traceAt(Trace.LEVEL_LOW, "In AlarmManager.getAlarmEntries()");

		String lineString = null;
		Date timeStamp = null;
		String hostName = null;
		String deviceID = null;
		int appType = -1;
		String description = null;
		int severity = -1;

		String delims = QConstants.getString("_t_n_r_");

		// Clear the old vector.
		entryVector.removeAllElements();

		if (m_enabled && m_open)
		{
			try
			{
				if (m_file.length() == 0)
					return null; // Empty file!
				// position the file pointer the beginning.
				m_file.seek(0);
				while((lineString = m_file.readLine()) != null)
				{
					StringTokenizer tokenizer = new StringTokenizer(lineString, delims);
					// Lines that split into fewer than TOKEN_COUNT tokens are skipped without
					// stopping the read.
					if (tokenizer.countTokens() >= TOKEN_COUNT)
					{
						// Ok, the string is the right length, get the tokens.
						boolean valid = true;
						// Each pass consumes all the tokens, so this body runs once per accepted
						// line.
						while (tokenizer.hasMoreTokens())
						{		
							// Parse the timestamp token.
							try
							{
								// On a parse failure the remaining tokens are still consumed so
								// the loop ends after one pass. The stale timeStamp from an
								// earlier line is never stored because valid stays false.
								timeStamp =  QConstants.DATE_FORMAT.parse(tokenizer.nextToken().trim());
							}
							catch (ParseException pe)
							{
								valid = false;
								Trace.traceAt(Trace.LEVEL_LOW, "AlarmManager could not parse date string from file.");
							}
							// Read the host name to the String.
							hostName = tokenizer.nextToken().trim();

							// Read the adapter ID.
							deviceID = tokenizer.nextToken().trim();

							// Get the application ID.
							try
							{
								appType = Integer.parseInt(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe)
							{
								valid = false;
								Trace.traceAt(Trace.LEVEL_LOW, "Error reading AlarmEntry app type (int)" +
										" from alarms file.");
							}

							// Read the Description.
							description = readDescription(tokenizer);

							// Read the Severity ID.
							try
							{
								severity = Integer.parseInt(tokenizer.nextToken().trim());
							}
							catch (NumberFormatException nfe)
							{
								valid = false;
								Trace.traceAt(Trace.LEVEL_LOW, "Error reading AlarmEntry severity (int)" +
										" from alarms file.");
							}

							// A line with any unparsable date or number is dropped as a whole.
							if (valid == true)
							{
								// Create an AlarmEntry object and add it to the alarms vector.
								entryVector.add(new AlarmEntry(timeStamp, hostName, deviceID, 
										appType, description, severity));
							}
						}
					}
					else
						Trace.traceAt(Trace.LEVEL_LOW, "AlarmManager.getEntries (): " +
								"Invalid entry encountered and rejected.");
				}
			}
			catch (Exception ex)
			{
				// Any other failure stops the read; rows parsed before it are still returned.
				ex.printStackTrace();
			}

			// Convert the Vector into an Array.
			AlarmEntry[] entries = new AlarmEntry[entryVector.size()];
			entryVector.copyInto(entries);

			Trace.traceAt(Trace.LEVEL_LOW, "Returning " + entryVector.size() + " Events.");
			Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.getAlarmEntries()");

			return entries;
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out AlarmManager.getAlarmEntries()");
		return null;
	}


	/* finalize ()
	 * 
	 */
	protected void finalize()
		throws Throwable
	{
		Trace.traceAt(Trace.LEVEL_MEM, "In AlarmManager.finalize()");

		Trace.traceAt(Trace.LEVEL_MEM, "This should not be called when the application is running.");
		// After this runs, instance() returns null.
		m_instance = null;
		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "In AlarmManager.finalize()");
	}
}
