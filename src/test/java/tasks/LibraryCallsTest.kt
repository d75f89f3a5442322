/*
 * Checks the await extension on Play services tasks for a result, a failure and a cancel, then
 * Strings.lenientFormat and TimeFormatter's duration text.
 */
package tasks

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import location.internal.Strings
import location.internal.TimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CancellationException

class LibraryCallsTest {

    @Test
    fun awaitReturnsResultOfPendingTaskAndRethrowsFailure() = runBlocking {
        val source = TaskCompletionSource<String>()
        // async under runBlocking runs on the test thread, and await suspends there until the
        // other thread completes the task.
        val pending = async { source.task.await() }
        Thread { source.setResult("done") }.start()
        assertEquals("done", pending.await())

        val failure = IllegalStateException("x")
        // The exception the task failed with is rethrown as it is, not wrapped.
        assertEquals(failure, runCatching { Tasks.forException<String>(failure).await() }.exceptionOrNull())
        assertTrue(runCatching { Tasks.forCanceled<String>().await() }.exceptionOrNull() is CancellationException)
    }

    @Test
    fun lenientFormatAppendsSurplusArguments() {
        // The single %s takes 1, and the arguments left over, 2 and null, are appended in
        // brackets.
        assertEquals("a 1 b [2, null]", Strings.lenientFormat("a %s b", 1, 2, null))
        assertEquals("%s and %s", Strings.lenientFormat("%s and %s"))
    }

    @Test
    fun durationSkipsZeroUnits() {
        // 90061001 = 86400000 + 3600000 + 60000 + 1000 + 1, one of each unit.
        assertEquals("1d1h1m1s1ms", TimeFormatter.formatDuration(90061001L))
        // A negative duration gets a leading minus, and its zero minutes, seconds and milliseconds
        // are left out.
        assertEquals("-1h", TimeFormatter.formatDuration(-3600000L))
        assertEquals("0s", TimeFormatter.formatDuration(0L))
        assertEquals("-1", TimeFormatter.formatDateTime(-1L))
    }
}
