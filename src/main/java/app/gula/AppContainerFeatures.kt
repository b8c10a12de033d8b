// The feature wiring of AppContainer, left out of the build until the features compile: these
// members go back into AppContainer as the feature issues bring LibraryContainer,
// SimplifiedContainer, SkillsContainer, ScenariosContainer and ContractProviders in.
package app.gula

class AppContainerFeatures {
    /**
     * ::providers is read only when called, so the containers may refer to providers even though
     * it is initialized after them.
     */
    val library by lazy { LibraryContainer(appContext, appScope, ::providers) }
    private val simplified by lazy { SimplifiedContainer(appContext, appScope, ::providers) }
    private val skills by lazy { SkillsContainer(appContext, appScope, storage::database, ::providers) }
    val scenarios by lazy { ScenariosContainer(appContext, appScope, ::providers) }

    /** Contract providers handed to the features; each one resolves its container lazily, on first call. */
    val providers = ContractProviders(
        LazyBooks { library.bookProvider },
        LazySimplified { simplified.simplifiedProvider },
        SafeSkills { skills.skillsProvider },
        LazyScenarios { scenarios.scenarioProvider },
    )
}
