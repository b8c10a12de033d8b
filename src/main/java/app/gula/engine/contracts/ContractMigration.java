package app.gula.engine.contracts;

/**
 * Has no fields or methods; ContractMigrations.all holds one instance.
 */
public final class ContractMigration {}
