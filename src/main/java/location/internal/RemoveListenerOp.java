/*
 * Listener operation that completes a CompletionSource with the context's outcome, passing the
 * listener it holds as the result value. Cancelling it has no effect.
 */
package location.internal;

import common.TaskCompletion;
import tasks.CompletionSource;

final class RemoveListenerOp extends ListenerOperation {

    final Object listener;
    final CompletionSource completionSource;

    RemoveListenerOp(Object listener, CompletionSource completionSource) {
        this.listener = listener;
        this.completionSource = completionSource;
    }

    @Override
    public final void execute(OperationContext context) {
        TaskCompletion.completeWithResult(context.getOutcome(), listener, completionSource);
    }

    @Override
    public final void onCancel() {
    }
}
