/*
 * Six pulse words, each stored in lower case; REGULAR and IRREGULAR carry the same words as the
 * BreathingQuality constants of those names, and ENTRIES keeps declaration order.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Pulse quality words a pulse value may carry. */
public enum PulseQuality {
    REGULAR("regular"),
    IRREGULAR("irregular"),
    STRONG("strong"),
    WEAK("weak"),
    THREADY("thready"),
    BOUNDING("bounding");
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String word;
    
    PulseQuality(String word) {
        this.word = word;
    }
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    
    public final String getWord() {
        return this.word;
    }
}
