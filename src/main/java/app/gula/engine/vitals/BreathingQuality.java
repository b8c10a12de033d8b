/*
 * Each constant carries its lower-case word; ENTRIES is built once from values() and keeps
 * declaration order, with UNLABORED first.
 */
package app.gula.engine.vitals;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Breath quality and pattern words. */
public enum BreathingQuality {
    UNLABORED("unlabored"),
    LABORED("labored"),
    SHALLOW("shallow"),
    DEEP("deep"),
    AGONAL("agonal"),
    REGULAR("regular"),
    IRREGULAR("irregular");
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * REGULAR and IRREGULAR share their words with PulseQuality, so a word alone does not tell
     * which enum it belongs to.
     */
    private final String word;
    
    BreathingQuality(String word) {
        this.word = word;
    }
    
    public static EnumEntries getEntries() {
        return ENTRIES;
    }
    
    public final String getWord() {
        return this.word;
    }
}
