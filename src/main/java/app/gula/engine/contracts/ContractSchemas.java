package app.gula.engine.contracts;

import androidx.compose.ui.platform.ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt__MapsKt;

public abstract class ContractSchemas {
    /**
     * Current version per schema id; gula.skills-sheet is at 2, every other listed schema at 1.
     */
    public static final Map CURRENT = MapsKt__MapsKt.mapOf(new Pair("gula.book-structure", 1), new Pair("gula.book-page", 1), new Pair("gula.simplified-section", 1), new Pair("gula.skills-sheet", 2), new Pair("gula.scenario", 1), new Pair("gula.pack", 1));

    public static int versionOf(String schema) {
        Map map = CURRENT;
        Integer version = (Integer) map.get(schema);
        if (version != null) {
            return version.intValue();
        }
        // Ids missing from CURRENT go to the error call, named in its message.
        ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0.m("Unknown schema ".concat(schema));
        return 0;
    }
}
