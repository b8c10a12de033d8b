package app.gula.engine.contracts;


import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ContractMigrations {
    public static final List<ContractMigration> all;

    static {
        // Holds exactly one migration, fixed when the class loads: gula.skills-sheet 1 to 2.
        all = CollectionsKt.listOf(new ContractMigration("gula.skills-sheet", 1));
    }
}
