package app.gula.feature.simplified;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.compose.NavHostKt;

import app.gula.engine.contracts.SourceLink;
import app.gula.engine.contracts.SourceLink$Simplified;
import app.gula.feature.FeatureNavigator;
import app.gula.feature.GulaFeature;
import app.gula.feature.RailEntry;
import app.gula.feature.simplified.ui.SimplifiedIcons;
import app.gula.feature.simplified.ui.SimplifiedLibraryDestination;
import app.gula.feature.simplified.ui.SimplifiedReaderDestination;
import app.gula.feature.simplified.ui.SimplifiedReviewDestination;
import app.gula.feature.skills.SkillsFeature$$ExternalSyntheticLambda0;

import kotlin.jvm.internal.Reflection;

/**
 * Simplified 機能のエントリ。
 *
 * ナビグラフへ自身の画面を登録する。
 */
public final class SimplifiedFeature implements GulaFeature {
    /**
     * Single shared instance; the class has no other state to vary.
     */
    public static final SimplifiedFeature INSTANCE = new SimplifiedFeature();
    public static final RailEntry railEntry;

    @Override
    public final String getKey() {
        return "simplified";
    }

    @Override
    public final RailEntry getRailEntry() {
        return railEntry;
    }

    @Override
    public final void registerDestinations(NavGraphBuilder builder, FeatureNavigator navigator) {
        // A null navigator throws NullPointerException before any destination is registered.
        navigator.getClass();
        SkillsFeature$$ExternalSyntheticLambda0 lambda = new SkillsFeature$$ExternalSyntheticLambda0(navigator,
                (byte) 1);
        // Each destination's composable lambda uses its own fixed key, and the three keys are
        // distinct. SkillsFeature lambda ids 1, 2 and 3 pick the library, reader and review
        // content.
        ComposableLambdaImpl impl = new ComposableLambdaImpl(1381905595, true, lambda);
        // Destinations are registered by type, so each destination class maps to exactly one
        // screen.
        NavHostKt.composable(builder, Reflection.getOrCreateKotlinClass(SimplifiedLibraryDestination.class), impl);
        SkillsFeature$$ExternalSyntheticLambda0 lambda1 = new SkillsFeature$$ExternalSyntheticLambda0(navigator,
                (byte) 2);
        ComposableLambdaImpl impl1 = new ComposableLambdaImpl(-1112252956, true, lambda1);
        NavHostKt.composable(builder, Reflection.getOrCreateKotlinClass(SimplifiedReaderDestination.class), impl1);
        SkillsFeature$$ExternalSyntheticLambda0 lambda2 = new SkillsFeature$$ExternalSyntheticLambda0(navigator,
                (byte) 3);
        ComposableLambdaImpl impl2 = new ComposableLambdaImpl(1372810755, true, lambda2);
        NavHostKt.composable(builder, Reflection.getOrCreateKotlinClass(SimplifiedReviewDestination.class), impl2);
    }

    @Override
    public final Object destinationFor(SourceLink route) {
        SourceLink$Simplified simplified;
        // Only SourceLink$Simplified is handled. Any other link, including null, returns null.
        if (route instanceof SourceLink$Simplified) {
            simplified = (SourceLink$Simplified) route;
        } else {
            simplified = null;
        }
        if (simplified != null) {
            // Opens the reader at the link's sectionId. The second argument is always -1 for
            // links.
            return new SimplifiedReaderDestination(simplified.sectionId, -1);
        }
        return null;
    }
    static {
        ImageVector vector = SimplifiedIcons.Book;
        ImageVector vector1 = SimplifiedIcons.Reading;
        SimplifiedLibraryDestination destination = SimplifiedLibraryDestination.INSTANCE;
        // The rail shows the Reading icon and opens the library destination.
        railEntry = new RailEntry("Simplified", vector1, destination);
    }
}
