package com.rennemex.ui.tools.chart;

import java.util.EventListener;

/**
 * Told when a trace's colour, style or visibility changes.
 */
public interface TraceSettingsListener extends EventListener
{
    public void settingsChanged(ChartTrace trace);
}
