/*
 * Holds one choice: its stored value and its displayed label.
 */
package app.gula.engine.structured

data class SchoolOption(val value: String, val label: String)
