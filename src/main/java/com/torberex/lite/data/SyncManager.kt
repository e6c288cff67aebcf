package com.torberex.lite.data

import android.content.Context
import android.content.SharedPreferences
import com.torberex.lite.BuildConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL

enum class SyncResult { COMPLETE, ALREADY_LATEST, FAILED }

sealed class UpdateResult {
    data class Available(val info: UpdateInfo) : UpdateResult()
    data object UpToDate : UpdateResult()
    data object Failed : UpdateResult()
}

/** Syncs the content and checks for updates against the server set as the Sync URL. */
class SyncManager(private val context: Context, private val db: AppDatabase) {
    private val prefs get() = prefs(context)

    /** Empty until the user sets it; nothing is fetched without it. */
    var syncUrl: String
        get() = prefs.getString(KEY_URL, "") ?: ""
        set(value) = prefs.edit().putString(KEY_URL, value.trim()).apply()

    /** Time of the last successful sync in milliseconds, 0 if never. */
    val lastSyncTime: Long get() = prefs.getLong(KEY_LAST_SYNC, 0L)

    /** Replaces the content only when the served version is newer than the one held. */
    suspend fun syncAll(): SyncResult = withContext(Dispatchers.IO) {
        try {
            val served = contentJson.decodeFromString<ContentJson>(fetch("content.json"))
            val result = if (served.version > prefs.getInt(KEY_VERSION, 0)) {
                served.saveTo(db, context)
                SyncResult.COMPLETE
            } else SyncResult.ALREADY_LATEST
            prefs.edit().putLong(KEY_LAST_SYNC, System.currentTimeMillis()).apply()
            result
        } catch (e: Exception) {
            SyncResult.FAILED
        }
    }

    suspend fun checkUpdate(): UpdateResult = withContext(Dispatchers.IO) {
        try {
            val info = contentJson.decodeFromString<UpdateInfo>(fetch("update.json"))
            if (isNewer(info.latestVersion, BuildConfig.VERSION_NAME)) UpdateResult.Available(info) else UpdateResult.UpToDate
        } catch (e: Exception) {
            UpdateResult.Failed
        }
    }

    private fun fetch(name: String): String {
        val base = syncUrl
        require(base.isNotEmpty()) { "no Sync URL set" }
        val conn = URL("${base.trimEnd('/')}/$name").openConnection() as HttpURLConnection
        conn.connectTimeout = 5000
        conn.readTimeout = 5000
        try {
            check(conn.responseCode == HttpURLConnection.HTTP_OK) { "HTTP ${conn.responseCode}" }
            return conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        internal const val KEY_VERSION = "contentVersion"
        private const val KEY_URL = "syncUrl"
        private const val KEY_LAST_SYNC = "lastSync"

        internal fun prefs(context: Context): SharedPreferences = context.getSharedPreferences("sync", Context.MODE_PRIVATE)

        /** Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. */
        internal fun isNewer(version: String, current: String): Boolean {
            val a = version.split('.').map { it.toIntOrNull() ?: 0 }
            val b = current.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
                if (d != 0) return d > 0
            }
            return false
        }
    }
}
