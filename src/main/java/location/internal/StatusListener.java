/*
 * Turns a finished PendingTask into one call on a StatusCompleter. It checks success first, then
 * cancellation, then the task's exception.
 */
package location.internal;

import com.google.android.gms.common.api.Status;

import common.StatusCompleter;
import errors.StatusException;
import tasks.PendingTask;
import tasks.TaskListener;

final class StatusListener implements TaskListener {

    private final StatusCompleter completer;

    @Override
    public final void onTaskComplete(PendingTask task) {
        StatusCompleter completer = this.completer;
        if (task.succeeded()) {
            completer.succeed(Status.f);
        } else if (task.wasCanceled()) {
            completer.fail(Status.j);
        } else {
            Exception exception = task.getException();
            // A StatusException already carries a Status, so that Status is passed through
            // unchanged. Any other exception, including a null one, falls back to a Status
            // constant.
            if (exception instanceof StatusException) {
                completer.fail(((StatusException) exception).getStatus());
            } else {
                completer.fail(Status.h);
            }
        }
    }

    StatusListener(StatusCompleter completer) {
        this.completer = completer;
    }
}
