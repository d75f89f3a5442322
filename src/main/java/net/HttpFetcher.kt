/*
 * Downloads text over HttpURLConnection with 15-second connect and read timeouts, retrying on
 * IOException. Instances come only from create. For example, retries 2 makes three tries in all.
 * Any status other than 200 counts as a failed try.
 */
package net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches a URL's body with GET, trying again up to retries more times when a try fails.
 */
class HttpFetcher private constructor(private val retries: Int) {

    /**
     * @return the body as text
     * @throws IOException the last try's failure when every try failed
     */
    fun fetch(url: String): String {
        var failure: IOException? = null
        // The range includes retries itself, so the number of tries is retries + 1.
        for (attempt in 0..retries) {
            try {
                return get(url)
            } catch (e: IOException) {
                failure = e
            }
        }
        throw failure!!
    }

    private fun get(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) throw IOException("HTTP $code for $url")
            // bufferedReader decodes as UTF-8 and readText holds the whole body in memory.
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // disconnect runs both after the body is read and after the status check throws.
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MS = 15000

        @JvmStatic
        fun create(retries: Int): HttpFetcher = HttpFetcher(retries)
    }
}
