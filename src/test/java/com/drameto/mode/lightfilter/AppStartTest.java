/*
 * Checks that a launch through AppHost creates FilterService and binds it to FilterActivity as the
 * same instance, leaves the filter switch on, and attaches the overlay view to a window.
 */
package com.drameto.mode.lightfilter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchBindsFilterServiceAndAttachesTheOverlay() {
        AppHost host = new AppHost();
        FilterActivity screen = host.launch();
        FilterService service = host.service(FilterService.class);
        assertNotNull(service);
        assertTrue(screen.mBound);
        assertSame(service, screen.fservice);
        assertTrue(screen.setOn.isChecked());
        assertTrue(service.mOverlayView.isAttachedToWindow());
    }
}
