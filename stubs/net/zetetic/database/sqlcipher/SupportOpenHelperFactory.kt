// STAND-IN, not SQLCipher. SQLCipher's real factory needs its native library, which can't open a
// database on the JVM (Robolectric). This class keeps the real one's name and constructor and hands
// every open on to the framework SQLite: the password is ignored and data is stored UNENCRYPTED.
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/** Takes the passphrase like SQLCipher's factory, then opens the database without encryption. */
class SupportOpenHelperFactory(
    @Suppress("unused") private val password: ByteArray,
) : SupportSQLiteOpenHelper.Factory {
    private val framework = FrameworkSQLiteOpenHelperFactory()

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        framework.create(configuration)
}
