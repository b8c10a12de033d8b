package app.gula.feature.scenarios.data

import app.gula.engine.scenarios.CategoryCatalog
import app.gula.engine.scenarios.CategoryGroup
import app.gula.engine.scenarios.RandomOptions
import app.gula.engine.scenarios.ScenarioCategory

import app.gula.feature.scenarios.ui.ProctorLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

/** The feature's settings: custom categories, disabled categories and the random-pick options. */
class ScenarioSettingsRepository(private val database: suspend () -> ScenariosDatabase) {
    private suspend fun dao() = database().settingsDao()

    private fun settings(): Flow<Map<String, String>> =
        flow { emitAll(dao().observeAll()) }.map { rows -> rows.associate { it.key to it.value } }

    fun observeCatalog(): Flow<CategoryCatalog> = flow { emitAll(dao().observeCategories()) }.map { rows ->
        CategoryCatalog(rows.map { ScenarioCategory(it.slug, it.label, CategoryGroup.valueOf(it.groupName), false) })
    }

    /** The slugs of the categories switched off (setting "disabled-categories"). */
    fun observeDisabled(): Flow<Set<String>> = settings().map { all ->
        all[DISABLED]?.let { FeatureJson.decodeFromString(SetSerializer(String.serializer()), it) }.orEmpty()
    }

    fun observeRandomOptions(): Flow<RandomOptions> = settings().map { all ->
        // Moved from ScenarioLambdas (id 14).
        all[RANDOM]?.let { value ->
            val options = FeatureJson.decodeFromString<StoredRandomOptions>(value)
            // A missing or unrecognised difficulty name falls back to MIXED.
            val difficulty = app.gula.engine.scenarios.DifficultyFilter.entries.find { it.name == options.difficulty } ?: app.gula.engine.scenarios.DifficultyFilter.MIXED
            // An unrecognised classification name becomes null rather than failing.
            val classification = app.gula.engine.contracts.ScenarioClass.entries.find { it.name == options.classification }
            RandomOptions(difficulty, classification, options.includeUnapproved, options.skipCompleted)
        } ?: RandomOptions()
    }

    suspend fun setDisabled(slugs: Set<String>) =
        dao().put(ScenarioSettingRow(DISABLED, FeatureJson.encodeToString(SetSerializer(String.serializer()), slugs)))

    /** A custom category; its slug is the label in lower case with hyphens, and [group] names a [CategoryGroup]. */
    suspend fun addCategory(label: String, group: String) = dao().insertCategory(
        CustomCategoryRow(
            label.trim().lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
                // A label with no a-z or 0-9 (another script, only signs) is keyed by its character codes, still a slug.
                .ifEmpty { "custom-" + label.trim().lowercase().map { it.code.toString(16) }.joinToString("-") },
            label.trim(), CategoryGroup.valueOf(group).name, System.currentTimeMillis(),
        ),
    )

    suspend fun setRandomOptions(options: RandomOptions) = dao().put(
        ScenarioSettingRow(
            RANDOM,
            FeatureJson.encodeToString(
                StoredRandomOptions.serializer(),
                StoredRandomOptions(options.difficulty.name, options.classification?.name, options.includeUnapproved, options.skipCompleted),
            ),
        ),
    )

    /** The proctor's layout of a practice run (setting "proctor-layout", stored by its key); everything when none is stored. */
    suspend fun layout(): ProctorLayout =
        settings().first()[LAYOUT]?.let { key -> ProctorLayout.values().find { it.key == key } } ?: ProctorLayout.EVERYTHING

    suspend fun setLayout(layout: ProctorLayout) = dao().put(ScenarioSettingRow(LAYOUT, layout.key))

    private companion object {
        const val DISABLED = "disabled-categories"
        const val LAYOUT = "proctor-layout"
        const val RANDOM = "random-options"
    }
}
