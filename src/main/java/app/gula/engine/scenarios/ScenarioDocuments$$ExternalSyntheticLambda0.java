/*
 * Function object that turns a category id string into its display label by asking the captured
 * CategoryCatalog.
 */
package app.gula.engine.scenarios;

import kotlin.jvm.functions.Function1;

public final class ScenarioDocuments$$ExternalSyntheticLambda0 implements Function1 {

    public final byte classId;
    public final CategoryCatalog catalog;

    public ScenarioDocuments$$ExternalSyntheticLambda0(CategoryCatalog categoryCatalog, byte b) {
        this.classId = b;
        this.catalog = categoryCatalog;
    }

    @Override
    public Object invoke(Object obj) {
        // Every classId value reaches the same String overload, so the byte never changes the
        // result.
        switch (classId) {
            case 0: {
                return invoke((String) obj);
            }
            default: {
                return invoke((String) obj);
            }
        }
    }

    public final String invoke(String id) {
        // Whatever labelFor returns for an unknown or null id is passed through unchanged.
        return catalog.labelFor(id);
    }
}
