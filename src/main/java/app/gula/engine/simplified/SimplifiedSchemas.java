/*
 * Maps each known schema name to its current version, with both names at 1, and looks up a version
 * by name.
 */
package app.gula.engine.simplified;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class SimplifiedSchemas {
    public static final Map CURRENT = MapsKt.mapOf(new Pair[] {new Pair("gula.simplified-facts", 1), new Pair("gula.simplified-quick-review", 1)});

    public static int versionOf(String schema) {
        Integer version = (Integer) CURRENT.get(schema);
        if (version != null) {
            return version.intValue();
        }
        // An unknown name throws instead of falling back to a default version.
        throw new IllegalArgumentException("Unknown schema ".concat(schema));
    }
}
