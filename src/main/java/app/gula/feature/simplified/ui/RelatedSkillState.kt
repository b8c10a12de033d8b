/*
 * Pairs a SkillReference with its title for a related skill.
 */
package app.gula.feature.simplified.ui

import app.gula.engine.contracts.SkillReference

data class RelatedSkillState(val reference: SkillReference, val title: String)
