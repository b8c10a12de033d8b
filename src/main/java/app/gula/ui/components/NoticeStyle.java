package app.gula.ui.components;

import androidx.collection.ObjectListKt$$ExternalSyntheticOutline0;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.ULong;

/** The icon and three colours of a notice. */
public final class NoticeStyle {
    public final ImageVector icon;
    public final long container;
    public final long content;
    /**
     * All three colours are packed Compose Color values held as longs.
     */
    public final long accent;

    public NoticeStyle(ImageVector icon, long container, long content, long accent) {
        this.icon = icon;
        this.container = container;
        this.content = content;
        this.accent = accent;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoticeStyle)) {
            return false;
        }
        NoticeStyle noticeStyle = (NoticeStyle) other;
        // Each colour is compared by its raw packed bits, so two colours are equal only when
        // encoded identically. A null icon would throw.
        return this.icon.equals(noticeStyle.icon) && ULong.equals_impl0(this.container, noticeStyle.container) && ULong.equals_impl0(this.content, noticeStyle.content) && ULong.equals_impl0(this.accent, noticeStyle.accent);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.icon.hashCode() * 31;
        int containerHash = ObjectListKt$$ExternalSyntheticOutline0.m(this.container, hashCode, 31);
        int contentHash = ObjectListKt$$ExternalSyntheticOutline0.m(this.content, containerHash, 31);
        // Hashes icon, container, content and accent in that order, the same fields equals
        // compares, so equal styles hash alike.
        return Long.hashCode(this.accent) + contentHash;
    }

    @Override // java.lang.Object
    public final String toString() {
        ImageVector imageVector = this.icon;
        // Renders each packed colour as readable text instead of the raw long.
        String containerString = Color.toString_impl(this.container);
        String contentString = Color.toString_impl(this.content);
        String accentString = Color.toString_impl(this.accent);
        StringBuilder sb = new StringBuilder("NoticeStyle(icon=");
        sb.append(imageVector);
        sb.append(", container=");
        sb.append(containerString);
        sb.append(", content=");
        return ObjectListKt$$ExternalSyntheticOutline0.m(sb, contentString, ", accent=", accentString, ")");
    }
}
