/*
 * Lists the symptom topics, each with a display label, in a fixed declaration order that
 * getEntries exposes. getComponentId builds an identifier from the constant name rather than the
 * label, so renaming a constant changes its identifier while relabelling it does not.
 */
package app.gula.engine.assessment;

import java.util.Locale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SymptomTopic {
    NAUSEA("Nausea"),
    VOMITING("Vomiting"),
    DIZZINESS("Dizziness"),
    SHORT_OF_BREATH("Shortness of breath"),
    CHEST_PAIN("Chest pain"),
    HEADACHE("Headache"),
    FEVER("Fever or chills"),
    SWEATING("Sweating"),
    WEAKNESS("Weakness or fatigue"),
    NUMBNESS("Numbness or tingling"),
    ABDOMINAL_PAIN("Abdominal pain"),
    DIARRHEA("Diarrhea"),
    VISION("Vision changes"),
    PALPITATIONS("Palpitations"),
    SYNCOPE("Fainting / loss of consciousness"),
    CONFUSION("Confusion"),
    COUGH("Cough"),
    BACK_PAIN("Back pain"),
    NECK_PAIN("Neck or jaw pain"),
    ARM_PAIN("Arm pain"),
    URINARY("Urinary problems"),
    BLEEDING("Bleeding"),
    SPEECH("Speech trouble"),
    FACIAL_DROOP("Facial droop"),
    SWELLING("Swelling"),
    RASH("Rash or itching"),
    SWALLOWING("Trouble swallowing"),
    APPETITE("Appetite"),
    ANXIETY("Anxiety"),
    FALL("A fall or injury"),
    OTHER_PAIN("Pain anywhere else"),
    SEIZURE("Seizure");

    /**
     * Built once from values(), so it lists the constants in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String label;

    SymptomTopic(String label) {
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getComponentId() {
        // Locale.ROOT keeps the lower-casing the same under every default locale; SHORT_OF_BREATH
        // yields "11.q.short_of_breath".
        String lowerCase = name().toLowerCase(Locale.ROOT);
        lowerCase.getClass();
        return "11.q.".concat(lowerCase);
    }

    public final String getLabel() {
        return this.label;
    }
}
