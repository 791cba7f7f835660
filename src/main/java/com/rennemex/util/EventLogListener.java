package com.rennemex.util;

/**
 * Told of each event that EventManager logs, on the Swing event thread.
 */
public interface EventLogListener
{
    public void eventLogged(EventEntry event);
}
