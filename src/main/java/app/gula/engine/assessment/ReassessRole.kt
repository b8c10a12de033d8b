package app.gula.engine.assessment

/** The part of the reassessment a concept names. */
enum class ReassessRole {
    LOC, ABC_A, ABC_B, ABC_C, ABCS_TERM, VITAL, VITALS_TERM,
    PQRS_P, PQRS_Q, PQRS_R, PQRS_S, PQRS_TERM, TRENDING, INTERVENTIONS,
}
