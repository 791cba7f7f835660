package com.rennemex.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base of the event, alarm and host logs: one text file, opened read-write, that the subclasses
 * read and write a line per entry.
 */
public abstract class EntryManager
{
    protected RandomAccessFile m_file = null;
    protected boolean m_open = false;
    protected boolean m_enabled = true;
    protected Vector entryVector = new Vector();

    /**
     * Opens the given file, creating it when it is missing.
     *
     * @param fileName The log file's name.
     * @return Whether the file could be opened.
     */
    public synchronized boolean open(String fileName)
    {
        Trace.traceAt(Trace.LEVEL_TRACE, "In EntryManager.open(" + fileName + ")");

        try
        {
            if (m_file != null)
            {
                m_file.close();
            }
            m_file = new RandomAccessFile(fileName, "rw");
            m_open = true;
        }
        catch (IOException ex)
        {
            Trace.warn("Open of " + fileName + " failed.  Exception " + ex.toString() + ".");
            m_file = null;
            m_open = false;
        }

        Trace.traceAt(Trace.LEVEL_TRACE, "Out EntryManager.open.  Returns:  " + m_open + ".");
        return m_open;
    }

    /**
     * Empties the file.
     */
    public synchronized void truncate()
    {
        if (m_open)
        {
            try
            {
                m_file.setLength(0);
            }
            catch (IOException ex)
            {
                Trace.warn("Truncate failed.  Exception " + ex.toString() + ".");
            }
        }
    }

    /**
     * Reads a line's description, which runs up to its last token. Tokens beyond the line's field
     * count come from commas in the description, so they are joined back with commas.
     */
    protected static String readDescription(StringTokenizer tokenizer)
    {
        String description = tokenizer.nextToken();
        while (tokenizer.countTokens() > 1)
            description += "," + tokenizer.nextToken();
        return description.trim();
    }
}
