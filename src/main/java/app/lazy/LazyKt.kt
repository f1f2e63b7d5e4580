package app.lazy

/** Creates a lazy value without any synchronization. */
fun <T> lazy(initializer: () -> T): Lazy<T> =
    kotlin.lazy(LazyThreadSafetyMode.NONE, initializer)
