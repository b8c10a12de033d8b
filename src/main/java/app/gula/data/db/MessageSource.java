/*
 * Enumerates the three message sources TYPED, VOICE and VOICE_EDITED and exposes them through a
 * cached Kotlin entries list.
 */
package app.gula.data.db;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageSource {
    TYPED,
    VOICE,
    VOICE_EDITED;

    private static final EnumEntries<MessageSource> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MessageSource> getEntries() {
        return ENTRIES;
    }
}
