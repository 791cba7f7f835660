/*
 * Checks how the log printables split rows into pages and how each page renders. `pages` drives a
 * printable through a `QPageable`, as a `PrinterJob` would, until `print` stops answering
 * `PAGE_EXISTS`. `image` renders one page into a 612 by 792 RGB buffer so pages can be compared
 * pixel by pixel. Both helpers use the same `PageFormat`: the default `Paper` with 16-point
 * margins on every side.
 */
package com.rennemex.ui.tools;

import static org.junit.Assert.*;

import com.rennemex.util.AlarmEntry;
import com.rennemex.util.EventEntry;
import com.rennemex.util.QPageable;
import com.rennemex.util.QPrintable;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class LogPrintableTest
{
    /**
     * Builds n events one second apart with distinct descriptions; the second constructor argument
     * cycles through 0, 1, 2.
     */
    static EventEntry[] events(int n)
    {
        EventEntry[] e = new EventEntry[n];
        for (int i = 0; i < n; i++)
        {
            e[i] = new EventEntry(0, i % 3, new Date(1000L * i), "event " + i);
        }
        return e;
    }

    static PageFormat format()
    {
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        // The default `Paper` is 612 by 792 points, so 16-point margins leave a 580 by 760
        // imageable area, the height the row-count checks below depend on.
        paper.setImageableArea(16, 16, paper.getWidth() - 32, paper.getHeight() - 32);
        format.setPaper(paper);
        return format;
    }

    static int[] image(QPrintable p, int page)
    {
        // The buffer is the same size as the paper, so the whole page lands in it.
        BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        p.print(img.createGraphics(), format(), page);
        // For `TYPE_INT_RGB` the raster is backed by a `DataBufferInt`, so the cast holds and the
        // array is the raw pixel data.
        return ((DataBufferInt)img.getRaster().getDataBuffer()).getData();
    }

    /** Prints through a QPageable as the log dialogs' PrinterJob does; returns the page count. */
    static int pages(QPrintable p) throws Exception
    {
        PageFormat f = format();
        QPageable pageable = new QPageable(p, f);
        int page = 0;
        // Each page is printed into a fresh image; while a page exists, the pageable must hand
        // back the same printable and format for the next index. The first index that does not
        // print is the count: with 100 events pages 0 and 1 exist, page 2 does not, and 2 is
        // returned.
        while (pageable.getPrintable(page).print(new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB).createGraphics(),
            pageable.getPageFormat(page), page) == Printable.PAGE_EXISTS)
        {
            assertSame(p, pageable.getPrintable(++page));
            assertSame(f, pageable.getPageFormat(page));
        }
        return page;
    }

    @Test
    public void pagesLastWhileRowsRemainAndAnEmptyLogHasItsHeaderPage() throws Exception
    {
        assertEquals(2, pages(new EventsPrintable(events(100))));
        AlarmEntry[] alarms = new AlarmEntry[100];
        for (int i = 0; i < alarms.length; i++)
        {
            alarms[i] = new AlarmEntry(new Date(), "host", "id" + i, i % 5, "alarm " + i, i % 3);
        }
        assertEquals(2, pages(new AlarmsPrintable(alarms)));
        // A null entry array still prints one page, the header page.
        assertEquals(1, pages(new AlarmsPrintable(null)));
        assertEquals(1, pages(new EventsPrintable(null)));
        // 60 rows fill the 760-point imageable area
        assertEquals(1, pages(new EventsPrintable(events(60))));
        // One row past a full page needs a second page.
        assertEquals(2, pages(new EventsPrintable(events(61))));
    }

    @Test
    public void aPagePrintsTheSameAgainAndOutOfOrder()
    {
        QPrintable p = new EventsPrintable(events(100));
        int[] first = image(p, 1);
        int[] other = image(p, 0);
        // Printing page 1 again after page 0 gives identical pixels, so no state from an earlier
        // page carries into a later one.
        assertTrue(Arrays.equals(first, image(p, 1)));
        assertFalse(Arrays.equals(first, other));
    }
}
