package app.gula.data

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

import app.gula.engine.review.DetailLevel

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The delegate is top-level so that every SettingsRepository shares one DataStore for this file. A
 * second DataStore on the same file within one process fails when it is used.
 */
private val Context.gulaSettingsStore: DataStore<Preferences> by preferencesDataStore(
    name = "gula_settings",
)

/**
 * DataStore de ajustes; fuente de verdad observable de [GulaSettings].
 */
class SettingsRepository(private val context: Context) {

    private val store get() = context.gulaSettingsStore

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
        // Stored by name, so renaming a constant makes saved values fall back to the default.
        it[Ajustes.KEY_THEME_MODE] = value.name
    }

    suspend fun setSecureScreen(value: Boolean) = write {
        it[Ajustes.KEY_SECURE_SCREEN] = value
    }

    suspend fun setDetailLevel(value: DetailLevel) = write {
        it[Ajustes.KEY_DETAIL_LEVEL] = value.name
    }

    suspend fun setStylePreferences(value: Set<String>) = write {
        // Replaces the whole stored set rather than merging into it. An empty set clears it.
        it[Ajustes.KEY_STYLE_PREFERENCES] = value
    }

    suspend fun setStyleRejected(value: Set<String>) = write {
        it[Ajustes.KEY_STYLE_REJECTED] = value
    }

    private suspend fun write(block: (MutablePreferences) -> Unit) {
        store.edit(block)
    }
}
