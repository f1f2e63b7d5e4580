/*
 * Checks that OooOO0O.OooO00o in every LazyThreadSafetyMode, and app.lazy.lazy, leave their
 * initializer alone until the first read and then run it once, and that SYNCHRONIZED also runs it
 * once across threads.
 */
package OooO0OO

import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Test

class LazyValuesTest {
    @Test
    fun eachModeComputesOnceOnFirstRead() {
        for (mode in LazyThreadSafetyMode.values()) {
            var calls = 0
            // The initializer returns the incremented counter, so reading 1 twice shows it ran
            // exactly once.
            val value = OooOO0O.OooO00o(mode) { ++calls }
            assertEquals(0, calls)
            assertEquals(1, value.value)
            assertEquals(1, value.value)
        }
        var calls = 0
        val plain = app.lazy.lazy { ++calls }
        assertEquals(0, calls)
        assertEquals(1, plain.value)
        assertEquals(1, plain.value)
    }

    @Test
    fun synchronizedComputesOnceAcrossThreads() {
        val calls = AtomicInteger()
        val start = CountDownLatch(1)
        // The 50 ms sleep keeps the first reader inside the initializer while the others arrive.
        val value = OooOO0O.OooO00o(LazyThreadSafetyMode.SYNCHRONIZED) { Thread.sleep(50); calls.incrementAndGet() }
        val readers = List(4) { thread { start.await(); value.value } }
        start.countDown()
        readers.forEach { it.join() }
        assertEquals(1, calls.get())
    }
}
