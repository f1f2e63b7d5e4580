/*
 * Runs launch with withContext, and cancel on a job's context, on real dispatchers, and waits on
 * futures with timeouts, so a failure shows up within ten seconds instead of hanging.
 */
package kotlinx.coroutines

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** launch, withContext and cancel compile to calls of the project's BuildersKt and JobKt. */
@OptIn(DelicateCoroutinesApi::class)
class CoroutineFacadesTest {
    @Test
    fun launchAndWithContextRun() {
        val done = CompletableFuture<String>()
        GlobalScope.launch(Dispatchers.IO) {
            done.complete(withContext(Dispatchers.Default) { "ran" })
        }
        assertEquals("ran", done.get(10, TimeUnit.SECONDS))
    }

    @Test
    fun cancelCancelsTheJobOfAContext() {
        val started = CountDownLatch(1)
        val job = GlobalScope.launch(Dispatchers.IO) {
            // The latch ensures the coroutine has started before it is cancelled, and the
            // one-minute delay keeps it running until then.
            started.countDown()
            delay(60_000)
        }
        started.await()
        (job as CoroutineContext).cancel()
        val cause = CompletableFuture<Throwable?>()
        job.invokeOnCompletion { cause.complete(it) }
        assertTrue(cause.get(10, TimeUnit.SECONDS) is CancellationException)
    }
}
