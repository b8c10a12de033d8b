/*
 * Pairs a location string with a message to describe one validation problem in a scenario form,
 * with value equality over both fields.
 */
package app.gula.engine.scenarios;

public final class FormError {

    public final String where;
    public final String message;

    public FormError(String where, String message) {
        this.where = where;
        this.message = message;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormError)) {
            return false;
        }
        FormError that = (FormError) other;
        // Both fields must be non-null; a null one throws NullPointerException here.
        return where.equals(that.where) && message.equals(that.message);
    }

    @Override
    public final int hashCode() {
        // where is weighted by 31 and message added, so swapping the two strings changes the hash.
        return message.hashCode() + where.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "FormError(where=" + where + ", message=" + message + ")";
    }
}
