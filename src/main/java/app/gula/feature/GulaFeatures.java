package app.gula.feature;

import app.gula.feature.library.LibraryFeature;
import app.gula.feature.scenarios.ScenariosFeature;
import app.gula.feature.simplified.SimplifiedFeature;
import app.gula.feature.skills.SkillsFeature;
import app.gula.ui.components.GulaIcons;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The feature registry: every feature and the groups shown in the Rail. */
@SuppressWarnings("unused")
public abstract class GulaFeatures {
  /** Every feature. */
  public static final List all =
      CollectionsKt.listOf(
          new GulaFeature[] {
            ScenariosFeature.INSTANCE,
            LibraryFeature.INSTANCE,
            SimplifiedFeature.INSTANCE,
            SkillsFeature.INSTANCE
          });

  /** The Rail's groups. */
  public static final List railGroups =
      CollectionsKt.listOf(
          new RailGroup(
              CollectionsKt.listOf(
                  new GroupMember[] {
                    new GroupMember("library", "Original textbook"),
                    new GroupMember("simplified", "Simplified textbook")
                  }),
              GulaIcons.Library));
}
