/*
 * Fills shortHeadings once, at class load, by walking the IchartSection entries in order; the
 * LinkedHashMap keeps that order, so iterating the map lists sections as getEntries does.
 */
package app.gula.engine.style;

import app.gula.engine.ichart.IchartSection;

import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class Styler {
    /** Each chart section mapped to its short heading: its letter followed by a colon. */
    public static final LinkedHashMap shortHeadings;

    static {
        Iterable entries = IchartSection.getEntries();
        // Capacity comes from the entry count scaled for the load factor, with 16 as the floor.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap map = new LinkedHashMap(capacity);
        for (Object entry : entries) {
            map.put(entry,
                    new StringBuilder().append(((IchartSection) entry).getLetter()).append(':').toString());
        }
        shortHeadings = map;
    }
}
