/*
 * Checks a simplified pack folder, given as a map from path to bytes, and returns either typed
 * content with notes or a rejection that lists problems. readPack works in stages: quick guards
 * (file count, manifest present and decodable, pack kind, named book, schema versions) reject at
 * once. Listed files then get a size and SHA-256 check and are decoded by their "schema" field,
 * with failures added to one shared problem list. Cross-document checks follow: forbidden status
 * claims, a book mismatch and duplicate ids. Only an empty problem list yields Ok, and
 * buildSearchIndex reuses readPack, indexing nothing when the pack is rejected.
 */
package app.gula.engine.simplified

import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.CompletenessStatus
import app.gula.engine.contracts.ContractSchemas
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.PackKind
import app.gula.engine.contracts.PackManifest
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.SimplifiedSection
import app.gula.engine.contracts.VerificationStatus
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.security.MessageDigest

/** The pack reader the repository calls; its body is [readPack]. */
object SimplifiedPackReader {
    /**
     * Delegates unchanged, so callers of read and readPack get identical results.
     */
    fun read(files: Map<String, ByteArray>): PackReadResult = readPack(files)
}

/**
 * Reads a simplified pack from the files of its folder (path to bytes) and either
 * rejects it with every problem found or returns its content with notes.
 */
fun readPack(files: Map<String, ByteArray>): PackReadResult {
    // Runs before any parsing or hashing, so an oversized folder costs nothing further: 20,000
    // files pass this check, 20,001 are rejected.
    if (files.size > 20_000) {
        return PackReadResult.Rejected(
            listOf("The folder holds ${files.size} files; a simplified pack has far fewer."),
        )
    }
    val manifestText = files["pack.json"]
        ?: return PackReadResult.Rejected(listOf("No pack.json: this isn't a pack folder."))
    // The rejection reason's enum name is lowercased into the message, followed by the decoder's
    // detail in parentheses.
    val manifest = when (val decoded = ContractJson.decode(manifestText.decodeToString(), "gula.pack", PackManifest.serializer())) {
        is DecodeResult.Ok -> decoded.value
        is DecodeResult.Rejected -> return PackReadResult.Rejected(
            listOf("pack.json: ${decoded.reason.name.lowercase()} (${decoded.detail})"),
        )
    }
    if (manifest.kind != PackKind.SIMPLIFIED) {
        return PackReadResult.Rejected(
            listOf("This is a ${manifest.kind.name.lowercase()} pack, not a simplified one."),
        )
    }
    val book = manifest.document
        ?: return PackReadResult.Rejected(listOf("The pack doesn't say which book it simplifies."))

    // Known schemas only, none newer than the versions this app understands.
    val newer = manifest.schemas.filter { (schema, version) ->
        val known = (SimplifiedSchemas.CURRENT[schema] ?: ContractSchemas.CURRENT[schema]) as Int?
        known == null || version > known
    }.keys.sorted()
    // A schema missing from both version tables counts as newer, and so does one whose version is
    // above the known one. SimplifiedSchemas is consulted before ContractSchemas for the same
    // name. With known version 2, a pack declaring 3 is rejected while 1 or 2 passes. Keys are
    // sorted so the message lists them in a stable order.
    if (newer.isNotEmpty()) {
        return PackReadResult.Rejected(
            listOf("Made by a newer Gula (or holds unknown documents: ${newer.joinToString()}). Update Gula first."),
        )
    }

    // From here on, errors are collected rather than returned, so a rejected pack reports every
    // problem at once.
    val problems = mutableListOf<String>()
    val notes = ArrayList<String>()

    // Verify size and checksum of every listed file, then decode its JSON documents.
    val sections = ArrayList<SimplifiedSection>()
    val reviews = ArrayList<QuickReview>()
    val facts = ArrayList<SectionFacts>()
    // Only files the manifest lists are examined, and a file is decoded only after both its size
    // and its checksum match.
    for (entry in manifest.files) {
        val data = files[entry.path]
        if (data == null) {
            problems += "${entry.path}: listed in the pack but missing."
            continue
        }
        // Produces lowercase hex with two digits per byte, so a manifest checksum written in
        // uppercase never compares equal.
        val sha256Hex = MessageDigest.getInstance("SHA-256").digest(data).joinToString("") { "%02x".format(it) }
        if (data.size.toLong() != entry.bytes || sha256Hex != entry.sha256) {
            problems += "${entry.path}: damaged or changed after the pack was made (size or checksum differs)."
            continue
        }
        // Listed files that are not JSON are only verified, never decoded or kept.
        if (entry.path.endsWith(".json")) {
            val text = data.decodeToString()
            // The document's "schema" field, or null when the text isn't a JSON object carrying one.
            val schema = try {
                // Malformed JSON, a top-level array or a non-primitive "schema" value all throw
                // IllegalArgumentException, and a missing field gives null. Either way the
                // document falls to the "not a simplified-textbook document" branch.
                ContractJson.format.parseToJsonElement(text).jsonObject["schema"]?.jsonPrimitive?.contentOrNull
            } catch (e: IllegalArgumentException) {
                null
            }
            // Sections use the decoder's default arguments, while facts and quick reviews pass an
            // empty list and their version from SimplifiedSchemas.
            when (schema) {
                "gula.simplified-section" ->
                    accept(
                        entry.path,
                        ContractJson.decode(text, "gula.simplified-section", SimplifiedSection.serializer()),
                        problems,
                    )?.let { sections += it }
                "gula.simplified-facts" ->
                    accept(
                        entry.path,
                        ContractJson.decode(
                            text,
                            "gula.simplified-facts",
                            SectionFacts.serializer(),
                            emptyList(),
                            SimplifiedSchemas.versionOf("gula.simplified-facts"),
                        ),
                        problems,
                    )?.let { facts += it }
                "gula.simplified-quick-review" ->
                    accept(
                        entry.path,
                        ContractJson.decode(
                            text,
                            "gula.simplified-quick-review",
                            QuickReview.serializer(),
                            emptyList(),
                            SimplifiedSchemas.versionOf("gula.simplified-quick-review"),
                        ),
                        problems,
                    )?.let { reviews += it }
                else -> problems += "${entry.path}: not a simplified-textbook document."
            }
        }
    }

    // Files on disk the manifest never listed: ignored, and said so (not an error).
    val listed = manifest.files.map { it.path }.toSet()
    // pack.json is excluded by hand because the manifest never lists itself.
    val unlisted = files.keys.filter { it != "pack.json" && it !in listed }
    if (unlisted.isNotEmpty()) {
        notes += "${unlisted.size} file(s) in the folder aren't listed in the pack and were ignored."
    }

    // Status claims that only a review on the tablet may make reject the file.
    for ((id, claims) in sections.map { it.id to reviewClaims(it.status, it.provenance.verification, it.completeness.status) } +
        reviews.map { it.id to reviewClaims(it.status, it.provenance.verification, it.completeness.status) }
    ) {
        // Facts documents are not checked here; only sections and quick reviews can carry these
        // statuses. A section marked APPROVED and DISPUTED yields "id says status APPROVED,
        // verification DISPUTED; …".
        if (claims.isNotEmpty()) problems += "$id says ${claims.joinToString(", ")}; only your review on the tablet can say that."
    }

    // Every document must simplify the book the pack names.
    val books = sections.map { it.source.document } + reviews.map { it.source.document } +
        facts.map { it.document }
    // A pack with no decoded documents skips this check, and any number of mismatches produces a
    // single problem.
    if (books.isNotEmpty() && books.any { it != book }) {
        problems += "Some documents simplify a different book than the pack says (${book.key})."
    }

    // Ids must be unique within each kind of document.
    for (ids in listOf(
        sections.map { it.id },
        reviews.map { it.id },
        facts.map { it.id },
    )) {
        // Counting is done per kind, so a section and a facts document may share an id. An id seen
        // three times is reported once.
        for ((id, count) in ids.groupingBy { it }.eachCount()) {
            if (count > 1) problems += "$id appears more than once."
        }
    }

    // Only a pack with no problems reaches the notes below, which never reject it.
    if (problems.isNotEmpty()) return PackReadResult.Rejected(problems)

    // Sections this Gula can't show and sections without facts are noted, not rejected.
    val ungraded = sections.count { it.toReading() == null }
    // Sections whose toReading returns null are counted here but still passed into the content
    // unchanged.
    if (ungraded > 0) notes += "$ungraded section(s) at a level this Gula doesn't show (plain) were left out."
    // Coverage is keyed by each document's first section id only.
    val sectionsWithFacts = (sections.map { it.source.sectionIds.first() } +
        reviews.map { it.source.sectionIds.first() }).toSet()
    // Set difference: sections and reviews starting at s1 and s2, with facts only for s1, give one
    // noted section.
    val missingFacts = sectionsWithFacts - facts.map { it.sectionIds.first() }.toSet()
    if (missingFacts.isNotEmpty()) {
        notes += "${missingFacts.size} section(s) have no essential-point list; their completeness can't be checked."
    }

    return PackReadResult.Ok(
        SimplifiedPackContent(manifest, sections, reviews, facts),
        notes,
    )
}

/**
 * Builds the search index over the contents of the given files.
 */
fun buildSearchIndex(files: Map<String, ByteArray>): SimplifiedSearchIndex =
    SimplifiedSearchIndex((readPack(files) as? PackReadResult.Ok)?.content
        ?.let { c -> c.sections.mapNotNull { it.toReading() } + c.quickReviews.map { it.toReading() } }.orEmpty())

/**
 * Returns the decoded value, or null after appending "path: reason (detail)" to out, with
 * underscores in the reason name shown as spaces.
 */
private fun <T> accept(id: String, result: DecodeResult<T>, out: MutableList<String>): T? {
    if (result is DecodeResult.Ok) return result.value
    if (result is DecodeResult.Rejected) {
        val label = result.reason.name.lowercase().replace('_', ' ')
        out += "$id: $label (${result.detail})"
        return null
    }
    // Reached only by a DecodeResult that is neither Ok nor Rejected.
    throw NoWhenBranchMatchedException()
}

/**
 * Collects each status that only a review on the tablet may set; an empty list means the document
 * passes this check.
 */
private fun reviewClaims(
    review: ReviewStatus,
    verification: VerificationStatus,
    completeness: CompletenessStatus
): List<String> = buildList {
    if (review == ReviewStatus.APPROVED || review == ReviewStatus.IN_REVIEW)
        add("status ${review.name}")
    if (verification == VerificationStatus.OWNER_VERIFIED || verification == VerificationStatus.DISPUTED)
        add("verification ${verification.name}")
    if (completeness == CompletenessStatus.OWNER_APPROVED)
        add("completeness ${completeness.name}")
}
