/*
 * Runs one storage action per call: kind 0 retries storage, any other kind resets everything.
 */
package app.gula

internal class StorageGateEffect(private val container: AppContainer, private val kind: Int) : suspend (Any?) -> Unit {
  override suspend fun invoke(p1: Any?) {
    when (kind) {
      0 -> {
          container.storage.retry()
      }
      else -> {
          container.storage.resetEverything()
      }
    }
  }
}
