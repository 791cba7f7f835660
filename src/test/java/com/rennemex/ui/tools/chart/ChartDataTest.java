/*
 * Checks `ChartData`, which holds a fixed number of traces, each with a fixed number of points. It
 * rolls values and labels along as new ones arrive, and it passes trace setting changes on to its
 * listeners. `rolls` and `changed` collect what those listeners receive.
 */
package com.rennemex.ui.tools.chart;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChartDataTest
{
    int rolls;
    final List<ChartTrace> changed = new ArrayList<ChartTrace>();

    @Test
    public void rolledDataAndLabelsComeBackOldestFirstWithOneNoticePerRoll()
    {
        // 2 traces of 4 points each.
        ChartData data = new ChartData(2, 4);
        data.addDataListener(() -> rolls++);
        for (int v = 1; v <= 5; v++)
        {
            // A value set twice before a roll keeps the later one, v.
            data.setData(0, 0);
            data.setData(0, v);
            data.setData(1, 10 * v);
            data.rollData();
            data.addLabel("L" + v);
        }
        assertEquals(5, rolls);
        for (int i = 0; i < 4; i++)
        {
            // Five rolls into four slots drop the first sample, so index 0 holds v = 2 and the
            // values run oldest first.
            assertEquals(i + 2, data.getData(0, i), 0.0);
            assertEquals(10 * (i + 2), data.getData(1, i), 0.0);
            assertEquals("L" + (i + 2), data.getLabel(i));
        }
    }

    @Test
    public void traceSettingChangesReachTheChartDataListeners()
    {
        ChartData data = new ChartData(2, 4);
        data.addTraceSettingsListener(trace -> changed.add(trace));
        ChartTrace t0 = data.getTrace(0), t1 = data.getTrace(1);
        t1.setColor(Color.red);
        // Clearing the colour to null sends no notice, and style 99 sends one but falls back to
        // `SOLID_LINE`, which gives the order t1, t0, t0, t1.
        t1.setColor(null);
        t0.setStyle(ChartTrace.DASHED_LINE);
        t0.setStyle(99);
        t1.setVisible(false);
        assertEquals(Arrays.asList(t1, t0, t0, t1), changed);
        assertEquals(ChartTrace.SOLID_LINE, t0.getStyle());
    }

    @Test
    public void negativeSizesThrow()
    {
        // A negative trace count and a negative point count are each rejected.
        for (int[] size : new int[][] { { -1, 4 }, { 2, -1 } })
        {
            try
            {
                new ChartData(size[0], size[1]);
                fail();
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }
}
