/*
 * Names the skills packet document as a single shared DocumentRef constant.
 */
package app.gula.engine.skills;

import app.gula.engine.contracts.DocumentRef;

public abstract class SkillsPacket {

    public static final DocumentRef DOCUMENT = new DocumentRef("school-emt-skills-packet", "undated-received-2026-11");

    private SkillsPacket() {}
}
