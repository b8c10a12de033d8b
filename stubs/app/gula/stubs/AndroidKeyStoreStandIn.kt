// Stand-in (stubs/): an in-memory "AndroidKeyStore" JCA provider for the JVM host; see below.
package app.gula.stubs

import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * STAND-IN for the device's "AndroidKeyStore" JCA provider, which Robolectric doesn't have. Installed
 * by the README's start and by the tests, never by the app itself.
 * KeyStore.getInstance("AndroidKeyStore") + KeyGenerator.getInstance("AES", "AndroidKeyStore") with a
 * KeyGenParameterSpec; keys are plain in-memory AES keys, usable with the JDK's Cipher ("AES/GCM/NoPadding").
 */
object AndroidKeyStoreStandIn {
    val keys = ConcurrentHashMap<String, SecretKey>()

    class Spi : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key as SecretKey }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
    }

    class AesGen : KeyGeneratorSpi() {
        private var alias: String? = null; private var bits = 256; private var random = SecureRandom()
        override fun engineInit(random: SecureRandom) { this.random = random }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            val spec = params as android.security.keystore.KeyGenParameterSpec
            // Only the alias and key size are read from the spec; its purposes, block modes and
            // padding are ignored, whereas the real AndroidKeyStore refuses any use the spec
            // didn't authorise.
            alias = spec.keystoreAlias; if (spec.keySize > 0) bits = spec.keySize; random?.let { this.random = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom) { bits = keysize; this.random = random }
        override fun engineGenerateKey(): SecretKey {
            // The key is a plain SecretKeySpec whose getEncoded returns its bytes; real
            // AndroidKeyStore keys never expose their material, and their getEncoded gives null.
            val k = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            alias?.let { keys[it] = k }
            return k
        }
    }

    class P : Provider("AndroidKeyStore", "1.0", "in-memory stand-in") {
        init {
            put("KeyStore.AndroidKeyStore", Spi::class.java.name)
            put("KeyGenerator.AES", AesGen::class.java.name)
        }
    }

    fun install() { if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(P()) }
}
