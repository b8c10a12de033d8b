package app.gula.engine.structured;

public final class StructuredField {

    public final String key;
    public final String label;
    public final Section section;
    public final String hint;
    public final boolean multiline;
    public final java.util.List options;

    /** Bits 8, 0x10 and 0x20 of flags select the defaults for hint, multiline and options. */
    public StructuredField(String key, String label, Section section, String hint, java.util.List options, int flags) {
        this.key = key;
        this.label = label;
        this.section = section;
        // Bit 8 replaces the hint with "" and ignores the argument.
        this.hint = (flags & 8) != 0 ? "" : hint;
        // multiline is true unless bit 0x10 is set. For example, flags 0x18 give an empty hint and
        // multiline false.
        this.multiline = (flags & 0x10) == 0;
        // Bit 0x20 replaces options with an empty list. Other bits have no effect. With flags 0,
        // hint and options are kept as passed, and equals then needs both to be non-null.
        this.options = (flags & 0x20) != 0 ? kotlin.collections.CollectionsKt.emptyList() : options;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StructuredField)) {
            return false;
        }
        StructuredField field = (StructuredField) o;
        return key.equals(field.key) && label.equals(field.label) && section == field.section
                && hint.equals(field.hint) && multiline == field.multiline && options.equals(field.options);
    }

    @Override
    public final int hashCode() {
        int result = key.hashCode();
        result = result * 31 + label.hashCode();
        result = result * 31 + section.hashCode();
        result = result * 31 + hint.hashCode();
        result = result * 31 + Boolean.hashCode(multiline);
        return result * 31 + options.hashCode();
    }

    @Override
    public final String toString() {
        return "StructuredField(key=" + key + ", label=" + label + ", section=" + section + ", hint=" + hint
                + ", multiline=" + multiline + ", options=" + options + ")";
    }
}
