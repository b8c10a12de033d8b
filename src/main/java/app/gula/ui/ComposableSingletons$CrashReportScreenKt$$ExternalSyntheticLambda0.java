/*
 * Supplies the content for small composable slots in a Row, chosen by a fixed byte id. Each
 * instance is built with one id, and every call to invoke switches on that id to emit a fixed
 * label, or, for id 19 only, an icon, a spacer and a label. The caller passes the RowScope
 * receiver, the composer and an integer of changed bits, in that order, matching Function3's three
 * arguments. Each branch first asks the composer whether its body should run. If not, it skips to
 * the end of the current group so that earlier output stays in place. Instances hold no state but
 * the id, and every branch returns Unit.
 */
package app.gula.ui;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.layout.ContentScale$Companion;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.core.os.BundleKt;

import app.gula.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.math.MathKt;

/**
 * A single class serves all of the labels. The id stored at construction picks the branch, so two
 * instances built with the same id always emit the same content.
 */
public final class ComposableSingletons$CrashReportScreenKt$$ExternalSyntheticLambda0 implements Function3 {
    /**
     * Chooses the branch in invoke. Because the field is final, an instance draws the same content
     * on every recomposition. Values 0 to 27 have their own case. Any other byte, including every
     * negative one, falls through to the default branch.
     */
    public final byte $r8$classId;

    /**
     * Only stores the id. The value is not checked, so an out-of-range byte is accepted here and
     * shows up only later, when invoke takes the default branch.
     */
    public ComposableSingletons$CrashReportScreenKt$$ExternalSyntheticLambda0(byte b) {
        this.$r8$classId = b;
    }

    /**
     * Called by the composition with the receiver scope, the composer and the changed bits. The
     * casts require exactly a RowScope, a GapComposer and an Integer. A value of another type
     * throws ClassCastException, and a null third argument throws NullPointerException when it is
     * unboxed.
     */
    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        // Every case decodes the three arguments in the same way and differs only in what it
        // emits. A new label therefore needs only a new case with an unused id and its own string.
        switch (this.$r8$classId) {
            case 0: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                // The caller's bit flags for this invocation. Only bit 0 (value 1) and bit 4
                // (value 16) are examined below.
                int changed = ((Integer) changedArg).intValue();
                // The second argument is false only when bit 4 is set and bit 0 is clear. For
                // example, changed = 16 gives 16 & 17 = 16, which is false; changed = 17 gives 17,
                // which is true; and changed = 0 gives 0, which is true. Bit 0 on its own is
                // passed as the first argument, and the composer combines the two values to decide
                // whether the body runs.
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // Emits the literal label. The null and zero arguments and the three trailing
                    // integers are identical in every text-only case, so all labels render the
                    // same way and only the string differs between branches.
                    TextKt.Text_Nvy7gAk("Copy report", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    // Runs when the composer declines the body. Skipping to the group end keeps
                    // whatever this group emitted earlier instead of emitting it again. Without
                    // this call, the composer would not be moved past the skipped group.
                    composer.skipToGroupEnd();
                }
                // Function3 returns Object, so Unit.INSTANCE serves as the no-value result, and
                // every branch ends the same way.
                return Unit.INSTANCE;
            }
            case 1: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // Emits the same text as id 27. The two are separate branches, so editing one
                    // string leaves the other unchanged.
                    TextKt.Text_Nvy7gAk("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Continue to Gula", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Try again", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // The label ends with a single ellipsis character, not three separate dots.
                    TextKt.Text_Nvy7gAk("Reset Gula and delete all drafts…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // Ids 5 and 8 emit a matching pair of navigation labels, and ids 6 and 7 emit
                    // a matching zoom pair, each from its own branch.
                    TextKt.Text_Nvy7gAk("Previous", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Zoom out", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Zoom in", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Next", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("What's missing?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Hint", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // Ids 11, 12, 13, 15 and 16 all emit "OK". Each is its own branch, so changing
                    // the string in one leaves the other four as they are.
                    TextKt.Text_Nvy7gAk("OK", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("OK", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 13: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("OK", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Download it", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 15: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("OK", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("OK", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("It's right", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Close", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // Only this case emits more than one element. A Row places its children side
                    // by side in call order: an 18 dp square icon, a 6 dp gap, and then the text.
                    // The text therefore starts 24 dp from the start of this content. Like the
                    // text calls, the icon receives the composer and fixed trailing integers.
                    IconKt.Icon_ww6aTOc_2(MathKt.getList(), null, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 18.0f), 0L, composer, 432, 8);
                    // Spacer takes the composer first here. Its modifier fixes both width and
                    // height to 6 dp, but inside a Row only the width adds horizontal space
                    // between the icon and the label.
                    SpacerKt.Spacer(composer, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 6.0f));
                    // Comes after the icon and spacer because Row order follows call order. Moving
                    // this call earlier would put the label before the icon.
                    TextKt.Text_Nvy7gAk("Checklist", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // This branch and the ones after it up to id 26 keep the single-text pattern,
                    // so apart from id 19, every branch in the switch emits exactly one Text.
                    TextKt.Text_Nvy7gAk("View report", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 21: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Finish assessment", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("What you said", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Shouldn't count", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // Like id 4, this label ends with a single ellipsis character.
                    TextKt.Text_Nvy7gAk("Gula missed this…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 25: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Take back", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Count it", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    // Emits the same string as id 1 and the default branch, so an id outside the
                    // valid range is indistinguishable on screen from id 27.
                    TextKt.Text_Nvy7gAk("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Any id outside 0–27 lands here and draws "Cancel", the same text as ids 1 and 27.
            default: {
                RowScope scope = (RowScope) receiver;
                GapComposer composer = (GapComposer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // The default branch uses the same skip test as the numbered cases. An unknown id
                // therefore follows the composer's decision instead of always emitting.
                if (composer.shouldExecute(changed & 1, (changed & 17) != 16)) {
                    TextKt.Text_Nvy7gAk("Cancel", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    // As in every other case, a skipped call keeps the group's earlier output and
                    // still returns Unit, so the default branch cannot be told apart from id 27 by
                    // its result either.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
