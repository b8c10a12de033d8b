package app.gula.engine.scenarios

/** What [ScenarioForm.toRecord] gives: the record (`FormResult$Ok`) or every form error (`FormResult$Invalid`). */
interface FormResult
