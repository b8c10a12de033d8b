/*
 * Collects unrelated helpers behind an abstract base whose subclasses supply a SQL string and a
 * binder; handle() prepares, binds and steps that statement once for each non-null parameter. The
 * companion holds independent utilities: database builder name checks, trace name clamping, a
 * cached navigator name lookup, emoji font provider discovery, lifecycle-aware flow collection,
 * reflective ViewModel creation, bounded stream reads, invalidation-driven query flows and route
 * decoding. The only state a companion helper writes is the NavigatorProvider.annotationNames
 * cache used by getNameForNavigator.
 */
package androidx.room

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.database.SQLException
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import android.view.ViewParent
import android.window.BackEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.core.graphics.withTranslation
import androidx.core.os.bundleOf
import androidx.core.provider.FontRequest
import androidx.core.view.MenuHostHelper
import androidx.core.view.WindowCompat
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig.FontRequestMetadataLoader
import androidx.emoji2.text.MetadataRepo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.serialization.RouteDecoder
import androidx.navigationevent.NavigationEvent
import androidx.room.util.StringUtil
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.gula.R
import app.gula.engine.NoteInterpreter
import app.gula.engine.compare.TextComparator
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ExpectedPriority
import app.gula.engine.contracts.PrintedPage
import app.gula.engine.contracts.ProtocolStatus
import app.gula.engine.contracts.SourceKind
import app.gula.engine.contracts.TextLocation
import app.gula.engine.dictionary.PersonalDictionary
import app.gula.engine.gcs.GcsAssessment
import app.gula.engine.gcs.GcsIssue
import app.gula.engine.gcs.GcsIssueCode
import app.gula.engine.gcs.GcsIssueLevel
import app.gula.engine.gcs.GcsRating
import app.gula.engine.ichart.FactCheckResult
import app.gula.engine.ichart.FactInventory
import app.gula.engine.ichart.InventoryItem
import app.gula.engine.library.LibraryText
import app.gula.engine.library.TextLocator
import app.gula.engine.model.FactDetail
import app.gula.engine.model.TextSource
import app.gula.list
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.serializer

/**
 * Subclasses provide the statement text and how a value is bound to it; handle() runs the two
 * together.
 */
abstract class Room {

    abstract fun createQuery(): String

    abstract fun bind(statement: SQLiteStatement, value: Any)

    /**
     * A null parameter returns before anything is prepared, so no SQL runs. Otherwise
     * createQuery() is called again on every invocation, bind fills the statement from the
     * parameter and a single step() executes it. The use block closes the statement even if bind
     * or step throws.
     */
    open fun handle(connection: SQLiteConnection, parameter: Any?) {
        if (parameter == null) return
        connection.prepare(createQuery()).use { statement ->
            bind(statement, parameter)
            statement.step()
        }
        StringUtil.getTotalChangedRows(connection)
    }

    companion object {
        /**
         * Longer names are cut to their first 127 characters; for example, a 200-character name
         * reaches Trace as characters 0 through 126.
         */
        @JvmStatic
        fun beginSection(sectionName: String) {
            // Trace section names are limited to 127 characters.
            Trace.beginSection(
                if (sectionName.length > 127) sectionName.substring(0, 127) else sectionName
            )
        }

        /**
         * Blank names, whether empty or whitespace only such as "  ", and the literal ":memory:"
         * are rejected before any builder exists. Any other name goes straight to
         * RoomDatabase.Builder.
         */
        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(
            context: Context,
            klass: Class<T>,
            name: String
        ): RoomDatabase.Builder<T> {
            if (name.isBlank()) {
                throw IllegalArgumentException(
                "Cannot build a database with null or empty name." +
                        " If you are trying to create an in memory database, use Room" +
                        ".inMemoryDatabaseBuilder")
            }
            if (name == ":memory:") {
                throw IllegalArgumentException(
                "Cannot build a database with the special name ':memory:'." +
                        " If you are trying to create an in memory database, use Room" +
                        ".inMemoryDatabaseBuilder")
            }
            return RoomDatabase.Builder(context, klass, name)
        }

        /**
         * Declared as Nothing so callers can use it in an elvis or a when branch. It never returns
         * and always throws IllegalArgumentException naming the key.
         */
        @JvmStatic
        fun keyOrValueNotFoundError(key: String): Nothing {
            throw IllegalArgumentException(
            "No valid saved state was found for the key '$key'. It may be missing," +
            " null, or not of the expected type. This can occur if the value was saved" +
            " with a different type or if the saved state was modified unexpectedly."
            )
        }

        @JvmStatic
        internal fun getNameForNavigator(navigatorClass: Class<out Navigator<*>>): String {
            val cached = NavigatorProvider.annotationNames[navigatorClass]
            if (cached != null) {
                return cached
            }

            val annotation = navigatorClass.getAnnotation(Navigator.Name::class.java)
            if (annotation == null || annotation.value.isEmpty()) {
                throw IllegalArgumentException(
                    "No @Navigator.Name annotation found for ${navigatorClass.simpleName}"
                )
            }
            NavigatorProvider.annotationNames[navigatorClass] = annotation.value
            return annotation.value
        }

        /**
         * A real parent always wins. Only a detached view, whose parent is null, falls back to the
         * view_tree_disjoint_parent tag, and only if that tag is a ViewParent; any other tag value
         * gives null.
         */
        @JvmStatic
        fun getParentOrViewTreeDisjointParent(view: View): ViewParent? {
            val parent = view.parent
            if (parent != null) return parent

            val tag = view.getTag(R.id.view_tree_disjoint_parent)
            if (tag is ViewParent) return tag

            return null
        }

        // UTF-8 continuation bytes are 0x80..0xBF, that is -128..-65 as signed bytes.
        @JvmStatic
        fun isNotTrailingByte(b: Byte): Boolean = b > -65

        /**
         * Returns null rather than throwing when no system-app provider answers the emoji font
         * intent or when the provider's package cannot be found.
         */
        @JvmStatic
        fun create(context: Context): FontRequestEmojiCompatConfig? {
            val pm = context.packageManager
            WindowCompat.checkNotNull(pm, "Package manager required to locate emoji font provider")

            val fontProviderIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val providers = pm.queryIntentContentProviders(fontProviderIntent, /* flags= */ 0)
            // Keeps the first provider whose application has FLAG_SYSTEM set. A null providerInfo
            // or applicationInfo is treated as flags 0 and skipped.
            val firstProvider = providers
                .map { it.providerInfo }
                .firstOrNull { ((it?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM) == 1 }

            val firstProviderInfo = firstProvider
                ?: // If there are no providers that are system apps then do not initialize.
                return null

            val providerAuthority = firstProviderInfo.authority
            val providerPackage = firstProviderInfo.packageName
            val query = "emojicompat-emoji-font"

            val providerPackageInfo = try {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(providerPackage, PackageManager.GET_SIGNATURES)
            } catch (e: PackageManager.NameNotFoundException) {
                return null // The provider package could not be found.
            }

            // The !! throws NullPointerException if the package info comes back without
            // signatures.
            val signatures = providerPackageInfo.signatures!!

            // Every signature goes into one inner list, so the FontRequest receives a single
            // certificate set holding all signatures of the provider package.
            val conf = FontRequest(
                providerAuthority,
                providerPackage,
                query,
                listOf(signatures.map { obj: Signature -> obj.toByteArray() }))

            return FontRequestEmojiCompatConfig(FontRequestMetadataLoader(context, conf))
        }

        /**
         * produceState restarts its producer whenever any of its keys change: the initial value,
         * the flow, the lifecycle, the state or the context. repeatOnLifecycle starts collecting
         * each time the lifecycle reaches minActiveState and cancels collection when the lifecycle
         * drops below it. While collection is stopped, the State keeps its last value.
         */
        @JvmStatic
        @Composable
        fun <T> Flow<T>.collectAsStateWithLifecycle(
            initialValue: T,
            lifecycle: Lifecycle,
            minActiveState: Lifecycle.State,
            context: CoroutineContext,
        ): State<T> = produceState(initialValue, this, lifecycle, minActiveState, context) {
            lifecycle.repeatOnLifecycle(minActiveState) {
                // Only the collection runs in context, not the lifecycle wait. An
                // EmptyCoroutineContext leaves the producer's own context unchanged.
                withContext(context) {
                    this@collectAsStateWithLifecycle.collect { value = it }
                }
            }
        }

        /**
         * Uses the StateFlow's current value as the initial state, so the first composition shows
         * it without waiting. Collection runs only while the current lifecycle owner is at least
         * STARTED.
         */
        @JvmStatic
        @Composable
        fun <T> StateFlow<T>.collectAsStateWithLifecycle(): State<T> =
            collectAsStateWithLifecycle(
                value,
                LocalLifecycleOwner.current.lifecycle,
                Lifecycle.State.STARTED,
                EmptyCoroutineContext,
            )


        /**
         * Only a public no-argument constructor works. If that constructor is missing or not
         * public, or if newInstance throws InstantiationException or IllegalAccessException, the
         * result is a RuntimeException naming the class.
         */
        @JvmStatic
        fun createViewModel(c: Class<*>): ViewModel {
            val viewModel: ViewModel
            val constructor: Constructor<out ViewModel>
            try {
                @Suppress("UNCHECKED_CAST")
                constructor = c.getDeclaredConstructor() as Constructor<out ViewModel>
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $c", e)
            }
            if (!Modifier.isPublic(constructor.modifiers)) {
                throw RuntimeException("Cannot create an instance of $c")
            }

            try {
                viewModel = constructor.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $c", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $c", e)
            }

            return viewModel
        }


        /**
         * Inside updateData, change is applied to a mutable copy of the current preferences. That
         * copy becomes the new data, and whatever updateData returns is returned here.
         */
        @JvmStatic
        suspend fun edit(
            repository: MenuHostHelper,
            change: suspend (MutablePreferences) -> Unit
        ): Preferences = repository.updateData { it.toMutablePreferences().apply { change(this) } }

        /**
         * Prepares sql on the pooled connection and steps it exactly once, so a statement that
         * yields rows is advanced only to its first row.
         */
        @JvmStatic
        suspend fun execSQL(c: PooledConnection, sql: String) {
            c.usePrepared(sql, SQLiteStatement::step)
        }

        /**
         * Walks start destinations downward: each NavGraph yields the node for its
         * startDestinationId. The walk ends at the first non-graph node, or at a graph whose start
         * id finds no node. The last node reached is returned; for example, root graph, then
         * nested graph, then a leaf destination returns the leaf. Because graph itself is the
         * first element, the exception is not reached.
         */
        @JvmStatic
        fun findStartDestination(graph: NavGraph): NavDestination {
            var startDestination: NavDestination? = null
            val iterator = generateSequence<NavDestination>(graph) { node ->
                (node as? NavGraph)?.let { it.findNode(it.startDestinationId) }
            }.iterator()
            while (iterator.hasNext()) {
                startDestination = iterator.next()
            }
            return startDestination
                ?: throw NoSuchElementException("Sequence is empty.")
        }


        /**
         * Each emission of the tracker's flow for these tables reruns block on a connection from
         * db and emits its result. The returned flow therefore re-queries whenever one of the
         * tables is invalidated.
         */
        @JvmStatic
        fun <T> createFlow(
            db: RoomDatabase,
            tableNames: Array<out String>,
            block: (SQLiteConnection) -> T
        ): Flow<T> {
            val tracker = db.invalidationTracker

            return tracker.createFlow(*tableNames).map {
                db.useConnection(false) {
                    block.invoke(it)
                }
            }
        }

        /**
         * Reads the platform consistency set by reflection. Any Throwable, such as a missing class
         * or method or a failed invocation, yields an empty set. So does a null result or a set
         * holding any element that is not an IntArray.
         */
        @Suppress("DiscouragedPrivateApi")
        @JvmStatic
        fun getExclusions(): Set<IntArray> {
            return try {
                val metaClass = Class.forName("android.text.EmojiConsistency")
                @Suppress("UNCHECKED_CAST", "RedundantSuppression")
                (metaClass.getMethod("getEmojiConsistencySet")
                    .invoke(null) as Set<IntArray>?)
                    ?.takeIf { set -> set.all { it is IntArray } } ?: emptySet()
            } catch (e: Throwable) {
                emptySet()
            }
        }

        /**
         * An ArrayList argument is handed to the bundle as is, without copying; any other List is
         * copied into a new ArrayList first, because putStringArrayList accepts only ArrayList.
         */
        @JvmStatic
        fun putStringList_impl(bundle: Bundle, key: String?, value: List<String?>) {
            val list = value as? ArrayList<String?> ?: ArrayList(value)
            bundle.putStringArrayList(key, list)
        }

        @Throws(IOException::class)
        @JvmStatic
        fun readAtMost(stream: InputStream, max: Int): ByteArray {
            // The output's starting capacity is capped at 64 KiB and the buffer at 8192 bytes. The
            // buffer is at least 1 byte so that max 0 still allocates a valid array; with max 0
            // the loop never runs and an empty array comes back.
            if (max < 0) throw IllegalArgumentException("max must not be negative")
            val output = ByteArrayOutputStream(minOf(max, 64 * 1024))
            val buffer = ByteArray(minOf(max, 8192).coerceAtLeast(1))
            var copied = 0
            while (copied < max) {
                // Each request shrinks to what is still allowed, so the stream never yields more
                // than max bytes. For example, max 10000 reads up to 8192 bytes, then up to 1808.
                // A read that returns 0 simply loops again, and -1 ends the loop early.
                val count = stream.read(buffer, 0, minOf(buffer.size, max - copied))
                if (count < 0) break
                output.write(buffer, 0, count)
                copied += count
            }
            // An exact-size input yields exactly `max` bytes. Whether more remain is the caller's
            // concern.
            return output.toByteArray()
        }

        // section(builder, title) moved to app.gula.engine.scenarios.ScenarioDocuments.

        @JvmStatic
        fun throwSQLiteException(errorCode: Int, errorMsg: String): Nothing =
            throw SQLException("Error code: $errorCode, message: $errorMsg")

        /**
         * frameTimeMillis is read only on API 36 and later; on older devices the event carries 0.
         */
        @JvmStatic
        fun BackEvent.toNavigationEvent(): NavigationEvent =
            NavigationEvent(
                touchX = touchX,
                touchY = touchY,
                progress = progress,
                swipeEdge = swipeEdge,
                frameTimeMillis = if (Build.VERSION.SDK_INT >= 36) frameTimeMillis else 0L,
            )

        /** Reconstruct the type-safe route from the back stack entry's arguments. */
        @OptIn(InternalSerializationApi::class)
        @JvmStatic
        fun <T : Any> NavBackStackEntry.toRoute(route: KClass<T>): T {
            // A null arguments Bundle becomes an empty one, so the decoder always receives a
            // Bundle.
            val args = arguments ?: bundleOf()
            // Each argument's declared NavType is keyed by its name, so the decoder reads Bundle
            // values with the type the destination declared.
            val argTypeMap = destination.arguments.mapValues { it.value.type }
            val decoder = RouteDecoder(args, argTypeMap)
            return route.serializer().deserialize(decoder)
        }
    }
}
