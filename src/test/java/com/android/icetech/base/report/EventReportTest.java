/*
 * Checks report upload. A page record put into ReportManager is first counted as kept. Then the
 * report service is started as the main screen starts it and run through StartedServices, and the
 * test waits until the store reads back as cleared. stop() destroys the service after the test.
 */
package com.android.icetech.base.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.android.ellerix.base.report.entry.SelectPageReportEnum;
import com.android.ellerix.base.report.service.HandlerReportService;
import com.android.icetech.base.StartedServices;
import com.android.icetech.base.manager.ParkInfoManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Records the screens keep reach the server on the report service's first poll and leave the device. */
@RunWith(RobolectricTestRunner.class)
public class EventReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StartedServices services = new StartedServices();

    @After
    public void stop() {
        services.destroyAll();
    }

    @Test
    public void keptRecordsArePostedAndThenCleared() {
        ReportManager.INSTANCE.initReportManager(app); // at privacy consent
        // Any records left from earlier runs are removed, so the count below is exactly the one
        // record put next.
        ReportManager.INSTANCE.removeReportData(); // nothing kept from before
        ParkInfoManager.getInstance().setAccessToken("seed-token-admin01");
        ReportManager.INSTANCE.put(SelectPageReportEnum.Companion.create("SELECT_ANSWER_CALL", "8001"));
        // The main looper is drained so any work queued by put has run before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ReportManager.INSTANCE.fetchReportData().size());

        app.startService(new Intent(app, HandlerReportService.class)); // as the main screen does
        services.run(HandlerReportService.class);
        // The wait ends only when fetchReportData returns null, not an empty list. It gives up
        // after 1000 rounds of idling plus a 10 ms sleep.
        StartedServices.await("the report's answer", () -> ReportManager.INSTANCE.fetchReportData() == null);
    }
}
