/*
 * Zero-argument callback that maps a captured list of ScenarioCategory objects to their slugs and
 * hands them, with a boolean flag, to the onEnabled function of the captured CategoriesActions.
 * The byte id fixed at construction selects the flag; both branches run the same loop and return
 * Unit.
 */
package app.gula.feature.scenarios.ui;

import app.gula.engine.scenarios.ScenarioCategory;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CategoriesScreenKt$$ExternalSyntheticLambda13 implements Function0 {
    /**
     * Selects the branch taken by invoke and never changes after construction.
     */
    public final byte $r8$classId;
    public final CategoriesActions f$0;
    public final ArrayList f$1;

    public CategoriesScreenKt$$ExternalSyntheticLambda13(CategoriesActions categoriesActions, ArrayList list, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = categoriesActions;
        this.f$1 = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        int i = 0;
        ArrayList list = this.f$1;
        CategoriesActions categoriesActions = this.f$0;
        // 0 enables all given categories, any other id disables them
        switch (classId) {
            case 0:
                Function2 onEnabled = categoriesActions.onEnabled;
                // Presized to the list's size, since collectionSizeOrDefault uses the default 10
                // only for non-collections; three categories give capacity three.
                ArrayList slugs = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(list, 10));
                int size = list.size();
                // Index loop keeps slugs in category order; an empty list still reaches the
                // callback as an empty slug list.
                while (i < size) {
                    Object category = list.get(i);
                    i++;
                    // Each element is cast to ScenarioCategory, so an element of another type
                    // throws ClassCastException here.
                    slugs.add(((ScenarioCategory) category).slug);
                }
                onEnabled.invoke(slugs, Boolean.TRUE);
                return unit;
            default:
                // The disable path calls the same onEnabled function, differing only in passing
                // FALSE.
                Function2 onDisabled = categoriesActions.onEnabled;
                ArrayList disabledSlugs = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(list, 10));
                int count = list.size();
                while (i < count) {
                    Object disabledCategory = list.get(i);
                    i++;
                    disabledSlugs.add(((ScenarioCategory) disabledCategory).slug);
                }
                onDisabled.invoke(disabledSlugs, Boolean.FALSE);
                return unit;
        }
    }
}
