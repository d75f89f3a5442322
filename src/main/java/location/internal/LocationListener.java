/*
 * The same latch bridge as AvailabilityListener, but for a Location task. A successful result goes
 * into the shared AtomicReference, and afterwards the latch is counted down on every outcome.
 */
package location.internal;

import android.location.Location;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import tasks.PendingTask;
import tasks.TaskListener;

final class LocationListener implements TaskListener {

    private final AtomicReference result;
    private final CountDownLatch latch;

    @Override
    public final void onTaskComplete(PendingTask task) {
        // On failure or cancellation the reference is left as it was, so a waiter reads whatever
        // it held before.
        if (task.succeeded()) {
            result.set((Location) task.getResult());
        }

        latch.countDown();
    }

    LocationListener(AtomicReference result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }
}
