/*
 * Collects helpers called directly by other code: an abstract encoder whose element methods
 * announce an element index before writing its value, a factory that copies an existing Json setup
 * into a builder and checks the result, small list and range utilities, coroutine context
 * arithmetic, and serializer lookup by class or wrapped type. Serializer lookup by wrapped type
 * checks the caches first, then builds through serializerOrNull, and applies the polymorphic and
 * nullable wrapping last. startUndispatched runs a suspend block on the caller's thread and turns
 * its outcome into a returned value, a suspension marker or a thrown cause. No top-level function
 * keeps state of its own; the caches and tables it reads come from the serialization and text
 * libraries.
 */
package kotlin.uuid

import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ChangeTrigger
import app.gula.engine.contracts.ChangeTrigger.AfterIntervention
import app.gula.engine.contracts.ChangeTrigger.AfterMinutes
import app.gula.engine.contracts.ChangeTrigger.IfNotDone
import app.gula.engine.contracts.ChangeTrigger.ProctorDiscretion
import app.gula.engine.contracts.CompletenessCheck
import app.gula.engine.contracts.CompletenessStatus
import app.gula.engine.contracts.ConditionChange
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.DecodeResult.Ok
import app.gula.engine.contracts.DecodeResult.Rejected
import app.gula.engine.contracts.ReviewStatus
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.contracts.VerificationStatus
import app.gula.engine.scenarios.ChangeStatus
import app.gula.engine.scenarios.ScenarioValidator
import app.gula.engine.scenarios.ScoredCriterion
import app.gula.engine.scenarios.ScoredLevel
import app.gula.engine.scenarios.ScoredSheet
import app.gula.engine.scenarios.ScoredStep
import app.gula.engine.scenarios.ScriptState
import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetTotals
import app.gula.engine.scenarios.StepMark
import app.gula.engine.scenarios.VitalsNow
import app.gula.engine.simplified.Finding
import app.gula.engine.simplified.FindingKind
import app.gula.engine.simplified.OriginalSection
import app.gula.engine.simplified.ReadingText
import app.gula.engine.simplified.ReviewOutcome
import app.gula.engine.simplified.ReviewState
import app.gula.engine.simplified.TextNorm
import app.gula.engine.style.Substitution
import app.gula.engine.vitals.MeterReading
import app.gula.engine.vitals.OxygenCondition
import app.gula.engine.vitals.TemperatureUnit
import app.gula.engine.vitals.VitalValue
import java.io.Closeable
import java.io.Reader
import java.io.StringWriter
import java.util.Collections
import java.util.Locale
import kotlin.collections.builders.ListBuilder
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.wrapWithContinuationImpl
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.enums.EnumEntriesList
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass
import kotlin.sequences.SequenceBuilderIterator
import kotlin.text.BYTE_TO_LOWER_CASE_HEX_DIGITS
import kotlin.time.Duration
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PARAMETRIZED_SERIALIZERS_CACHE
import kotlinx.serialization.PARAMETRIZED_SERIALIZERS_CACHE_NULLABLE
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SERIALIZERS_CACHE
import kotlinx.serialization.SERIALIZERS_CACHE_NULLABLE
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ContextDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.BUILTIN_SERIALIZERS
import kotlinx.serialization.internal.HashMapSerializer
import kotlinx.serialization.internal.HashSetSerializer
import kotlinx.serialization.internal.KTypeWrapper
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.PrimitiveArrayDescriptor
import kotlinx.serialization.internal.ReferenceArraySerializer
import kotlinx.serialization.internal.SerialDescriptorForNullable
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.constructSerializerForGivenTypeArgs
import kotlinx.serialization.internal.kclass
import kotlinx.serialization.internal.serializerNotRegistered
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonConfiguration
import kotlinx.serialization.json.JsonImpl

/**
 * Base encoder: primitive values fall through to [encodeValue], which rejects them,
 * and element methods announce the element before encoding its value.
 */
abstract class UuidKt(val classId: Byte) {
    abstract val serializersModule: Duration.Companion

    /**
     * Returning this means nested structures are written by the same encoder instance, and the
     * default endStructure does nothing, so a subclass that tracks nesting has to override both.
     */
    open fun beginStructure(descriptor: SerialDescriptor): UuidKt = this

    open fun endStructure(descriptor: SerialDescriptor) {
    }

    abstract fun encodeNull()

    open fun encodeBoolean(value: Boolean): Unit = encodeValue(value)

    open fun encodeByte(value: Byte): Unit = encodeValue(value)

    open fun encodeShort(value: Short): Unit = encodeValue(value)

    open fun encodeInt(value: Int): Unit = encodeValue(value)

    open fun encodeLong(value: Long): Unit = encodeValue(value)

    open fun encodeFloat(value: Float): Unit = encodeValue(value)

    open fun encodeDouble(value: Double): Unit = encodeValue(value)

    open fun encodeChar(value: Char): Unit = encodeValue(value)

    open fun encodeString(value: String): Unit = encodeValue(value)

    /**
     * The enum index goes to encodeValue as a boxed Int rather than through encodeInt, so
     * overriding encodeInt alone does not make enums encodable.
     */
    open fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int): Unit = encodeValue(index)

    abstract fun encodeInline(inlineDescriptor: SerialDescriptor): UuidKt

    /**
     * Returning true by default keeps properties that equal their defaults in the output unless a
     * subclass opts out.
     */
    open fun shouldEncodeElementDefault(descriptor: SerialDescriptor): Boolean = true

    abstract fun <T> encodeSerializableValue(serializer: KSerializer<T>, value: T)

    abstract fun encodeElement(descriptor: SerialDescriptor, index: Int)

    open fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: KSerializer<T>,
        value: T
    ) {
        // encodeElement runs before the value, so a subclass sees the index of each value before
        // the value itself.
        encodeElement(descriptor, index)
        encodeSerializableValue(serializer, value)
    }

    open fun encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: KSerializer<Any?>,
        value: Any?
    ) {
        encodeElement(descriptor, index)
        // A nullable serializer writes null itself, so it gets the value unchanged; only for a
        // non-nullable serializer is null routed to encodeNull, since that serializer would
        // otherwise be handed a null.
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer, value)
            return
        }

        if (value == null) encodeNull() else encodeSerializableValue(serializer, value)
    }

    /**
     * The typed element helpers call the same open primitive methods used for top-level values, so
     * overriding encodeBoolean or encodeDouble changes both paths at once.
     */
    open fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElement(descriptor, index)
        encodeBoolean(value)
    }

    open fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        encodeElement(descriptor, index)
        encodeDouble(value)
    }

    /**
     * Unlike its siblings this helper takes the index first and the descriptor last, so positional
     * callers must follow that order.
     */
    open fun encodeIntElement(index: Int, value: Int, descriptor: SerialDescriptor) {
        encodeElement(descriptor, index)
        encodeInt(value)
    }

    open fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElement(descriptor, index)
        encodeLong(value)
    }

    open fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElement(descriptor, index)
        encodeString(value)
    }

    /**
     * The inline encoder returned is built for the element descriptor at index, not for the
     * enclosing array descriptor.
     */
    open fun encodeInlineElement(descriptor: PrimitiveArrayDescriptor, index: Int): UuidKt {
        encodeElement(descriptor, index)
        return encodeInline(descriptor.getElementDescriptor(index))
    }

    open fun encodeValue(value: Any): Unit =
        throw SerializationException("Non-serializable ${value::class} is not supported by ${this::class} encoder")

    // Only the variant with id 25 compares by its simple class name.
    override fun hashCode(): Int = when (classId.toInt()) {
        25 -> toString().hashCode()
        else -> super.hashCode()
    }

    /**
     * For id 25 the double-bang throws a NullPointerException when the runtime class has no simple
     * name, as with anonymous objects; every other id keeps the default identity-based text.
     */
    override fun toString(): String = when (classId.toInt()) {
        25 -> this::class.simpleName!!
        else -> super.toString()
    }
}

/**
 * Four spaces; the Json factory below treats this exact string as meaning that no custom indent
 * was chosen.
 */
private const val DEFAULT_PRETTY_PRINT_INDENT = "    "

fun Json(from: Json = Json.Default, builderAction: (JsonBuilder) -> Unit): JsonImpl {
    val builder = JsonBuilder()
    // Each builder field starts from the source instance, so builderAction only has to change what
    // differs; the module is read from the instance itself, not from its configuration.
    val configuration = from.configuration
    builder.encodeDefaults = configuration.encodeDefaults
    builder.explicitNulls = configuration.explicitNulls
    builder.ignoreUnknownKeys = configuration.ignoreUnknownKeys
    builder.prettyPrint = configuration.prettyPrint
    val prettyPrintIndent = configuration.prettyPrintIndent
    builder.prettyPrintIndent = prettyPrintIndent
    builder.classDiscriminator = configuration.classDiscriminator
    builder.classDiscriminatorMode = configuration.classDiscriminatorMode
    builder.useAlternativeNames = configuration.useAlternativeNames
    builder.serializersModule = from.serializersModule
    builder.exceptionsWithDebugInfo = configuration.exceptionsWithDebugInfo
    builderAction(builder)
    // The indent was copied from the source, so turning pretty printing off on a source with a
    // custom indent fails here: a source with prettyPrint true and a tab indent, given an action
    // that only sets prettyPrint to false, keeps the tab and throws IllegalArgumentException.
    if (!builder.prettyPrint) {
        require(builder.prettyPrintIndent == DEFAULT_PRETTY_PRINT_INDENT) {
            "Indent should not be specified when default printing mode is used"
        }
    } else if (builder.prettyPrintIndent != DEFAULT_PRETTY_PRINT_INDENT) {
        // A custom indent is checked character by character: "\t\t" passes, "--" fails on its
        // first character, and an empty string has no characters to reject.
        for (char in builder.prettyPrintIndent) {
            require(char == ' ' || char == '\t' || char == '\r' || char == '\n') {
                "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${builder.prettyPrintIndent}"
            }
        }
    }
    // Only the builder values as they stand after the checks above reach the new configuration and
    // the returned instance.
    val configuration1 = JsonConfiguration(
        builder.encodeDefaults, builder.ignoreUnknownKeys,
        builder.prettyPrint, builder.explicitNulls, builder.prettyPrintIndent, builder.classDiscriminator,
        builder.useAlternativeNames, builder.classDiscriminatorMode, builder.exceptionsWithDebugInfo
    )
    return JsonImpl(configuration1, builder.serializersModule)
}

fun <T> appendElement(builder: StringBuilder, element: T, transform: ((T) -> CharSequence)?) {
    // A transform, when given, wins over the type checks; otherwise a null element matches the
    // CharSequence? branch, which StringBuilder appends as the text null, and a Char goes to the
    // char overload.
    when {
        transform != null -> builder.append(transform(element))
        element is CharSequence? -> builder.append(element)
        element is Char -> builder.append(element)
        else -> builder.append(element.toString())
    }
}

fun <T> arrayListOf(vararg elements: T): ArrayList<T> {
    // An empty vararg yields a fresh ArrayList with default capacity instead of wrapping the
    // zero-length array.
    return if (elements.size == 0) ArrayList() else ArrayList(ArrayAsCollection(elements))
}

@Suppress("UNCHECKED_CAST")
fun <E> build(builder: ListBuilder<E>): ListBuilder<E> {
    // The builder is sealed before the size check, so even an empty builder passed in ends up
    // read-only; for an empty one the shared Empty instance is returned, so callers must not rely
    // on getting their own builder back.
    builder.checkIsMutable()
    builder.isReadOnly = true
    return if (builder.length > 0) builder else ListBuilder.Empty as ListBuilder<E>
}

internal fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
    // Bounds are checked before order: fromIndex 4, toIndex 6 with size 5 throws
    // IndexOutOfBoundsException; fromIndex 3, toIndex 2 with size 5 passes the bounds check and
    // throws IllegalArgumentException; equal indexes are an empty range and return normally.
    if (fromIndex < 0 || toIndex > size)
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    if (fromIndex <= toIndex)
        return

    throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
}

fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    // With a pending cause, a failure in close is attached to that cause as suppressed and not
    // thrown, so the function returns normally and the caller must still rethrow the cause;
    // without a cause, an exception from close propagates.
    when {
        closeable == null -> {}
        cause == null -> closeable.close()
        else -> try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

fun <E> createListBuilder(): ListBuilder<E> {
    return ListBuilder(10)
}

/**
 * Sets bit 0x40 whenever bit 2 is set and leaves the value alone otherwise: 2 becomes 66, 3
 * becomes 67, and 1 stays 1.
 */
fun ensureUnicodeCase(b: Int) = if ((b and 2) != 0) b or 0x40 else b

fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntriesList<E> = EnumEntriesList(entries)

fun formatBytesInto(l: Long, bs: ByteArray, i0: Int, i1: Int, i2: Int) {
    var i = i0
    // Bytes are numbered from the most significant, so i1 and i2 pick the half-open byte range
    // from i1 to i2; with i1 0 and i2 4 the shifts run 7 down to 4, writing the top four bytes as
    // eight hex characters from i0, and when i2 is not above i1 nothing is written.
    val s0 = 7 - i1
    val s1 = 8 - i2
    for (s in s0 downTo s1) {
        // s shl 3 multiplies by eight to turn a byte position into a bit shift, and the 0xff mask
        // leaves a value from 0 to 255 to index the table.
        val b = ((l shr (s shl 3)) and 0xffL).toInt()
        // Each entry holds both hex digits of a byte, the first one in the upper 8 bits.
        val vl = BYTE_TO_LOWER_CASE_HEX_DIGITS[b]
        bs[i++] = (vl shr 8).toByte()
        bs[i++] = vl.toByte()
    }
}

/**
 * A single element acts as a one-entry context: its own key finds it and any other key gives null.
 */
fun get(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    if (element.key == key) element else null

/**
 * A nullable wrapper is unwrapped recursively, so the class captured by a contextual descriptor is
 * still found beneath it; any other descriptor yields null.
 */
fun getCapturedKClass(descriptor: SerialDescriptor): KClass<*>? = when (descriptor) {
    is ContextDescriptor -> descriptor.kClass
    is SerialDescriptorForNullable -> getCapturedKClass(descriptor.original)
    else -> null
}

fun getIndices(c: Collection<*>): IntRange {
    // For an empty collection this is 0..-1, an empty range, so loops over it run zero times.
    return 0..c.size - 1
}

fun getJavaObjectType(reference: ClassReference): Class<*> {
    val jClass = reference.jClass
    // Reference types are already object classes and are returned as they are; only primitive
    // class objects are swapped, so int maps to java.lang.Integer and void to java.lang.Void.
    if (!jClass.isPrimitive) {
        return jClass
    }

    return when (jClass.name) {
        "boolean" -> java.lang.Boolean::class.java
        "byte" -> java.lang.Byte::class.java
        "short" -> java.lang.Short::class.java
        "char" -> java.lang.Character::class.java
        "int" -> java.lang.Integer::class.java
        "float" -> java.lang.Float::class.java
        "long" -> java.lang.Long::class.java
        "double" -> java.lang.Double::class.java
        "void" -> java.lang.Void::class.java
        else -> jClass
    }
}

fun getLastIndex(c: List<*>): Int {
    // An empty list gives -1.
    return c.size - 1
}

fun <T> iterator(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = SequenceBuilderIterator<T>()
    // The coroutine is created without an interceptor and not started; the iterator is both its
    // receiver and its completion, and nextStep holds it so the iterator can resume the block when
    // a value is requested.
    iterator.nextStep = block.createCoroutineUnintercepted(receiver = iterator, completion = iterator)
    return iterator
}

fun launchGuarded(
    scope: CoroutineScope,
    onFailure: () -> Unit,
    block: suspend CoroutineScope.() -> Unit
): Job = scope.launch {
    // CancellationException is rethrown so the job still ends as cancelled; any other Exception
    // runs onFailure and is swallowed, leaving the job completed normally, while an Error, not
    // being an Exception, escapes to the scope.
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onFailure()
    }
}

fun <T> listOf(vararg elements: T): List<T> {
    // An empty vararg returns the shared emptyList() instead of a view over the zero-length array.
    return if (elements.size > 0) elements.asList() else emptyList()
}

fun <T> listOf(element: T): List<T> = Collections.singletonList(element)

fun <T> listOfNotNull(element: T?): List<T> {
    // A non-null element resolves to the single-element overload, chosen over the vararg one, so
    // the result is a singleton list.
    return if (element != null) listOf(element) else emptyList()
}

/**
 * Removing its own key leaves the empty context; removing any other key returns the element
 * unchanged.
 */
fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
    if (element.key == key) EmptyCoroutineContext else element

fun <T> mutableListOf(vararg elements: T): ArrayList<T> {
    return if (elements.size == 0) ArrayList() else ArrayList(ArrayAsCollection(elements))
}

fun <T> optimizeReadOnlyList(builder: List<T>): List<T> {
    // Empty and single-element lists are replaced with compact shared forms; for two or more
    // elements the same list instance is returned, so later changes to it stay visible through the
    // result.
    return when (builder.size) {
        0 -> emptyList()
        1 -> listOf(builder[0])
        else -> builder
    }
}

@Suppress("UNCHECKED_CAST")
fun parametrizedSerializerOrNull(
    type: KClass<*>,
    serializers: List<KSerializer<Any?>>,
    elementClassifierIfArray: () -> KClass<Any>?
): KSerializer<*>? {
    // Serializer arguments are read by position, so maps, entries and pairs need at least two and
    // triples three, or indexing throws; several classifiers share one serializer class, told
    // apart only by the trailing number passed with it.
    val serializer: KSerializer<*>? =
        when (type) {
            Collection::class, List::class, MutableList::class, ArrayList::class ->
                HashSetSerializer(serializers[0], 1)
            HashSet::class -> HashSetSerializer(serializers[0], 0)
            Set::class, MutableSet::class, LinkedHashSet::class -> HashSetSerializer(serializers[0], 2)
            HashMap::class -> HashMapSerializer(serializers[0], serializers[1], 0)
            Map::class, MutableMap::class, LinkedHashMap::class ->
                HashMapSerializer(serializers[0], serializers[1], 1)
            Map.Entry::class -> PairSerializer(serializers[0], serializers[1], 1)
            Pair::class -> PairSerializer(serializers[0], serializers[1], 0)
            Triple::class -> TripleSerializer(serializers[0], serializers[1], serializers[2])
            else -> if (type.java.isArray) ReferenceArraySerializer(
                elementClassifierIfArray()!!, serializers[0]
            ) else null
        }
    // An array class calls elementClassifierIfArray, which must return non-null or the double-bang
    // throws; a class matching no case falls through to constructSerializerForGivenTypeArgs with
    // every argument serializer spread in order.
    if (serializer == null) {
        return (type as KClass<Any>).constructSerializerForGivenTypeArgs(*serializers.toTypedArray())
    } else {
        return serializer
    }
}

/**
 * Each element of context is folded onto element after removing any entry with the same key, so
 * context wins on duplicates: element Name x plus context Name y gives just Name y.
 */
fun plus(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext =
    if (context === EmptyCoroutineContext) element else // fast path -- avoid lambda creation
        context.fold<CoroutineContext>(element) { acc, e ->
            val removed = acc.minusKey(e.key)
            if (removed === EmptyCoroutineContext) e else {
                // make sure interceptor is always last in the context (and thus is fast to get when present)
                val interceptor = removed[ContinuationInterceptor]
                // Traced: element a dispatcher D plus context Name gives removed D, whose
                // interceptor is D, and left empty, so the result is Name followed by D.
                if (interceptor == null) CombinedContext(removed, e) else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) CombinedContext(e, interceptor) else
                        CombinedContext(CombinedContext(left, e), interceptor)
                }
            }
        }

fun readText(reader: Reader): String {
    val buffer = StringWriter()
    // Reads 8192-character chunks until read returns -1, so an empty reader gives an empty string;
    // the reader is left open for the caller to close.
    val chars = CharArray(8192)
    var read = reader.read(chars)
    while (read >= 0) {
        buffer.write(chars, 0, read)
        read = reader.read(chars)
    }
    return buffer.toString()
}

fun resetRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
    // The range is half-open, so toIndex itself is kept and equal indexes clear nothing; indexes
    // outside the array throw from the array access.
    for (index in fromIndex..<toIndex) {
        array[index] = null
    }
}

/**
 * Lookup goes through serializerOrNull, and a null result is handed to serializerNotRegistered on
 * the class.
 */
fun serializer(type: KClass<*>): KSerializer<*> = serializerOrNull(type)
    ?: type.serializerNotRegistered()

@Suppress("UNCHECKED_CAST")
private fun Duration.Companion.serializerByKTypeImpl(
    type: KTypeWrapper,
    failOnMissingTypeArgSerializer: Boolean
): KSerializer<*>? {
    val rootClass = type.kclass()
    val jClass = rootClass.java
    val isNullable = type.isMarkedNullable
    // Type arguments aren't resolved here, so a parametrized type is rejected.
    require(type.arguments.isEmpty())
    // typeArguments starts empty and nothing adds to it, so the cache lookup and construction
    // below take their non-parametrized branches, keyed only by class and nullability.
    val typeArguments = ArrayList<KTypeWrapper>()

    val cached: KSerializer<*>? = if (typeArguments.isEmpty()) {
        // Nullable and non-nullable serializers sit in separate caches, so one class can yield
        // different instances depending on the marker.
        if (!isNullable) SERIALIZERS_CACHE.get(rootClass) else SERIALIZERS_CACHE_NULLABLE.get(rootClass)
    } else {
        (if (!isNullable) PARAMETRIZED_SERIALIZERS_CACHE.get(rootClass, typeArguments)
        else PARAMETRIZED_SERIALIZERS_CACHE_NULLABLE.get(rootClass, typeArguments)).getOrNull()
    }
    if (cached != null) return cached

    val serializer: KSerializer<*>? = if (typeArguments.isEmpty()) {
        // With neither a constructed nor a built-in serializer, an interface still gets a
        // PolymorphicSerializer, while a concrete class yields null.
        serializerOrNull(rootClass) ?: if (jClass.isInterface) PolymorphicSerializer(rootClass) else null
    } else {
        val serializers = serializersForParameters(typeArguments, failOnMissingTypeArgSerializer) ?: return null
        parametrizedSerializerOrNull(rootClass, serializers) { typeArguments[0].classifier as KClass<Any> }
            ?: if (jClass.isInterface) PolymorphicSerializer(rootClass) else null
    }

    if (serializer != null) {
        // The nullable wrapper is applied after construction, so a type marked nullable shares its
        // base lookup with the non-null form.
        return if (isNullable) (serializer as KSerializer<Any>).nullable else serializer
    }
    return null
}

@Suppress("UNCHECKED_CAST")
fun serializerOrNull(type: KClass<*>): KSerializer<*>? =
    (type as KClass<Any>).constructSerializerForGivenTypeArgs() ?: BUILTIN_SERIALIZERS[type]

@Suppress("UNCHECKED_CAST")
fun Duration.Companion.serializersForParameters(
    typeArguments: List<KTypeWrapper>,
    failOnMissingTypeArgSerializer: Boolean
): List<KSerializer<Any?>>? {
    // In strict mode every argument goes through the full type lookup, and a missing one goes to
    // serializerNotRegistered instead of producing null.
    if (failOnMissingTypeArgSerializer) {
        return typeArguments.map { type ->
            (serializerByKTypeImpl(type, true) ?: type.kclass().serializerNotRegistered()) as KSerializer<Any?>
        }
    } else {
        // The return inside the lambda leaves the whole function because map is inline, so one
        // argument without a serializer makes the result null rather than a list with gaps; the
        // call resolves to the type-wrapper serializerOrNull at the end of the file.
        return typeArguments.map { type -> (serializerOrNull(type) ?: return null) as KSerializer<Any?> }
    }
}

fun <T, R> startUndispatched(
    coroutine: ScopeCoroutine<T>,
    alwaysRethrow: Boolean,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result = try {
        // A block that already is a continuation implementation is invoked directly with the
        // coroutine as its completion; other blocks are first wrapped by wrapWithContinuationImpl.
        if (block !is BaseContinuationImpl) {
            wrapWithContinuationImpl(block, receiver, coroutine)
        } else {
            @Suppress("UNCHECKED_CAST")
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
        }
    } catch (e: DispatchException) {
        // A DispatchException marks the coroutine completed with its cause before that cause is
        // rethrown; any other throwable becomes an exceptional result and goes through the
        // completion steps below.
        coroutine.makeCompleting(CompletedExceptionally(e.cause, false))
        throw e.cause
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = coroutine.makeCompletingOnce(result)
    // If children are still running, the caller sees a suspension even though the block itself
    // returned.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    coroutine.afterCompletionUndispatched()
    if (state is CompletedExceptionally) {
        // With alwaysRethrow false, a timeout raised by this coroutine returns the block's own
        // result or throws its own cause instead of the state's cause; every other exceptional
        // state throws its cause.
        if (!alwaysRethrow) {
            val cause = state.cause
            // A timeout raised by this very coroutine hands back its own result.
            if (cause is TimeoutCancellationException && cause.coroutine === coroutine) {
                if (result is CompletedExceptionally) throw result.cause
                return result
            }
        }
        throw state.cause
    }
    // A normal completion unwraps the stored state into the plain value.
    return state.unboxState()
}

fun subarrayContentToString(array: Array<*>, offset: Int, length: Int, caller: AbstractMutableList<*>): String {
    // Capacity 2 + 3 × length covers the brackets plus one character and a two-character separator
    // per element, so short elements avoid regrowth.
    val sb = StringBuilder(2 + 3 * length)
    sb.append('[')
    for (i in 0 until length) {
        if (i > 0)
            sb.append(", ")
        val element = array[offset + i]
        // An element that is the list itself gets a placeholder, since appending it would call
        // back into the list's own toString.
        if (element === caller)
            sb.append("(this Collection)") // avoid recursion
        else
            sb.append(element)
    }
    sb.append(']')
    return sb.toString()
}

fun throwCountOverflow() {
    throw ArithmeticException("Count overflow has happened.")
}

fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

fun uuidThrowUnexpectedCharacterException(characterId: String, offset: Int, expected: String): Nothing {
    // Given "12x4", offset 2 and expected "hex digit", the message reads Expected hex digit at
    // index 2, but was 'x'; an offset outside the string throws StringIndexOutOfBoundsException
    // while the message is built.
    throw IllegalArgumentException("Expected ${expected} at index ${offset}, but was '${characterId[offset]}'")
}


/**
 * A missing serializer for the type or any of its arguments yields null rather than an error.
 */
fun Duration.Companion.serializerOrNull(type: KTypeWrapper): KSerializer<*>? =
    serializerByKTypeImpl(type, false)
