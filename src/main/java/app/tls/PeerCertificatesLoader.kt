/*
 * Supplies the X509 peer certificates of an OkHttp connection's handshake, throwing if no
 * handshake exists.
 */
package app.tls

import java.security.cert.X509Certificate
import okhttp3.internal.connection.RealConnection

class PeerCertificatesLoader(
    val connection: RealConnection
) : Function0<List<X509Certificate?>> {
    override fun invoke(): List<X509Certificate?> =
        connection.handshake()!!.peerCertificates.map { it as X509Certificate }
}
