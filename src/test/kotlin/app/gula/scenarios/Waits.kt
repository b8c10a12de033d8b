package app.gula.scenarios

/**
 * Waits in real time, up to 20 s, until [condition] holds: files and rows are written on the IO
 * dispatcher, which the test clock doesn't drive. Fails naming [what].
 */
fun until(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}
