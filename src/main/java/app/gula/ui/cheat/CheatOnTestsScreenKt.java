package app.gula.ui.cheat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment$Companion;

import app.gula.ui.ComposableSingletons$CrashReportScreenKt$$ExternalSyntheticLambda0;
import app.gula.ui.about.AboutScreenKt$$ExternalSyntheticLambda0;

public abstract class CheatOnTestsScreenKt {
    /**
     * Created once when the class loads, with a fixed key, so every composition reuses the same
     * content lambda.
     */
    public static final ComposableLambdaImpl lambda$1442587675;

    static {
        ComposableSingletons$CrashReportScreenKt$$ExternalSyntheticLambda0 lambda = new ComposableSingletons$CrashReportScreenKt$$ExternalSyntheticLambda0((byte) 28);
        lambda$1442587675 = new ComposableLambdaImpl(1442587675, false, lambda);
    }

    public static final void CheatOnTestsScreen(int i, GapComposer gapComposer) {
        gapComposer.startRestartGroup(1349911493);
        // Runs the body unless the composer allows skipping this call. When it skips, the output
        // from the last run is kept.
        if (gapComposer.shouldExecute(i & 1, i != 0)) {
            // Fills all available space with 24dp padding and centres the content.
            SpacerKt.BoxWithConstraints(SpacerKt.padding_3ABfNKs(SizeKt.FillWholeMaxSize, 24.0f), Alignment$Companion.Center, lambda$1442587675, gapComposer, 3126, 4);
        } else {
            gapComposer.skipToGroupEnd();
        }
        RecomposeScopeImpl recomposeScopeImplEndRestartGroup = gapComposer.endRestartGroup();
        // A null scope means nothing here can trigger recomposition, so no restart block is
        // needed.
        if (recomposeScopeImplEndRestartGroup != null) {
            recomposeScopeImplEndRestartGroup.block = new AboutScreenKt$$ExternalSyntheticLambda0(i, (byte) 23);
        }
    }
}
