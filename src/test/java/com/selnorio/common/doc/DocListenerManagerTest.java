/*
 * Drives DefaultDocListener through DocListenerManager, and also by direct activityPerformed
 * calls, with fixed sequences of numbered DocEvents. It checks the page totals, distinct printed
 * pages, converted pages and failed documents that the listener hands to its subclass hooks.
 * Counter overrides those hooks to record what they receive. The second test reuses one listener
 * for two jobs, so any state left over from the first job would change the second job's results.
 */
package com.selnorio.common.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DocListenerManagerTest {

    /** The caller's part: a listener that keeps what DefaultDocListener hands it. */
    static class Counter extends DefaultDocListener {
        /**
         * Each hook stores the latest count it is handed rather than adding to it, so the
         * assertions see the listener's own running figure.
         */
        int printed;
        int converted;
        int finished;
        List<Object> failedAtFinish;

        protected void pagePrinted(DocEvent evt, int pageCount) {
            printed = pageCount;
        }

        protected void pageConverted(DocEvent evt, int pageCount) {
            converted = pageCount;
        }

        protected void jobFinished(DocEvent evt) {
            finished++;
            // The list is copied at this moment because the test later checks that the listener's
            // own failed list has been emptied once the job has finished.
            failedAtFinish = new ArrayList<Object>(getFailedDocs());
        }
    }

    private static DocEvent render(int page, String reason, String info) {
        // Every rendering event in these tests has type 2 and no source; only the page index,
        // reason and info vary.
        return new DocEvent(null, 2, page, reason, info);
    }

    @Test
    void countsPagesAndFailedDocumentsOfAJob() {
        Counter counter = new Counter();
        DocListenerManager manager = new DocListenerManager();
        manager.addDocListener(counter);
        // Adding the same listener twice registers it once, as the count of 1 shows; otherwise
        // each event would reach the counter twice.
        manager.addDocListener(counter);
        assertEquals(1, manager.getDocListenerCount());

        manager.notifyDocListeners(new DocEvent(List.of("a.pdf", "b.pdf"), 26, -1, "job"));
        manager.notifyDocListeners(new DocEvent("a.pdf", 4, 3, null));
        manager.notifyDocListeners(new DocEvent("b.pdf", 4, 2, null));
        // The two page-count events carry 3 and 2, so the job total is 5.
        assertEquals(5, counter.getTotalPageCount());

        // A page printed twice over counts once.
        for (int page : new int[] {0, 0, 1}) {
            manager.notifyDocListeners(render(page, "PageRenderingReasonPrinting", null));
        }
        // Pages 0, 0 and 1 are two distinct pages, so the printed count is 2 rather than 3.
        assertEquals(2, counter.printed);

        manager.notifyDocListeners(new DocEvent("c.pdf", 24, -1, "broken"));
        manager.notifyDocListeners(new DocEvent(null, 30, -1, null));
        // The finishing event is sent twice, but the hook must run only once; afterwards the
        // failed list is empty and the page total is back to 0.
        manager.notifyDocListeners(new DocEvent(null, 30, -1, null));
        assertEquals(1, counter.finished);
        assertEquals(List.of("c.pdf"), counter.failedAtFinish);
        assertTrue(counter.getFailedDocs().isEmpty());
        assertEquals(0, counter.getTotalPageCount());
    }

    @Test
    void aSecondJobPrintsAndFinishesLikeTheFirst() {
        Counter counter = new Counter();
        for (int job = 1; job <= 2; job++) {
            // printed is reset by hand because Counter keeps its value between jobs; finished is
            // not reset, so it must equal the job number.
            counter.printed = 0;
            counter.activityPerformed(new DocEvent(List.of("a.pdf"), 26, -1, "job"));
            counter.activityPerformed(new DocEvent(null, 21, 1, null));
            counter.activityPerformed(render(0, "PageRenderingReasonPrinting", null));
            counter.activityPerformed(new DocEvent(null, 30, 1, null));
            assertEquals(1, counter.printed);
            assertEquals(job, counter.finished);
        }
    }

    @Test
    void postScriptConversionCountsEverySecondRendering() {
        Counter counter = new Counter();
        for (int i = 0; i < 4; i++) {
            // i / 2 gives pages 0, 0, 1, 1, so each PostScript page is rendered twice and four
            // renderings count as 2 converted pages.
            counter.activityPerformed(render(i / 2, "PageRenderingReasonDataConversion", "PS"));
        }
        assertEquals(2, counter.converted);
        // With PNG info, the single rendering of page 2 counts at once, which brings the total to
        // 3.
        counter.activityPerformed(render(2, "PageRenderingReasonDataConversion", "PNG"));
        assertEquals(3, counter.converted);
    }
}
