/*
 * Process-wide static tracer: each message carries a level, and shouldOutput lets it through only
 * after begin, while not paused, and when the message level is at or below the configured level,
 * or exactly equal to it in set-level-only mode. A message that passes gets a level header and an
 * optional date prefix, then goes to standard out, a file, both or neither. begin can first reset
 * the options and reload them from the local properties file, then prepare the file. The file is
 * either a buffered PrintStream kept open until end or setTraceToFile closes it, or an unbuffered
 * mode that truncates the file at start and reopens it in append mode for every entry.
 */
package com.rennemex.util;

import java.util.Properties;

/**    
*******************************************************************************
\class  Trace

\brief  Provides tracing services for debugging.  Provides tracing at many
        levels, from a simple warning to cross-node communication and
        low-level detail.
*******************************************************************************
*/
public class Trace
{
	// Constant Definitions:
	//
	// Trace File Header Identification Strings
	//
	static final String TRACE_KEY			   = new String( "node.trace.level" );
	/**
	 * trace, traceAt and warn pick one of these headers by the message level and prepend it to the
	 * text.
	 */
	static final String ABORT_HEADER  		   = new String( "ABORT: " );
	static final String WARN_HEADER		 	   = new String( "WARN : " );
	static final String EVENT_HEADER		   = new String( "Event: " );
	static final String SPAWN_HEADER		   = new String( "Spawn: " );
	static final String TRACE_HEADER		   = new String( "Trace: " );
	static final String COM_HEADER  		   = new String( "Com: "   );
	static final String CONFIG_HEADER		   = new String( "Config: ");
	static final String MEM_HEADER			   = new String( "Mem: ");
	static final String LOW_HEADER			   = new String( "Low: ");
			
	// tracing levels
	// (note:  level "0" means no tracing )
	public static final int LEVEL_NONE         = 0;
	/**
	 * Higher numbers mean more detail: with the level at 400, messages at WARN 100 through TRACE
	 * 400 pass, and COM 500 and above are dropped.
	 */
	public static final int LEVEL_WARN		   = 100;
	public static final int LEVEL_EVENT		   = 200;
	public static final int LEVEL_SPAWN		   = 300;
	public static final int LEVEL_TRACE		   = 400;
	public static final int LEVEL_COM		   = 500;
	public static final int LEVEL_MEM		   = 600;
	public static final int LEVEL_CONFIG	   = 700;
	public static final int LEVEL_LOW		   = 900;
	public static final int LEVEL_ALL		   = 1000;
	
	// modification marker and trace result values
	public static final int INVALID_MODIFY     = -1;
	/**
	 * trace, traceAt and warn return TRACED when the message was written out and NOT_TRACED when
	 * shouldOutput held it back.
	 */
	public static final int NOT_TRACED         = 0;
	public static final int TRACED             = 1;

	// Class Static Data Member Definitions:
	//
	static int 		iLevel     = LEVEL_NONE;
	static long 	lModified  = INVALID_MODIFY;
	static boolean  bLevelTranslated = false;

	// Trace output options members
	static final String TRACE_OUTPUT_DATETIMEPREFIX_KEY   = new String( "node.trace.output.datetimeprefix" );
	static final String TRACE_OUTPUT_CONSOLE_KEY          = new String( "node.trace.output.console"        );
	static final String TRACE_OUTPUT_FILE_KEY             = new String( "node.trace.output.file"           );
	static final String TRACE_OUTPUT_FILE_FILENAME_KEY    = new String( "node.trace.output.file.filename"  );
	/**
	 * These initial values are the same defaults that clearTraceOptionsSettings restores before
	 * every properties load.
	 */
	static boolean      m_bTraceOutputDateTimePrefix      = false;
	static boolean      m_bTraceOutputConsole             = true;
	static boolean      m_bTraceOutputFile                = false;
	static String       m_strTraceOutputFilename          = null;

	// Runtime trace option members
	static final String TRACE_OUTPUT_ONLY_SET_LEVEL_KEY	= new String( "node.trace.output.setlevelonly" );	
	static final String TRACE_OUTPUT_FILE_BUFFERED_KEY	= new String( "node.trace.output.file.buffered" );
	static boolean                  m_bTracingBegan             = false;
	static boolean                  m_bTracingPaused            = false;
	static boolean                  m_bTracingOnlySetLevel      = false;
 	static boolean                  m_bTraceWithBufferedStream  = false;
	/**
	 * Holds the open file only in buffered file mode after startFileStream; it is null otherwise,
	 * because unbuffered mode opens its own stream for each entry.
	 */
	static java.io.PrintStream      m_streamTraceOutput         = null;
	
	public static boolean isTracing() {
		return m_bTracingBegan;
	}

	public static boolean isTracingPaused() {
		return m_bTracingPaused;
	}

	public static boolean isTracingOnlySetLevel() {
		return m_bTracingOnlySetLevel;
	}

	public static boolean isTracingWithDateTimePrefix() {
		return m_bTraceOutputDateTimePrefix;
	}

	public static boolean isTracingToConsole() {
		return m_bTraceOutputConsole; 
	}

	public static boolean isTracingToFile() {
		return m_bTraceOutputFile;
	}

	public static boolean isTracingWithBufferedStream() {
 		return m_bTraceWithBufferedStream;
	}

	public static int getLevel() {
		return iLevel;
	}
	
	/**
	 * Clamps to the range 0 to 1000, so setLevel(-5) stores 0 and setLevel(5000) stores 1000. The
	 * value need not be one of the named levels.
	 */
	public static void setLevel(int iNewLevel) {
	   if (iNewLevel < LEVEL_NONE)
	      iNewLevel = LEVEL_NONE;
	   if ( iNewLevel > LEVEL_ALL )
	      iNewLevel = LEVEL_ALL;
		iLevel = iNewLevel;
	}
	
	/**
	 * Returns false without changes when tracing has already begun. Reading the properties first
	 * resets every option, so values given earlier through the setters are replaced. If the file
	 * cannot be opened, file output is switched off, false is returned and tracing stays off.
	 */
	public static boolean begin( boolean bReadLocalPropertiesFile ) {
		boolean bReturn = false;
		if ( false == isTracing() ) {
			bReturn = true;
			if ( true == bReadLocalPropertiesFile ) {
				bReturn = loadSettingsFromPropertiesFile();
			}
			if ( true == bReturn ) {
				bReturn = startFileStream();
			}
			if ( true == bReturn ) {
				m_bTracingBegan  = true;
				m_bTracingPaused = false;
			}
		}
		return bReturn;
	}

	public static boolean end() {
		boolean bReturn = false;
		if ( true == isTracing() ) {
			// The file setting outlives the stream, so a later begin opens the file again.
			boolean bToFile = m_bTraceOutputFile;
			m_bTracingBegan = false;
			m_bTracingPaused = false;
			bReturn = stopFileStream();
			m_bTraceOutputFile = bToFile;
		}
		return bReturn;
	}

	/**
	 * Returns true only on the change from running to paused, and false when tracing has not begun
	 * or is already paused. Messages sent while paused are dropped, not queued.
	 */
	public static boolean pause() {
		boolean bReturn = true;
		if ( true == isTracing() ) {
			if ( false == isTracingPaused() ) {
				m_bTracingPaused = true;
			} else {
				bReturn = false;
			}
		} else {
			bReturn = false;
		}
		return bReturn;
	}

	/**
	 * Mirrors pause: returns true only when a paused trace is set running again.
	 */
	public static boolean resume() {
		boolean bReturn = true;
		if ( true == isTracing() ) {
			if ( true == isTracingPaused() ) {
				m_bTracingPaused = false;
			} else {
				bReturn = false;
			}
		} else {
			bReturn = false;
		}
		return bReturn;
	}

	/**
	 * Read by shouldOutput on every message, so the change applies from the next message on.
	 */
	public static void setTraceOnlySetLevel( boolean bOnlySetLevel ) {
		m_bTracingOnlySetLevel = bOnlySetLevel;
	}

	public static void setTraceWithDateTimePrefix( boolean bWithDateTimePrefix ) {
		m_bTraceOutputDateTimePrefix = bWithDateTimePrefix;
	}

	public static void setTraceToConsole( boolean bToConsole ) {
		m_bTraceOutputConsole = bToConsole;
	}

	/**
	 * While tracing, the current file stream is closed before the new settings take effect, and a
	 * new stream is opened for them even if that close reported an error. When not tracing, the
	 * settings are only stored, and the file opens at begin.
	 */
	public static void setTraceToFile( boolean bToFile,
									   String strFileName,
									   boolean bUseBufferedStream ) {
		boolean bReturn = true;
		if ( true == isTracing() ) {
			if ( true == isTracingToFile() ) {
				bReturn = stopFileStream();
			}
		}
		// Passing false while tracing closes the current file, and later entries then go only to
		// the console, if that is on.
		m_bTraceOutputFile          = bToFile;
		m_strTraceOutputFilename    = strFileName;
		m_bTraceWithBufferedStream  = bUseBufferedStream;
		// startFileStream does nothing when bToFile is false, and a failed open switches file
		// output off again.
		if ( true == isTracing() ) {
			bReturn = startFileStream();
		}
	}

	/**
	 * Same filter and header as traceAt with LEVEL_TRACE.
	 */
	public static int trace( String msgString ) {
		int iTraced = NOT_TRACED;

		if ( true == shouldOutput( LEVEL_TRACE ) ) {
			iTraced = TRACED;
			msgString = TRACE_HEADER + msgString;
			traceOutput( msgString );
		}
		return iTraced;
	}

	/**
	 * The header is chosen by exact match against the named levels. Any other value, such as 450,
	 * LEVEL_LOW or LEVEL_ALL, gets the Low header. The numeric check in shouldOutput still
	 * applies, so traceAt(450, ...) prints only when the level is 450 or more. Every branch sets
	 * TRACED, so the check below holds whenever shouldOutput passed.
	 */
	public static int traceAt( int iSpecifiedLevel, String msgString ) {
		String strTraceOutput = "";
		int iTraced = NOT_TRACED;

		if ( true == shouldOutput( iSpecifiedLevel ) ) {
			if (iSpecifiedLevel == LEVEL_WARN) {
				strTraceOutput  = WARN_HEADER + msgString;
				iTraced = TRACED;
			}
			else if (iSpecifiedLevel == LEVEL_EVENT) {
				strTraceOutput  = EVENT_HEADER + msgString;
				iTraced = TRACED;
			}
			else if (iSpecifiedLevel == LEVEL_SPAWN) {
				strTraceOutput  = SPAWN_HEADER + msgString;
				iTraced = TRACED;
			}
			else if (iSpecifiedLevel == LEVEL_TRACE) {
				strTraceOutput  = TRACE_HEADER + msgString;
				iTraced = TRACED;
			}
			else if (iSpecifiedLevel == LEVEL_COM) {
				strTraceOutput  = COM_HEADER + msgString;
				iTraced = TRACED;
			}
		   else if (iSpecifiedLevel == LEVEL_MEM) {
		   	strTraceOutput  = MEM_HEADER + msgString;
		   	iTraced = TRACED;
		   }
		   else if (iSpecifiedLevel == LEVEL_CONFIG) {
		   	strTraceOutput  = CONFIG_HEADER + msgString;
		   	iTraced = TRACED;
		   }
			else {
				strTraceOutput  = LOW_HEADER + msgString;
				iTraced = TRACED;
			}
			if ( TRACED == iTraced ) {
				traceOutput( strTraceOutput );
			}
		}
		return iTraced;
	}

	public static int warn(String msgString) {
		int iTraced = NOT_TRACED;

		if ( true == shouldOutput( LEVEL_WARN ) ) {
			iTraced = TRACED;
			msgString = WARN_HEADER + msgString;
			traceOutput( msgString );
		}
		return iTraced;
	}

	/**
	 * Example with the level at 400: in normal mode warn (100) passes and traceAt(500, ...) is
	 * dropped. In set-level-only mode only messages at exactly 400 pass, so warn is dropped as
	 * well. At LEVEL_NONE, warn and every named level above zero are held back.
	 */
	private static boolean shouldOutput( int iSpecifiedLevel ) {
		boolean bOkToOutput = false;

		if ( true == isTracing() ) {
			if ( false == isTracingPaused() ) {
				if ( true == isTracingOnlySetLevel() ) {
					if ( iSpecifiedLevel == iLevel ) {
						bOkToOutput = true;
					}
				} else {
					if ( iLevel >= iSpecifiedLevel ) {
						bOkToOutput = true;
					}
				}
			}
		}
		return bOkToOutput;
	}

	/**
	 * Console and file output are independent; the date prefix uses the default Date.toString form
	 * and is applied once, so both outputs get the same text.
	 */
	private static void traceOutput( String msgString ) {
		java.util.Date          entryDate = new java.util.Date( System.currentTimeMillis() );
		String                  strTraceEntry = "";

		// if so selected, prefix string with date and time
		if ( true == isTracingWithDateTimePrefix() ) {
			strTraceEntry = entryDate.toString() + " - " + msgString;
		} else {
			strTraceEntry = msgString;
		}

		// if so selected, output to console
		if ( true == isTracingToConsole() ) {
			System.out.println( strTraceEntry );
		}

		// if so selected, output to file
		if ( true == isTracingToFile() ) {
			if ( true == isTracingWithBufferedStream() ) {
				m_streamTraceOutput.println( strTraceEntry );
				// checkError flushes the stream before testing its error flag, so each buffered
				// entry reaches the file here. A failure is only reported on standard out, never
				// thrown.
				if ( true == m_streamTraceOutput.checkError() ) {
					System.out.println( "Error: (traceOutput) cannot write"
										+ " to buffered Trace file stream: "
										+ m_strTraceOutputFilename );
				}
			} else {
				try {
					// Opening in append mode, writing one line and closing again keeps every entry
					// on disk as soon as it is written, at the cost of opening the file once per
					// message.
					java.io.PrintStream trace_output_file_ps = null;
					trace_output_file_ps = new java.io.PrintStream(
							   new java.io.BufferedOutputStream(
							   new java.io.FileOutputStream( m_strTraceOutputFilename, true ) ) );
					trace_output_file_ps.println( strTraceEntry );
					trace_output_file_ps.close();
				} catch ( Exception exception ) {
					System.out.println( "Error: (traceOutput) cannot write"
										+ " to unbuffered Trace file stream: "
										+ m_strTraceOutputFilename );
					System.out.println( "Exception:  " + exception.toString() );
				}
			}
		}
	}

	/**
	 * Only the output options and level are reset; the begun and paused flags and any open stream
	 * are left as they are.
	 */
	private static void clearTraceOptionsSettings() {
		iLevel                      = LEVEL_NONE;
		m_bTracingOnlySetLevel      = false;
		m_bTraceOutputDateTimePrefix = false;
		m_bTraceOutputConsole        = true;
		m_bTraceOutputFile           = false;
		m_bTraceWithBufferedStream   = false;
		m_strTraceOutputFilename     = null;
	}

	/**
	 * The current system properties act as defaults under the file's values, and the merged set
	 * then replaces the system properties. This lets the lookups below see either source, and
	 * makes the loaded keys visible to the whole process. If the file cannot be read, the error is
	 * printed and the lookups still find any keys already set in the system properties. The method
	 * returns true in every case.
	 */
	private static boolean loadSettingsFromPropertiesFile() {
		boolean     bReturn = true;
		Properties  localProperties = null;
		String      valueString = null;

		clearTraceOptionsSettings();

		// read the local properties file
		try {
			localProperties = new Properties( System.getProperties() );
			try ( java.io.InputStream in = new java.io.BufferedInputStream(
							new java.io.FileInputStream(
							Utilities.LOCAL_PROPERTIES ) ) ) {
				localProperties.load( in );
			}
			System.setProperties( localProperties );
		} catch( Exception ex ) {
			System.out.println( "Error: (loadSettingsFromPropertiesFile)"
								+ " reading trace values from properties file" );
		}

		// get the trace level
		if ( (valueString = System.getProperty( TRACE_KEY )) != null ) {
			// A value that is not an integer throws NumberFormatException out of this method and
			// out of begin. An out-of-range value is clamped, so 1500 becomes 1000.
			iLevel = new Integer( valueString ).intValue();
			if ( iLevel < Trace.LEVEL_NONE ) {
				iLevel = Trace.LEVEL_NONE;
			}
			if ( iLevel > Trace.LEVEL_ALL ) {
				iLevel = Trace.LEVEL_ALL;
			}
		}

		// get the "only level" property; if not set, default to false
		if ( (valueString = System.getProperty( TRACE_OUTPUT_ONLY_SET_LEVEL_KEY )) != null ) {
			// new Boolean gives true only for the text true in any letter case; anything else,
			// such as yes, gives false.
			m_bTracingOnlySetLevel = new Boolean( valueString ).booleanValue();
		}

		// get the "prefix dateTime" property; if not set, default to false
		if ( (valueString = System.getProperty( TRACE_OUTPUT_DATETIMEPREFIX_KEY )) != null ) {
			m_bTraceOutputDateTimePrefix = new Boolean( valueString ).booleanValue();
		}

		// get the "console" property; if not set, default to true
		if ( (valueString = System.getProperty( TRACE_OUTPUT_CONSOLE_KEY )) != null ) {
			m_bTraceOutputConsole = new Boolean( valueString ).booleanValue();
		}

		// get the "file" property; if not set, default to false
		if ( (valueString = System.getProperty( TRACE_OUTPUT_FILE_KEY )) != null ) {
			m_bTraceOutputFile = new Boolean( valueString ).booleanValue();
		}

		// get the "file buffered" property; if not set, default to false
		if ( (valueString = System.getProperty( TRACE_OUTPUT_FILE_BUFFERED_KEY )) != null ) {
			m_bTraceWithBufferedStream = new Boolean( valueString ).booleanValue();
		}

		// get the "filename" property; if not set, default to null
		if ( (valueString = System.getProperty( TRACE_OUTPUT_FILE_FILENAME_KEY )) != null ) {
			m_strTraceOutputFilename = new String( valueString );
		}

		return bReturn;
	}

	/**
	 * Returns true without doing anything when file output is off. On any open failure it switches
	 * file output off, prints the error and returns false.
	 */
	private static boolean startFileStream() {
		boolean bReturn = true;

		if ( true == m_bTraceOutputFile ) {
			if ( true == m_bTraceWithBufferedStream ) {
				try {
					// FileOutputStream without the append flag truncates an existing file, so each
					// begin starts an empty trace file.
					m_streamTraceOutput = new java.io.PrintStream(
										new java.io.BufferedOutputStream(
										new java.io.FileOutputStream( m_strTraceOutputFilename ) ) );
					if ( true == m_streamTraceOutput.checkError() ) {
						bReturn = false;
						m_bTraceOutputFile = false;
						System.out.println( "Error: (startFileStream) cannot open"
											+ " Trace file stream: "
											+ m_strTraceOutputFilename );
					}
				} catch ( Exception startFileException ) {
					bReturn = false;
					m_bTraceOutputFile = false;
					System.out.println( "Error: (startFileStream) cannot open"
										+ " Trace file stream: "
										+ m_strTraceOutputFilename );
				}
			} else {
				m_streamTraceOutput = null;
				try {
					// Deleting and recreating the file empties it, since traceOutput later only
					// appends. A null file name makes File throw NullPointerException, which is
					// caught and reported here as a failure.
					java.io.File localTraceFile = new java.io.File( m_strTraceOutputFilename );
					if ( true == localTraceFile.exists() ) {
						localTraceFile.delete();
					}
					localTraceFile.createNewFile();
				} catch ( Exception startFileException ) {
					bReturn = false;
					m_bTraceOutputFile = false;
					System.out.println( "Error: (startFileStream) cannot truncate"
										+ " Trace file stream: "
										+ m_strTraceOutputFilename );
				}
			}
		}
		return bReturn;
	}

	/**
	 * Closes the kept stream when there is one. In every case it clears m_bTraceOutputFile, which
	 * end and setTraceToFile rely on. It returns false only when the close leaves the stream in an
	 * error state.
	 */
	private static boolean stopFileStream() {
		boolean bReturn = true;

		// the buffered stream is only open when file output was started
		if ( ( true == m_bTraceWithBufferedStream ) && ( m_streamTraceOutput != null ) ) {
			m_streamTraceOutput.close();
			if ( true == m_streamTraceOutput.checkError() ) {
				bReturn = false;
				System.out.println( "Error: (stopFileStream) cannot close"
									+ " Trace file stream: "
									+ m_strTraceOutputFilename );
			}
			m_bTraceOutputFile = false;
			m_streamTraceOutput = null;
		} else {
			m_bTraceOutputFile = false;
		}
		return bReturn;
	}

	/**
	 * All state is static, so this runs only for a Trace object that was created and then
	 * collected; it closes the shared stream all the same.
	 */
	protected void finalize() throws Throwable {
		stopFileStream();
		System.out.println( "NOTE: (Trace.finalize) invoked" );
		super.finalize();
	}
}
