/*
 * Writes every line under one tag through android.util.Log: info for events and ad events, and
 * error with the stack trace for exceptions. The keys map is shared, thread-safe state. initialize
 * seeds it with the package name, setKey adds or clears entries, and logException prints the whole
 * map beside the throwable.
 */
package com.valrolin.mediaconverter

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's log: events, keys and exceptions go to android.util.Log. Keys set with setKey are
 * kept and written with every exception, so a crash report shows the state it happened in.
 */
object AppLogger {
    private const val TAG = "MediaConverter"
    private val keys = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun initialize(context: Context) {
        keys["package"] = context.packageName
        Log.i(TAG, "initialize ${context.packageName}")
    }

    @JvmStatic
    fun log(event: String) {
        Log.i(TAG, event)
    }

    @JvmStatic
    fun log(key: String, value: String?) {
        Log.i(TAG, "$key=$value")
    }

    @JvmStatic
    fun logException(t: Throwable) {
        Log.e(TAG, "exception, keys: $keys", t)
    }

    @JvmStatic
    fun logEvent(name: String, params: Bundle?) {
        // A null Bundle gives empty braces; otherwise entries are joined with ", ", for example
        // "event open {a=1, b=x}".
        val values = params?.keySet()?.joinToString { "$it=${params.get(it)}" } ?: ""
        Log.i(TAG, "event $name {$values}")
    }

    @JvmStatic
    fun setKey(key: String, value: String?) {
        // ConcurrentHashMap takes no null values: a null value clears the key.
        if (value == null) keys.remove(key) else keys[key] = value
    }

    @JvmStatic
    fun logAdEvent(network: String, type: String?, sub: String?, data: String?) {
        Log.i(TAG, "ad $network $type $sub" + if (data != null) " $data" else "")
    }
}
