package `is`.quamerio.campybara

import stubs.server.StubServer
import java.util.function.Consumer

/**
 * One stand-in server for the whole test JVM, with the app pointed at it. Robolectric loads the
 * test classes again in its own class loader, so the server is shared through the system
 * properties rather than through this object.
 */
object TestBackend {
    @Suppress("UNCHECKED_CAST")
    private val running = System.getProperties().computeIfAbsent("campybara.test.backend") {
        val server = StubServer().start()
        System.setProperty("campybara.apiBaseUrl", server.baseUrl)
        System.setProperty("campybara.kpUrl", server.kpUrl)
        Consumer<Boolean> { up -> if (up) server.start() else server.stop() }
    } as Consumer<Boolean>

    /** Points the app at the server; call before the app's network is first used. */
    fun start() = Unit

    /** Runs [block] with the server down, then brings it back on the same port. */
    fun <T> down(block: () -> T): T {
        running.accept(false)
        try {
            return block()
        } finally {
            running.accept(true)
        }
    }
}
