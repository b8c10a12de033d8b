/*
 * Supplies one fixed piece of composable content, either an icon or a text label, chosen by a
 * variant code set once at construction. Every case follows the same shape: it casts the composer,
 * unboxes the changed flags, asks shouldExecute, and then either draws or calls skipToGroupEnd.
 * Codes 0 to 28 each have their own case, and anything else falls to the default delete-note icon.
 * Several codes render identical content, so callers can pick any of them and get the same result.
 */
package app.gula.feature.scenarios.ui;

import androidx.arch.core.executor.TaskExecutor;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier$Companion;

import app.gula.feature.simplified.ui.SimplifiedIcons;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

public final class ScenarioUiKt$ContentSlot implements Function2 {
    // Selects which icon or label this slot renders
    public final byte $variant;

    /**
     * No range check is made on the byte, so values outside 0 to 28 are accepted and end in the
     * default branch.
     */
    public ScenarioUiKt$ContentSlot(byte variant) {
        this.$variant = variant;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.$variant) {
            case 0: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                // changedArg must be a non-null Integer or the unboxing throws. shouldExecute
                // receives the lowest flag bit and whether the two low bits differ from 2. When it
                // returns false, the branch calls skipToGroupEnd instead of drawing, and every
                // case below uses this same gate.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Back arrow described as "Back". Code 25 draws the same icon and text but
                    // passes 48 instead of 0 as the flags argument.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back", null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Search icon with a null content description, so accessibility services do
                    // not announce it. Codes 5 and 23 make the identical call.
                    IconKt.Icon_ww6aTOc_2(MathKt.getSearch(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Plain label with every styling argument left at its default. All text cases
                    // pass the same trailing 6, 0 and 262142 and differ only in the string.
                    TextKt.Text_Nvy7gAk("Random practice", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same call shape as the other labels; only the string "Off" differs.
                    TextKt.Text_Nvy7gAk("Off", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The escaped quotes make the three sample search words appear inside double
                    // quotes on screen.
                    TextKt.Text_Nvy7gAk("Find an answer (\"lung\", \"pupils\", \"allergies\")", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Identical to code 1: search icon, no description, same flags.
                    IconKt.Icon_ww6aTOc_2(MathKt.getSearch(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Unlike most icons here, this one carries a content description, "More", so
                    // it is announced.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getMoreVert(), "More", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The "Duplicate" text; the ScenarioIcons.Copy icon is drawn by code 8.
                    TextKt.Text_Nvy7gAk("Duplicate", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Copy icon with a null description, passing the same 48 and 12 as the other
                    // plain icons.
                    IconKt.Icon_ww6aTOc_2(ScenarioIcons.Copy, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Export label for the student card. Codes 10, 11 and 13 each draw the same
                    // ScenarioIcons.Export icon.
                    TextKt.Text_Nvy7gAk("Export student card", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Identical call to codes 11 and 13, so which of the three a caller picks
                    // makes no visible difference.
                    IconKt.Icon_ww6aTOc_2(ScenarioIcons.Export, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same Export icon call as code 10.
                    IconKt.Icon_ww6aTOc_2(ScenarioIcons.Export, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Second export label; it differs from code 9 only in the string.
                    TextKt.Text_Nvy7gAk("Export proctor guide", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 13: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Third copy of the Export icon call.
                    IconKt.Icon_ww6aTOc_2(ScenarioIcons.Export, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Label for the JSON export, drawn with default text settings like the other
                    // labels.
                    TextKt.Text_Nvy7gAk("Export scenario file (JSON)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 15: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // "Restore as a draft" label; none of these codes draws an icon next to it.
                    TextKt.Text_Nvy7gAk("Restore as a draft", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Archive label; its ScenarioIcons.Archive icon is code 17.
                    TextKt.Text_Nvy7gAk("Archive", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Archive icon with no description, matching the text at code 16.
                    IconKt.Icon_ww6aTOc_2(ScenarioIcons.Archive, null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The label ends in a single ellipsis character, not three separate dots.
                    TextKt.Text_Nvy7gAk("Delete…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Delete icon with no description. The default branch draws the same icon
                    // described as "Delete note".
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getDelete(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                // Empty slot
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                // Draws nothing. When shouldExecute is true the group is left empty, and only the
                // skip path touches the composer.
                if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 21: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // "Rationale" heading, drawn with the same default text settings as every
                    // label here.
                    TextKt.Text_Nvy7gAk("Rationale", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Search the simplified chapters", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Third identical search icon call, after codes 1 and 5.
                    IconKt.Icon_ww6aTOc_2(MathKt.getSearch(), null, null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 24: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Clear icon described as "Clear search", unlike the undescribed search icons.
                    IconKt.Icon_ww6aTOc_2(MathKt.getClear(), "Clear search", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 25: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Same back arrow and "Back" as code 0, but with 48 rather than 0 as the flags
                    // argument.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getArrowBack(), "Back", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // "Original textbook" label; the book icon at code 27 is drawn at a fixed
                    // size.
                    TextKt.Text_Nvy7gAk("Original textbook", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // The only icon here given a modifier: it is sized 18.0F through
                    // SizeKt.size_3ABfNKs on the bare Modifier companion. It also passes 432 and 8
                    // where the other icons pass 48 and 12.
                    IconKt.Icon_ww6aTOc_2(SimplifiedIcons.Book, null, SizeKt.size_3ABfNKs(Modifier$Companion.$$INSTANCE, 18.0F), 0L, composer, 432, 8);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 28: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Edit icon described as "Edit note".
                    IconKt.Icon_ww6aTOc_2(MathKt.getEdit(), "Edit note", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Every code above 28, and every negative byte, lands here.
            default: {
                GapComposer composer = (GapComposer) composerArg;
                int changed = (Integer) changedArg;
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Delete icon described as "Delete note", the described counterpart of code
                    // 19.
                    IconKt.Icon_ww6aTOc_2(TaskExecutor.getDelete(), "Delete note", null, 0L, composer, 48, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
