package app.gula.feature

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Several [GulaFeature]s shown in the rail as one "Library" entry under a single icon.
 */
data class RailGroup(
    val members: List<GroupMember>,
    val icon: ImageVector?,
) {
    // The label is always "Library"; it still takes part in the hash and the string form.
    override fun hashCode(): Int =
        ("Library".hashCode() * 31 + members.hashCode()) * 31 + (icon?.hashCode() ?: 0)

    /**
     * The fixed "Library" label appears here as well, so the string form lists every value the
     * hash uses.
     */
    override fun toString(): String = "RailGroup(label=Library, members=$members, icon=$icon)"
}
