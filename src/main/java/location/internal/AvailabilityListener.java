/*
 * Bridges an asynchronous LocationAvailability task to a thread waiting on a CountDownLatch: a
 * successful result is stored in the shared AtomicReference, then the latch is released.
 */
package location.internal;

import com.google.android.gms.location.LocationAvailability;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import tasks.PendingTask;
import tasks.TaskListener;

final class AvailabilityListener implements TaskListener {

    private final AtomicReference result;
    private final CountDownLatch latch;

    @Override
    public final void onTaskComplete(PendingTask task) {
        if (task.succeeded()) {
            result.set((LocationAvailability) task.getResult());
        }

        // Counted down on every outcome, so a waiter wakes even when the task failed or was
        // cancelled; in those cases the reference is not written.
        latch.countDown();
    }

    AvailabilityListener(AtomicReference result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }
}
