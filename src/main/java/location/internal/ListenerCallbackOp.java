/*
 * Listener operation that settles a CompletionSource with the operation context's outcome through
 * TaskCompletion.complete. On cancellation it calls the CancelHandler, which may throw
 * RemoteException.
 */
package location.internal;

import android.os.RemoteException;

import common.TaskCompletion;
import locationapi.CancelHandler;
import tasks.CompletionSource;

final class ListenerCallbackOp extends ListenerOperation {

    final CompletionSource completionSource;
    final CancelHandler callback;

    ListenerCallbackOp(CompletionSource completionSource, CancelHandler callback) {
        this.completionSource = completionSource;
        this.callback = callback;
    }

    @Override
    public final void execute(OperationContext context) {
        TaskCompletion.complete(context.getOutcome(), completionSource);
    }

    @Override
    public final void onCancel() throws RemoteException {
        callback.cancel();
    }
}
