/*
 * Tests the tracker's counting and its report. Each trackMissing and trackNull call adds to the
 * patched count, while trackComplain does not. The report groups names by domain in alphabetical
 * order, puts names without a domain under minecraft, and shows how often each was requested.
 * Complaints alone still give the no-missing message.
 */
package com.briterix.texturefix.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briterix.texturefix.Host;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.class)
public class MissingTextureTrackerTest {

    private final MissingTextureTracker tracker = MissingTextureTracker.INSTANCE;

    private String report() throws Exception {
        return Host.capture(tracker::dumpReport);
    }

    @Test
    public void patchedCountsEveryHitAndNullButNoComplaint() {
        tracker.trackMissing("mymod:gone");
        tracker.trackMissing("mymod:gone");
        tracker.trackMissing("othermod:lost");
        tracker.trackNull();
        tracker.trackComplain(null);
        // Three missing hits plus one null make 4; the complaint adds nothing.
        assertEquals(4, tracker.getPatchedCount());
    }

    @Test
    public void reportGroupsNamesByDomainInOrderWithHits() throws Exception {
        tracker.trackMissing("zeta:gone");
        tracker.trackMissing("zeta:gone");
        tracker.trackMissing("plain");
        tracker.trackMissing("alpha:lost");
        String out = report();
        assertTrue(out, out.indexOf("[alpha] 1 missing") < out.indexOf("[minecraft] 1 missing"));
        assertTrue(out, out.indexOf("[minecraft] 1 missing") < out.indexOf("[zeta] 1 missing"));
        // zeta:gone was tracked twice, so it appears once with its count of 2.
        assertTrue(out, out.contains("-> zeta:gone (requested 2x)"));
    }

    @Test
    public void complaintsAloneReportNothingMissing() throws Exception {
        tracker.trackComplain(null);
        assertTrue(report().contains("No missing textures detected"));
    }
}
