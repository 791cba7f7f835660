package com.rennemex.util;

/**
 * Takes the command lines that a second start forwards through SingleInstance.
 */
public interface CommandInterpreter
{
    /**
     * @param command The second start's arguments, joined by spaces.
     * @return Whether the command was taken.
     */
    public boolean processCommand(String command);
}
