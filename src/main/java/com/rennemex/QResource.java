/*
 * Holds the suite's strings and shared objects as key-value pairs for a ListResourceBundle, which
 * reads them through getContents when it first needs a lookup. The keys fall into five groups:
 * property names, log file names and layout, option values, severity and device type labels, and
 * user interface text. The date_formatter and long_date entries are live objects rather than text,
 * so whoever reads them gets the very instances built here when the class loads.
 */
package com.rennemex;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ListResourceBundle;

/**
 * The suite's strings, read through QConstants. A list bundle, since date_formatter and long_date
 * are objects.
 */
public class QResource extends ListResourceBundle
{
    /**
     * ListResourceBundle needs a non-null key and value in every pair. A key that appears twice
     * keeps its later value. "_t_n_r_" splits on commas as well as on tab and line breaks.
     * "tab_delims" leaves the comma out, so it keeps commas inside a field.
     */
    private static final Object[][] CONTENTS =
    {
        // property names
        { "node_browser_location", "node.browser.location" },
        { "iexplore_exe", "xdg-open" },
        { "warn_display_key", "node.warning.display" },
        { "node_option_warning_persist_enable", "node.option.warning.persist.enable" },
        { "node_option_config_change_persist_enable", "node.option.config.change.persist.enable" },
        { "node_alarm_log_size", "node.alarm.log.size" },
        { "node_log_size", "node.log.size" },
        { "node_log", "node.log" },
        { "node_log_warning", "node.log.warning" },
        { "node_option_logs_sort_accending", "node.option.logs.sort.accending" },

        // log files and their layout
        { "alarms_txt", "alarms.txt" },
        { "events_txt", "events.txt" },
        { "hosts_txt", "hosts.txt" },
        { "line_separator", "line.separator" },
        { "_t_n_r_", "\t\n\r," },
        { "tab_delims", "\t\n\r" },
        // Has no comma or tab, since the logs split their fields on them.
        { "date_formatter", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss") },
        { "long_date", new GregorianCalendar(2000, Calendar.DECEMBER, 28, 20, 58, 58).getTime() },

        // option values
        { "true", "true" },
        { "false", "false" },
        { "config_alarm_auto", "auto" },
        { "config_alarm_confirm", "confirm" },
        { "config_alarm_ignore", "ignore" },

        // severities and types
        { "info_alarm", "Informational" },
        { "warning_alarm", "Warning" },
        { "bad_alarm", "Bad" },
        { "unknown_alarm", "Unknown" },
        { "Invalid_Event", "Invalid Event:" },
        { "hba", "HBA" },
        { "fibre_switch", "Fibre Switch" },
        { "infiniband", "InfiniBand Switch" },
        { "raid", "RAID" },
        { "application", "Application" },

        // user interface
        { "version", "Version 1.0" },
        { "OK", "OK" },
        { "Cancel", "Cancel" },
        { "Apply", "Apply" },
        { "Clear", "Clear" },
        { "Close", "Close" },
        { "Next", "Next" },
        { "Previous", "Previous" },
        { "Connect", "Connect" },
        { "Enter_Host_Name_or_IP", "Enter Host Name or IP Address:" },
        { "sort_ascend", "Sort Ascending" },
        { "sort_descend", "Sort Descending" },
        { "Event_Log_Name", "Event Log" },
        { "event_hdr_type", "Type" },
        { "event_hdr_time", "Date/Time" },
        { "event_hdr_message", "Message" },
        { "event_details", "Event Details" },
        { "clear_events_title", "Clear Event Log" },
        { "clear_events_msg", "Remove all events from the log?" },
        { "Alarm_Log", "Alarm Log" },
        { "alarm_hdr_time", "Date/Time" },
        { "alarm_hdr_name", "Host Name" },
        { "alarm_hdr_id", "Device ID" },
        { "alarm_hdr_app", "Application" },
        { "alarm_hdr_desc", "Description" },
        { "alarm_hdr_severity", "Severity" },
        { "alarm_details", "Alarm Details" },
        { "clear_alarms_title", "Clear Alarm Log" },
        { "clear_alarms_msg", "Remove these alarms from the log?" },
        { "print_failed_title", "Print Failed" },
    };

    /**
     * ListResourceBundle calls this once, when it builds its lookup table, not once for each key.
     * Entries added to the array after that point are not seen.
     */
    protected Object[][] getContents()
    {
        // Returns the shared static array itself rather than a copy.
        return CONTENTS;
    }
}
