package app.gula.engine.assessment

/** What a bare word ("rate", "clear", "time") is about: the thing named before it. */
enum class Subject { AIRWAY, BREATHING, LUNGS, PULSE, SKIN, AO, OPQRST, SAMPLE }
