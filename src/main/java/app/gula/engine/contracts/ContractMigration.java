package app.gula.engine.contracts;

/**
 * One registered step of a schema: decoding steps a document of [schema] from [fromVersion] up by
 * one. ContractMigrations.all holds one instance.
 */
public final class ContractMigration {
    private final String schema;
    private final int fromVersion;

    public ContractMigration(String schema, int fromVersion) {
        this.schema = schema;
        this.fromVersion = fromVersion;
    }

    public String getSchema() {
        return schema;
    }

    public int getFromVersion() {
        return fromVersion;
    }
}
