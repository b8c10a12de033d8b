package app.gula.engine.assessment;

import java.util.List;

import kotlin.text.Regex;

public final class Term {
    public final List concepts;
    public final Form form;
    public final Bare bare;
    public final Regex regex;
    public final Subject subjectOnly;
    public final SymptomTopic topic;

    /**
     * Bits 8, 16 and 32 of i null bare, subject and topic whatever was passed; concepts and regex
     * are never defaulted.
     */
    public Term(List concepts, Regex regex, Form form, Bare bare, Subject subject, SymptomTopic symptomTopic, int i) {
        // bits of i mark the parameters left at their defaults
        if ((i & 4) != 0) {
            form = Form.ASSESS;
        }
        // Throws NullPointerException when form is null and bit 4 is clear.
        form.getClass();
        bare = (i & 8) != 0 ? null : bare;
        subject = (i & 16) != 0 ? null : subject;
        symptomTopic = (i & 32) != 0 ? null : symptomTopic;
        this.concepts = concepts;
        this.regex = regex;
        this.form = form;
        this.bare = bare;
        this.subjectOnly = subject;
        this.topic = symptomTopic;
    }
}
