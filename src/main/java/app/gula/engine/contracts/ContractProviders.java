package app.gula.engine.contracts;

import androidx.core.view.MenuHostHelper;

import app.gula.engine.scenarios.SafeSkills;

public final class ContractProviders {
    public final MenuHostHelper books;
    public final MenuHostHelper scenarios;
    public final MenuHostHelper simplified;
    public final SafeSkills skills;

    /**
     * Argument order is books, simplified, skills, scenarios, which differs from field order;
     * scenarios comes last.
     */
    public ContractProviders(MenuHostHelper books, MenuHostHelper simplified, SafeSkills skills, MenuHostHelper scenarios) {
        this.books = books;
        this.simplified = simplified;
        this.skills = skills;
        this.scenarios = scenarios;
    }
}
