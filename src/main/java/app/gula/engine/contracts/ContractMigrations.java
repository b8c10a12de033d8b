package app.gula.engine.contracts;

import app.gula.engine.gcs.GcsChange$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.uuid.UuidKt;

public abstract class ContractMigrations {
    public static final List all;

    static {
        new GcsChange$$ExternalSyntheticLambda0((byte) 4);
        // Holds exactly one migration, fixed when the class loads.
        all = UuidKt.listOf(new ContractMigration());
    }
}
