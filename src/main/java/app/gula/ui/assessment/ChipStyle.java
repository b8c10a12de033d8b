package app.gula.ui.assessment;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.ULong;

/** A chip's icon, colours and text. */
public final class ChipStyle {
    public final ImageVector icon;
    /**
     * Colours are packed Compose Color values held as longs.
     */
    public final long container;
    public final long content;
    public final String text;

    public ChipStyle(ImageVector icon, long container, long content, String text) {
        this.icon = icon;
        this.container = container;
        this.content = content;
        this.text = text;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChipStyle)) {
            return false;
        }
        ChipStyle chipStyle = (ChipStyle) other;
        // Colours are compared by their raw packed bits, so two colours are equal only when they
        // are encoded identically. A null icon or text would throw.
        return this.icon.equals(chipStyle.icon) && ULong.equals_impl0(this.container, chipStyle.container) && ULong.equals_impl0(this.content, chipStyle.content) && this.text.equals(chipStyle.text);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.icon.hashCode() * 31;
        // Hashes icon, container, content and text in turn, the same fields equals checks.
        int containerHash = ObjectListKt$$ExternalSyntheticOutline0.m(this.container, hashCode, 31);
        int contentHash = ObjectListKt$$ExternalSyntheticOutline0.m(this.content, containerHash, 31);
        return this.text.hashCode() + contentHash;
    }

    @Override // java.lang.Object
    public final String toString() {
        ImageVector imageVector = this.icon;
        // Turns the packed longs into readable colour text instead of printing the raw numbers.
        String containerString = Color.toString_impl(this.container);
        String contentString = Color.toString_impl(this.content);
        String str = this.text;
        StringBuilder sb = new StringBuilder("ChipStyle(icon=");
        sb.append(imageVector);
        sb.append(", container=");
        sb.append(containerString);
        sb.append(", content=");
        return ObjectListKt$$ExternalSyntheticOutline0.m(sb, contentString, ", text=", str, ")");
    }
}
