package app.gula.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Create
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailDefaults
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import androidx.navigation.toRoute
import app.gula.ui.about.AboutScreen
import app.gula.ui.cheat.CheatOnTestsScreen
import app.gula.ui.components.GulaIcons
import app.gula.ui.dictionary.DictionaryScreen
import app.gula.feature.GroupMember
import app.gula.feature.GulaFeature
import app.gula.feature.RailGroup
import app.gula.feature.simplified.SimplifiedFeature
import app.gula.feature.scenarios.ScenariosFeature
import app.gula.feature.skills.SkillsFeature
import app.gula.feature.library.LibraryFeature
import app.gula.ui.assessment.AssessmentChatScreen
import app.gula.ui.assessment.AssessmentHomeScreen
import app.gula.ui.assessment.AssessmentReportScreen
import app.gula.ui.home.HomeScreen
import app.gula.ui.settings.SettingsScreen
import app.gula.ui.style.StyleScreen
import app.gula.ui.workspace.WorkspaceScreen

@Composable
fun GroupSwitch(
    item: FeatureRailItem,
    currentKey: String,
    onSelectTopLevel: (RailSelection) -> Unit,
) {
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp),
    ) {
        item.tabs.forEachIndexed { index, tab ->
            SegmentedButton(
                selected = tab.first == currentKey,
                onClick = { onSelectTopLevel(FeatureRail(tab.first)) },
                shape = SegmentedButtonDefaults.itemShape(index, item.tabs.size),
            ) { Text(tab.second) }
        }
    }
}

@Composable
fun GulaNavHost(
    navController: NavHostController = rememberNavController(),
) {
    // The features of GulaFeatures.all that are in the build: the navigator resolves their links
    // and the rail shows those with a rail entry.
    val features = listOf(LibraryFeature, SimplifiedFeature, SkillsFeature, ScenariosFeature)
    val navigator = remember(navController) { HostFeatureNavigator(navController, features) }
    val navigateTopLevel = remember(navigator) { navigator::selectTopLevel }
    NavHost(
        navController = navController,
        startDestination = DraftsDestination,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
    ) {
        composable<DraftsDestination> {
            TopLevelScaffold(
                selection = TopLevel.DRAFTS,
                onSelectTopLevel = navigateTopLevel,
                features = features,
            ) {
                HomeScreen(onOpen = { draftId -> navController.navigate(WorkspaceDestination(draftId)) })
            }
        }
        composable<DictionaryDestination> {
            TopLevelScaffold(selection = TopLevel.DICTIONARY, onSelectTopLevel = navigateTopLevel, features = features) { DictionaryScreen() }
        }
        composable<StyleDestination> {
            TopLevelScaffold(selection = TopLevel.STYLE, onSelectTopLevel = navigateTopLevel, features = features) { StyleScreen() }
        }
        composable<WorkspaceDestination> { entry ->
            WorkspaceScreen(
                draftId = entry.toRoute<WorkspaceDestination>().draftId,
                onClose = { navController.popBackStack() },
                onCreated = { id -> navController.navigate(WorkspaceDestination(id)) },
            )
        }
        composable<AssessmentDestination> {
            TopLevelScaffold(selection = TopLevel.ASSESSMENT, onSelectTopLevel = navigateTopLevel, features = features) {
                AssessmentHomeScreen(
                    onOpenChat = { id -> navController.navigate(AssessmentChatDestination(id)) },
                    onOpenReport = { id -> navController.navigate(AssessmentReportDestination(id)) },
                )
            }
        }
        composable<AssessmentChatDestination> { entry ->
            val designation = entry.toRoute<AssessmentChatDestination>()
            AssessmentChatScreen(
                designation.attemptId,
                onBack = { navController.popBackStack() },
                onReport = { navController.navigate(AssessmentReportDestination(designation.attemptId)) },
            )
        }
        composable<AssessmentReportDestination> { entry ->
            val designation = entry.toRoute<AssessmentReportDestination>()
            AssessmentReportScreen(
                designation.attemptId,
                onBack = { navController.popBackStack() },
                // Pops the report entry and everything above it, while onBack pops only the top entry.
                onClose = { navController.popBackStack(designation, inclusive = true) },
                onOpenChat = {
                    // Back to the conversation under the report, else open it.
                    if (!navController.popBackStack<AssessmentChatDestination>(inclusive = false)) {
                        navController.navigate(AssessmentChatDestination(designation.attemptId))
                    }
                },
            )
        }
        SkillsFeature.registerDestinations(this, navigator)
        LibraryFeature.registerDestinations(this, navigator)
        SimplifiedFeature.registerDestinations(this, navigator)
        ScenariosFeature.registerDestinations(this, navigator)
        composable<SettingsDestination> {
            TopLevelScaffold(selection = TopLevel.SETTINGS, onSelectTopLevel = navigateTopLevel, features = features) { SettingsScreen() }
        }
        composable<AboutDestination> {
            TopLevelScaffold(selection = TopLevel.ABOUT, onSelectTopLevel = navigateTopLevel, features = features) { AboutScreen() }
        }
        composable<CheatOnTestsDestination> {
            TopLevelScaffold(selection = TopLevel.CHEAT_ON_TESTS, onSelectTopLevel = navigateTopLevel, features = features) { CheatOnTestsScreen() }
        }
    }
}

@Composable
fun RailItems(
    selection: RailSelection,
    onSelectTopLevel: (RailSelection) -> Unit,
    railItems: List<FeatureRailItem>,
    activeItem: FeatureRailItem?,
    featureKey: String?,
    selectedModifier: Modifier,
) {
    Spacer(Modifier.height(12.dp))
    NavigationRailItem(
        selected = selection == TopLevel.DRAFTS,
        onClick = { onSelectTopLevel(TopLevel.DRAFTS) },
        icon = { Icon(Icons.Outlined.Edit, contentDescription = null) },
        modifier = if (selection == TopLevel.DRAFTS) selectedModifier else Modifier,
        label = { Text("Drafts") },
    )
    NavigationRailItem(
        selected = selection == TopLevel.ASSESSMENT,
        onClick = { onSelectTopLevel(TopLevel.ASSESSMENT) },
        icon = { Icon(Icons.Outlined.CheckCircle, contentDescription = null) },
        modifier = if (selection == TopLevel.ASSESSMENT) selectedModifier else Modifier,
        label = { Text("Assessment") },
    )
    for (item in railItems) {
        val selected = item == activeItem
        NavigationRailItem(
            selected = selected,
            onClick = {
                // Re-selecting keeps the current feature of the group; otherwise open its first one.
                val target = if (selected && featureKey != null) featureKey else item.keys.first()
                onSelectTopLevel(FeatureRail(target))
            },
            icon = { Icon(item.icon, contentDescription = null) },
            modifier = if (selected) selectedModifier else Modifier,
            label = { Text(item.label) },
        )
    }
    NavigationRailItem(
        selected = selection == TopLevel.DICTIONARY,
        onClick = { onSelectTopLevel(TopLevel.DICTIONARY) },
        icon = { Icon(Icons.Outlined.Search, contentDescription = null) },
        modifier = if (selection == TopLevel.DICTIONARY) selectedModifier else Modifier,
        label = { Text("Dictionary") },
    )
    NavigationRailItem(
        selected = selection == TopLevel.STYLE,
        onClick = { onSelectTopLevel(TopLevel.STYLE) },
        icon = { Icon(Icons.Outlined.Create, contentDescription = null) },
        modifier = if (selection == TopLevel.STYLE) selectedModifier else Modifier,
        label = { Text("Style") },
    )
    NavigationRailItem(
        selected = selection == TopLevel.SETTINGS,
        onClick = { onSelectTopLevel(TopLevel.SETTINGS) },
        icon = { Icon(Icons.Outlined.Settings, contentDescription = null) },
        modifier = if (selection == TopLevel.SETTINGS) selectedModifier else Modifier,
        label = { Text("Settings") },
    )
    NavigationRailItem(
        selected = selection == TopLevel.ABOUT,
        onClick = { onSelectTopLevel(TopLevel.ABOUT) },
        icon = { Icon(Icons.Outlined.Info, contentDescription = null) },
        modifier = if (selection == TopLevel.ABOUT) selectedModifier else Modifier,
        label = { Text("About") },
    )
    NavigationRailItem(
        selected = selection == TopLevel.CHEAT_ON_TESTS,
        onClick = { onSelectTopLevel(TopLevel.CHEAT_ON_TESTS) },
        icon = { Icon(Icons.Outlined.Warning, contentDescription = null) },
        modifier = if (selection == TopLevel.CHEAT_ON_TESTS) selectedModifier else Modifier,
        label = { Text("Cheat on tests") },
    )
}

@Composable
fun TopLevelRow(
    selection: RailSelection,
    onSelectTopLevel: (RailSelection) -> Unit,
    railItems: List<FeatureRailItem>,
    content: @Composable () -> Unit,
) {
    val featureKey = (selection as? FeatureRail)?.key
    val activeItem = if (featureKey != null) {
        railItems.firstOrNull { it.keys.contains(featureKey) }
    } else {
        null
    }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Keep the selected rail entry visible whenever the selection changes.
    LaunchedEffect(selection) { bringIntoViewRequester.bringIntoView() }
    Row(Modifier.fillMaxSize()) {
        NavigationRail(
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
            header = { Spacer(Modifier.height(8.dp)) },
            windowInsets = NavigationRailDefaults.windowInsets.union(
                WindowInsets.displayCutout.only(WindowInsetsSides.Start + WindowInsetsSides.Vertical),
            ),
        ) {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                RailItems(
                    selection,
                    onSelectTopLevel,
                    railItems,
                    activeItem,
                    featureKey,
                    Modifier.bringIntoViewRequester(bringIntoViewRequester),
                )
            }
        }
        Column(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .windowInsetsPadding(
                    WindowInsets.safeDrawing.only(WindowInsetsSides.End + WindowInsetsSides.Vertical),
                ),
        ) {
            if (activeItem != null && featureKey != null && activeItem.tabs.size > 1) {
                GroupSwitch(activeItem, featureKey, onSelectTopLevel)
            }
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            ) {
                content()
            }
        }
    }
}

@Composable
fun TopLevelScaffold(
    selection: RailSelection,
    onSelectTopLevel: (RailSelection) -> Unit,
    features: List<GulaFeature>,
    groups: List<RailGroup> = railGroups,
    content: @Composable () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // Only features with a rail entry take part, so the later railEntry!! calls
        // cannot fail.
        val railFeatures = features.filter { it.railEntry != null }
        val featuresByKey = railFeatures.associateBy { it.key }
        // Example: rail features A, B, C and D, with B and C in one group, give three
        // items. These are A, then the group holding B and C at B's place, then D.
        val seenGroups = LinkedHashSet<RailGroup>()
        // Features of one group share a single rail item, placed where the first of them appears.
        val items = railFeatures.mapNotNull { feature ->
            val group = groups.firstOrNull { group -> group.members.any { it.key == feature.key } }
            // A feature in no group gets its own item under its rail label. A feature
            // listed in several groups counts only for the first matching group.
            if (group == null) {
                val railEntry = feature.railEntry!!
                val label = railEntry.label
                FeatureRailItem(label, railEntry.icon, listOf(Pair(feature.key, label)))
            } else if (seenGroups.add(group)) {
                val members = group.members
                    .filter { featuresByKey.containsKey(it.key) }
                    .map { Pair(it.key, it.label) }
                // members is never empty here because the current feature matched this
                // group and is in featuresByKey, so first() cannot throw. Without a
                // group icon, the icon of the group's first present member is used.
                val icon = group.icon
                    ?: featuresByKey.getValue(members.first().first).railEntry!!.icon
                FeatureRailItem("Library", icon, members)
            } else {
                null
            }
        }
        TopLevelRow(selection, onSelectTopLevel, items, content)
    }
}

/**
 * The Rail's groups, the same as GulaFeatures.railGroups: GulaFeatures.java is built once all four
 * features are.
 */
val railGroups = listOf(
    RailGroup(listOf(GroupMember("library", "Original textbook"), GroupMember("simplified", "Simplified textbook")), GulaIcons.Library),
)
