/*
 * Pairs a TrustKind with its display text. Two labels are equal when kind and text both match, and
 * hashCode combines them as kind's hash times 31 plus text's hash.
 */
package app.gula.feature.library.ui;

import kotlin.jvm.internal.Intrinsics;

public final class TrustLabel {
    public final TrustKind kind;
    public final String text;

    public TrustLabel(TrustKind kind, String text) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        this.kind = kind;
        this.text = text;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrustLabel)) {
            return false;
        }
        TrustLabel trustLabel = (TrustLabel) other;
        // kind is compared by identity, which is enough for enum constants, while text is compared
        // by content.
        if (this.kind != trustLabel.kind || !this.text.equals(trustLabel.text)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.text.hashCode() + (this.kind.hashCode() * 31);
    }

    public final String toString() {
        return "TrustLabel(kind=" + this.kind + ", text=" + this.text + ")";
    }
}
