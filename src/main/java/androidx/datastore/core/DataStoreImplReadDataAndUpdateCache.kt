/*
 * Reads the stored value and turns it into a cache state, fetching the coordinator's version only
 * when hasVersion is set and otherwise keeping cachedVersion.
 */
package androidx.datastore.core

import kotlin.Pair

suspend fun DataStoreImpl.readDataAndUpdateCacheResult(cachedVersion: Int, hasVersion: Boolean): Pair<State<Any?>, Boolean> {
    var version = cachedVersion
    val stateValue = try {
        readDataOrHandleCorruption(hasVersion)
    } catch (throwable: Throwable) {
        if (hasVersion) {
            version = coordinator.getVersion()
        }
        ReadException<Any?>(throwable, version)
    }
    return Pair(stateValue, hasVersion)
}

suspend fun DataStoreImpl.readDataFromStorage(cachedVersion: Int, hasVersion: Boolean): Data<Any?> {
    var version = cachedVersion
    val dataValue = storageConnectionDelegate.value.readScope(`DataStoreImpl$data$1$5`(3, null, 1))
    if (hasVersion) {
        version = coordinator.getVersion()
    }
    return Data(
        hashCode = dataValue?.let { dataValue.hashCode() } ?: 0,
        version = version,
        value = dataValue,
    )
}
