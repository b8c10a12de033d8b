/*
 * Exposes the stored settings as a Flow of GulaSettings read from a Preferences DataStore, and
 * writes them back through suspend edits. A key that is absent, or an enum name that no longer
 * parses, falls back to a default held in Ajustes. Ajustes reuses the companion's keys, so the
 * whole-set setters and the single-entry style methods change the same stored sets.
 */
package app.gula.data

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import app.gula.engine.review.DetailLevel

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Top-level delegate, so every Context shares one DataStore instance for this file name.
 */
val Context.gulaSettingsStore: DataStore<Preferences> by preferencesDataStore(
    name = "gula_settings",
)

/**
 * DataStore de ajustes; fuente de verdad observable de [GulaSettings].
 */
class SettingsRepository(private val store: DataStore<Preferences>) {

    // Only an IOException while reading becomes empty preferences, which gives all defaults; any
    // other error propagates. For example, a stored theme "SEPIA" that is not a ThemeMode makes
    // valueOf throw, runCatching turns that into null, and the result is DARK.
    val settings: Flow<GulaSettings> = store.data
        .catch { e ->
            if (e is IOException) emit(emptyPreferences()) else throw e
        }
        .map { prefs: Preferences ->
            GulaSettings(
                themeMode = prefs[Ajustes.KEY_THEME_MODE]
                    ?.let { runCatching { ThemeMode.valueOf(it) }.getOrNull() }
                    ?: Ajustes.DEFAULT_THEME,
                secureScreen = prefs[Ajustes.KEY_SECURE_SCREEN] ?: Ajustes.DEFAULT_SECURE_SCREEN,
                detailLevel = prefs[Ajustes.KEY_DETAIL_LEVEL]
                    ?.let { runCatching { DetailLevel.valueOf(it) }.getOrNull() }
                    ?: Ajustes.DEFAULT_DETAIL,
                stylePreferences = prefs[Ajustes.KEY_STYLE_PREFERENCES] ?: emptySet(),
                styleRejected = prefs[Ajustes.KEY_STYLE_REJECTED] ?: emptySet(),
            )
        }

    suspend fun setThemeMode(value: ThemeMode) = write {
        it[Ajustes.KEY_THEME_MODE] = value.name
    }

    suspend fun setSecureScreen(value: Boolean) = write {
        it[Ajustes.KEY_SECURE_SCREEN] = value
    }

    suspend fun setDetailLevel(value: DetailLevel) = write {
        it[Ajustes.KEY_DETAIL_LEVEL] = value.name
    }

    suspend fun setStylePreferences(value: Set<String>) = write {
        it[Ajustes.KEY_STYLE_PREFERENCES] = value
    }

    suspend fun setStyleRejected(value: Set<String>) = write {
        it[Ajustes.KEY_STYLE_REJECTED] = value
    }

    private suspend fun write(block: (MutablePreferences) -> Unit) {
        store.edit(block)
    }

    // The edit reads and writes the set in one step. For example, {"a"} with key "b" enabled
    // becomes {"a","b"}. Enabling a key that is already present, or disabling one that is absent,
    // leaves the set unchanged.
    suspend fun setStylePreference(key: String, enabled: Boolean) {
        store.edit { prefs ->
            val current = prefs[STYLE].orEmpty()
            prefs[STYLE] = if (enabled) current + key else current - key
        }
    }

    // Rejecting the same suggestion twice still stores it once, because the value is a set.
    suspend fun rejectStyleSuggestion(suggestion: String) {
        store.edit { prefs ->
            prefs[STYLE_REJECTED] = prefs[STYLE_REJECTED].orEmpty() + suggestion
        }
    }

    // Removing both keys makes later reads produce empty sets again.
    suspend fun resetStyle() {
        store.edit {
            it.remove(STYLE)
            it.remove(STYLE_REJECTED)
        }
    }

    // These strings are the names on disk, so renaming one stops its saved value from being read.
    companion object {
        val THEME              = stringPreferencesKey("theme_mode")
        val DETAIL_LEVEL       = stringPreferencesKey("detail_level")
        val STYLE              = stringSetPreferencesKey("style_preferences")
        val STYLE_REJECTED     = stringSetPreferencesKey("style_rejected")
        val SECURE_SCREEN      = booleanPreferencesKey("secure_screen")
    }
}

/** The stored keys and the values used while a key is absent. */
private object Ajustes {
    val KEY_THEME_MODE = SettingsRepository.THEME
    val KEY_SECURE_SCREEN = SettingsRepository.SECURE_SCREEN
    val KEY_DETAIL_LEVEL = SettingsRepository.DETAIL_LEVEL
    val KEY_STYLE_PREFERENCES = SettingsRepository.STYLE
    val KEY_STYLE_REJECTED = SettingsRepository.STYLE_REJECTED
    // The same defaults the settings screen shows before the first read.
    val DEFAULT_THEME = ThemeMode.DARK
    /**
     * Screen protection starts on until the user turns it off.
     */
    const val DEFAULT_SECURE_SCREEN = true
    val DEFAULT_DETAIL = DetailLevel.STANDARD
}
