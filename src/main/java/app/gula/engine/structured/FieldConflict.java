/*
 * A value pairing a key with the list of entries missing for it. Equality, hash and text form are
 * all built from both fields.
 */
package app.gula.engine.structured;

public final class FieldConflict {

    public final java.util.ArrayList missing;
    public final String key;

    public FieldConflict(String key, java.util.ArrayList missing) {
        this.missing = missing;
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FieldConflict)) {
            return false;
        }
        FieldConflict conflict = (FieldConflict) o;
        // Both fields must be non-null, because they are dereferenced here; the list is stored as
        // given, so changing it later changes equality and hash.
        return missing.equals(conflict.missing) && key.equals(conflict.key);
    }

    @Override
    public final int hashCode() {
        return missing.hashCode() * 31 + key.hashCode();
    }

    @Override
    public final String toString() {
        return "FieldConflict(missing=" + missing + ", key=" + key + ")";
    }
}
