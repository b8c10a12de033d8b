/*
 * Bundles what a chip needs to draw itself: an icon, two colours and its label. The colours are
 * kept as raw packed long values, so equality compares them bit for bit and toString shows them in
 * hex rather than as colour names, while the icon and text are compared with their own equals.
 */
package app.gula.ui.assessment;

import androidx.compose.ui.graphics.vector.ImageVector;

/** A chip's icon, colours and text. */
public final class ChipStyle {
    public final ImageVector icon;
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
        return this.icon.equals(chipStyle.icon) && this.container == chipStyle.container && this.content == chipStyle.content && this.text.equals(chipStyle.text);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.icon.hashCode() * 31;
        // Each field is folded in order, multiplying the running total by 31 before adding the
        // next hash: ((icon * 31 + container) * 31 + content) * 31 + text, so all four fields
        // affect the result.
        int containerHash = (Long.hashCode(this.container) + hashCode) * 31;
        int contentHash = (Long.hashCode(this.content) + containerHash) * 31;
        return this.text.hashCode() + contentHash;
    }

    @Override // java.lang.Object
    public final String toString() {
        ImageVector imageVector = this.icon;
        // The packed longs are printed in hex.
        String containerString = Long.toHexString(this.container);
        String contentString = Long.toHexString(this.content);
        String str = this.text;
        StringBuilder sb = new StringBuilder("ChipStyle(icon=");
        sb.append(imageVector);
        sb.append(", container=");
        sb.append(containerString);
        sb.append(", content=");
        sb.append(contentString);
        sb.append(", text=");
        sb.append(str);
        sb.append(")");
        return sb.toString();
    }
}
