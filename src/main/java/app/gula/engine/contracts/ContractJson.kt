package app.gula.engine.contracts

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * Encoding and decoding of the contracts.
 *
 * Rules of the wire format:
 *  * every default value is present, even `0`;
 *  * optional values are null keys, never omissions;
 *  * unknown keys are REJECTED (`RejectReason.INVALID`), not ignored.
 */
object ContractJson {

    /**
     * Unknown keys fail decoding, defaults and nulls are always written, and lenient parsing and
     * input coercion are both off.
     */
    val format: Json = Json {
        prettyPrint = false
        encodeDefaults = true
        explicitNulls = true
        ignoreUnknownKeys = false
        isLenient = false
        coerceInputValues = false
        classDiscriminator = "type"
    }

    /**
     * The single decode path: parses `utf8`, reads the envelope, validates the version,
     * steps an older version up to the current one, and deserialises.
     */
    fun <T> decode(
        utf8: String,
        schema: String,
        serializer: KSerializer<T>,
        migrations: List<ContractMigration> = ContractMigrations.all,
        currentVersion: Int = ContractSchemas.versionOf(schema),
    ): DecodeResult<T> {
        // A valid JSON array or primitive still parses here, but it is rejected because only an
        // object carries the envelope.
        val tree: JsonObject = try {
            format.parseToJsonElement(utf8) as? JsonObject
                ?: return DecodeResult.Rejected(RejectReason.NOT_JSON, "not a JSON object")
        } catch (e: SerializationException) {
            return DecodeResult.Rejected(RejectReason.NOT_JSON, e.safe())
        } catch (e: IllegalArgumentException) {
            return DecodeResult.Rejected(RejectReason.NOT_JSON, "not a JSON object")
        }

        // JsonNull is itself a JsonPrimitive whose content is "null", so it is filtered out to
        // count as absent.
        val declared = (tree["schema"] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
        if (declared != schema) {
            // A schema name this build does not know is not echoed back.
            val found = when {
                declared == null -> "no schema"
                declared !in ContractSchemas.CURRENT -> "an unknown schema"
                else -> declared
            }
            return DecodeResult.Rejected(
                RejectReason.WRONG_SCHEMA,
                "expected $schema, found $found",
            )
        }

        // A null, fractional or out-of-range value yields no Int and is rejected as missing.
        val version = (tree["schemaVersion"] as? JsonPrimitive)?.intOrNull
            ?: return DecodeResult.Rejected(RejectReason.INVALID, "schemaVersion is missing")

        if (version > currentVersion) {
            return DecodeResult.Rejected(
                RejectReason.NEWER_VERSION,
                "$schema version $version is newer than $currentVersion",
            )
        }
        if (version < 1) {
            return DecodeResult.Rejected(RejectReason.INVALID, "schemaVersion starts at 1")
        }

        var migratedFrom: Int? = null
        var current = version
        var payload: JsonObject = tree
        // Each step needs a migration registered from exactly the current version; going from 1 to
        // 3 needs ones from 1 and 2.
        while (current < currentVersion) {
            migrations.firstOrNull { it.schema == schema && it.fromVersion == current }
                ?: return DecodeResult.Rejected(
                    RejectReason.MISSING_MIGRATION,
                    "no migration for $schema from version $current",
                )
            current++
            payload = JsonObject(payload.toMutableMap().apply { put("schemaVersion", JsonPrimitive(current)) })
            // Stays null when no step ran, so Ok reports an upgrade only for older input.
            migratedFrom = version
        }

        return try {
            DecodeResult.Ok(format.decodeFromJsonElement(serializer, payload), migratedFrom)
        } catch (e: SerializationException) {
            DecodeResult.Rejected(RejectReason.INVALID, e.safe())
        } catch (e: IllegalArgumentException) {
            // Messages from init checks end in ": value", which is cut so field values are not
            // echoed.
            DecodeResult.Rejected(RejectReason.INVALID, e.safe().substringBefore(": "))
        }
    }

    fun <T> encode(serializer: KSerializer<T>, value: T): String =
        format.encodeToString(serializer, value)

    /**
     * kotlinx messages embed the offending JSON input (`…at path: $.x.y, JSON input: {…}`).
     * The input is cut off, and quoted values inside the message are masked, so that
     * artifact content does not reach the diagnostic.
     */
    fun IllegalArgumentException.safe(): String =
        (message ?: this::class.simpleName ?: "error")
            .substringBefore("JSON input:")
            .replace(Regex("'[^']*'"), "'…'")
            .replace(Regex("\"[^\"]*\""), "\"…\"")
            .trim()
            .take(300)
}
