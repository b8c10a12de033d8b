package app.gula.ui.workspace

import app.gula.engine.structured.FieldState
import app.gula.engine.vitals.VitalSet

/**
 * The structured notes: each field's state, the vitals grid rows and the vital sets read from the
 * notes. The parameter order (fields, rows, noteSets) differs from the field order of the
 * decompiled class; equality compares list contents.
 */
data class StructuredState(
    val fields: List<FieldState>,
    val rows: List<VitalRowState>,
    val noteSets: List<VitalSet>,
)
