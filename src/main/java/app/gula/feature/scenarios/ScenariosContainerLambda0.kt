/*
 * Reads device state for ScenariosContainer: the boot counter, which any failure turns into null,
 * and the shipped scenario JSON texts, each read whole and closed, in bundledFiles' sorted order.
 */
package app.gula.feature.scenarios

import android.provider.Settings

/** Boot count for the practice facade: Android's reboot counter from Settings.Global, or null where it can't be read. */
internal fun ScenariosContainer.practiceBootCount(): Int? =
    runCatching { Settings.Global.getInt(context.contentResolver, Settings.Global.BOOT_COUNT) }.getOrNull()

/** Bundled source JSON texts, read recursively from the `scenarios/collection` assets. */
internal fun ScenariosContainer.bundledScenarioSources(): List<String> {
    val dir = "scenarios/collection"
    return bundledFiles(dir).map { path ->
        context.assets.open(path).bufferedReader().use { it.readText() }
    }
}
