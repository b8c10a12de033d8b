/*
 * Builds the one general template once, at class load. It lists all six sections in declaration
 * order, each headed by its letter, a dash and its title.
 */
package app.gula.engine.ichart;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class IchartTemplates {
    public static final IchartTemplate general;

    static {
        List list = CollectionsKt.toList(IchartSection.getEntries());
        Iterable<IchartSection> entries = IchartSection.getEntries();
        int mapCapacity;
        // For six entries the computed capacity is below 16, so 16 is used. LinkedHashMap keeps
        // insertion order, so headings iterate in section order.
        LinkedHashMap linkedHashMap = new LinkedHashMap((mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(entries, 10))) < 16 ? 16 : mapCapacity);
        for (Object element : entries) {
            Object key = element;
            IchartSection entry = (IchartSection) key;
            // For example, HISTORY maps to "H – History".
            linkedHashMap.put(key, entry.getLetter() + " – " + entry.getTitle());
        }
        general = new IchartTemplate("General ICHART layout", list, linkedHashMap);
    }
}
