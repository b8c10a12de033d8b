package app.gula.engine.structured;

import app.gula.engine.ichart.IchartSection;

public final class SchoolSentence {

    public final SchoolSentence$Slot slot;
    public final java.util.List keys;
    public final IchartSection section;
    public final String text;

    /**
     * Argument order is section, slot, text, keys, which differs from the field declaration order.
     */
    public SchoolSentence(
            IchartSection section,
            SchoolSentence$Slot slot,
            String text,
            java.util.List keys
    ) {
        // Fails at once with NullPointerException for a null section or slot. text and keys are
        // not checked here, yet equals and hashCode dereference them.
        section.getClass();
        slot.getClass();
        this.section = section;
        this.slot = slot;
        this.text = text;
        this.keys = keys;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SchoolSentence)) {
            return false;
        }
        SchoolSentence sentence = (SchoolSentence) o;
        // Enums are compared by identity. keys is a raw list compared by content, element by
        // element.
        return section == sentence.section && slot == sentence.slot && text.equals(sentence.text)
                && keys.equals(sentence.keys);
    }

    @Override
    public final int hashCode() {
        int result = section.hashCode();
        result = result * 31 + slot.hashCode();
        result = result * 31 + text.hashCode();
        return result * 31 + keys.hashCode();
    }

    @Override
    public final String toString() {
        return "SchoolSentence(section=" + section + ", slot=" + slot + ", text=" + text + ", keys=" + keys + ")";
    }
}
