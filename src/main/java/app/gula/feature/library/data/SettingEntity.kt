/*
 * Holds a plain string key and value, so typed settings are stored as text.
 */
package app.gula.feature.library.data

data class SettingEntity(
    val key: String,
    val value: String
)
