package app.gula.data

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.gula.data.crypto.StorageFailure
import app.gula.data.crypto.StorageUnavailableException
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The AES key under [alias] in the "AndroidKeyStore" provider; it wraps the per-install key. */
class MasterKey(val alias: String) {
    /** The loaded key store; throws when the provider can't be loaded. */
    val keyStore: KeyStore by lazy { KeyStore.getInstance(PROVIDER).apply { load(null) } }

    /** The stored key, or null when there is none under [alias]. */
    fun existing(): SecretKey? = keyStore.getKey(alias, null) as SecretKey?

    /** Generates a new 256-bit AES/GCM key under [alias]. */
    fun create(): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build(),
        )
        return generator.generateKey()
    }

    private companion object {
        const val PROVIDER = "AndroidKeyStore"
    }
}

/**
 * The key manager of one encrypted database: a random per-install key kept in [keyFile], wrapped
 * (AES/GCM) by [masterKey], and a random salt in [saltFile] beside it. The database passphrase is
 * derived from the two.
 */
class Keystore(
    val keyFile: File,
    val masterKey: MasterKey,
) {
    val saltFile: File = File(keyFile.parentFile, keyFile.name + ".salt")

    /**
     * The passphrase for the database. With no key file, a fresh key and salt are made, unless the
     * database already exists: then its key is gone ([StorageFailure.KEY_MISSING]).
     */
    fun passphrase(databaseExists: Boolean): ByteArray {
        val keyStore = try {
            masterKey.keyStore
        } catch (e: Exception) {
            throw StorageUnavailableException(StorageFailure.KEYSTORE_UNAVAILABLE, e)
        }
        if (!keyFile.exists() || !saltFile.exists()) {
            if (databaseExists) throw StorageUnavailableException(StorageFailure.KEY_MISSING)
            return create(keyStore)
        }
        val key = try {
            val wrapped = keyFile.readBytes()
            val ivLength = wrapped[0].toInt()
            val cipher = Cipher.getInstance(TRANSFORMATION)
            val wrapping = masterKey.existing() ?: error("no key under ${masterKey.alias}")
            cipher.init(Cipher.DECRYPT_MODE, wrapping, GCMParameterSpec(TAG_BITS, wrapped, 1, ivLength))
            cipher.doFinal(wrapped, 1 + ivLength, wrapped.size - 1 - ivLength)
        } catch (e: Exception) {
            throw StorageUnavailableException(StorageFailure.KEY_UNREADABLE, e)
        }
        return derive(key, saltFile.readBytes())
    }

    /** Makes and stores a new key and salt; the files are written whole or not at all. */
    private fun create(keyStore: KeyStore): ByteArray {
        val random = SecureRandom()
        val key = ByteArray(32).also(random::nextBytes)
        val salt = ByteArray(16).also(random::nextBytes)
        val wrapped = try {
            if (keyStore.containsAlias(masterKey.alias)) keyStore.deleteEntry(masterKey.alias)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, masterKey.create())
            val iv = cipher.iv
            byteArrayOf(iv.size.toByte()) + iv + cipher.doFinal(key)
        } catch (e: Exception) {
            throw StorageUnavailableException(StorageFailure.KEYSTORE_UNAVAILABLE, e)
        }
        keyFile.parentFile?.mkdirs()
        writeWhole(saltFile, salt)
        writeWhole(keyFile, wrapped)
        return derive(key, salt)
    }

    private fun writeWhole(file: File, bytes: ByteArray) {
        val tmp = File(file.parentFile, file.name + ".tmp")
        tmp.writeBytes(bytes)
        if (!tmp.renameTo(file)) {
            tmp.delete()
            throw StorageUnavailableException(StorageFailure.KEY_UNREADABLE)
        }
    }

    /** HMAC-SHA256 of the salt under the key: 32 bytes. */
    private fun derive(key: ByteArray, salt: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(salt)
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val TAG_BITS = 128
    }
}
