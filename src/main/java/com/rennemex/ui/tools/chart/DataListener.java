package com.rennemex.ui.tools.chart;

import java.util.EventListener;

/**
 * Told when a ChartData has rolled its data.
 */
public interface DataListener extends EventListener
{
    public void dataChanged();
}
