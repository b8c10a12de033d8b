/*
 * Groups the book, simplified-section, skills and scenario providers into one holder. The
 * constructor takes them as books, simplified, skills, scenarios, which differs from the field
 * order.
 */
package app.gula.engine.contracts;

import app.gula.engine.scenarios.SafeSkills;

public final class ContractProviders {
    public final BookProvider books;
    public final ScenarioProvider scenarios;
    public final SimplifiedProvider simplified;
    public final SafeSkills skills;

    public ContractProviders(BookProvider books, SimplifiedProvider simplified, SafeSkills skills, ScenarioProvider scenarios) {
        this.books = books;
        this.simplified = simplified;
        this.skills = skills;
        this.scenarios = scenarios;
    }
}
