/*
 * Plain JUnit tests of Pager's page cursor. A new pager is expected to give "&page=1"; after one
 * passPage and changeLimit(20) it should give "&page=2&limit=20". hasNextPage is expected to turn
 * false on the last page and after reset().
 */
package com.daltelin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PagerTest {

    @Test
    public void pageStringNamesThePageAndTheLimitOnceSet() {
        Pager pager = new Pager();
        assertEquals("&page=1", pager.getPageString());

        pager.setTotalPages(3);
        pager.passPage();
        pager.changeLimit(20);
        assertEquals("&page=2&limit=20", pager.getPageString());
    }

    @Test
    public void pagesEndAtTheTotalAndStartOverOnReset() {
        Pager pager = new Pager();
        // Before setTotalPages there is expected to be no next page, even on page 1.
        assertFalse(pager.hasNextPage());

        pager.setTotalPages(2);
        assertTrue(pager.hasNextPage());
        pager.passPage();
        assertEquals(2, pager.getThisPage());
        assertFalse(pager.hasNextPage());

        // After reset() the page is back to 1, and hasNextPage is expected to be false again
        // although a total of 2 was set before.
        pager.reset();
        assertEquals(1, pager.getThisPage());
        assertFalse(pager.hasNextPage());
    }
}
