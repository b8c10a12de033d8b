/*
 * Holds an export's base name, its text and whether it is JSON.
 */
package app.gula.feature.scenarios.ui

data class ExportDocument(val baseName: String, val text: String, val json: Boolean)
