/*
 * Maps each known schema name to its current version, and versionOf looks one up.
 * "gula.skills-sheet" gives 2 and the other names give 1. An unknown name throws
 * IllegalStateException naming it.
 */
package app.gula.engine.contracts;


import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class ContractSchemas {
    public static final Map CURRENT = MapsKt.mapOf(new Pair("gula.book-structure", 1), new Pair("gula.book-page", 1), new Pair("gula.simplified-section", 1), new Pair("gula.skills-sheet", 2), new Pair("gula.scenario", 1), new Pair("gula.pack", 1));

    public static int versionOf(String schema) {
        Map map = CURRENT;
        Integer version = (Integer) map.get(schema);
        if (version != null) {
            return version.intValue();
        }
        throw new IllegalStateException("Unknown schema ".concat(schema));
    }
}
