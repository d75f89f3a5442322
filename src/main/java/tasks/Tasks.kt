package tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits for completion of task without blocking the thread and returns resulting value or throws exception if the
 * task was cancelled or completed with exception.
 */
suspend fun <T> Task<T>.await(): T = awaitInternal(null)

/**
 * The inner implementation of [await].
 *
 * @param cts [CancellationTokenSource] that will be notified on coroutine cancellation.
 */
private suspend fun <T> Task<T>.awaitInternal(cts: CancellationTokenSource?): T = when {
    // A finished task is answered without suspending. Its exception is checked before
    // cancellation, so a failure wins over a cancel.
    isComplete -> {
        val e = exception
        if (e == null) {
            if (isCanceled) throw CancellationException("Task $this was cancelled normally.") else result
        } else {
            throw e
        }
    }

    else -> suspendCancellableCoroutine { cont ->
        addOnCompleteListener(DirectExecutor) {
            val e = it.exception
            if (e == null) {
                // A cancelled task cancels the coroutine instead of resuming it, so the caller
                // sees a CancellationException.
                if (it.isCanceled) cont.cancel() else cont.resume(it.result)
            } else {
                cont.resumeWithException(e)
            }
        }

        // cts is null when called from await, so cancelling the coroutine leaves the task running.
        if (cts != null) {
            cont.invokeOnCancellation {
                cts.cancel()
            }
        }
    }
}
