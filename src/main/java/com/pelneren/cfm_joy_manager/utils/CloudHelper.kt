package com.pelneren.cfm_joy_manager.utils

import com.pelneren.cfm_joy_manager.entity.JoyData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * What a code lookup gave: status 1 with the joy's content, or -1 with the error's message.
 */
class StatusAndContent(val status: Int, val content: String)

/**
 * Sends one request to the cloud at GlobalStatus.CLOUD_URL, a POST when body is given, and returns
 * the answer's text; an answer other than 2xx throws an IOException. Call it off the main thread.
 */
fun cloudRequest(path: String, body: JSONObject? = null): String {
    /**
     * Every call opens a new connection, so nothing is shared between requests.
     */
    val connection = URL(GlobalStatus.CLOUD_URL + path).openConnection() as HttpURLConnection
    try {
        // Five seconds each to connect and to read, so an unreachable cloud fails instead of
        // hanging the coroutine.
        connection.connectTimeout = 5000
        connection.readTimeout = 5000
        if (body != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // toByteArray encodes as UTF-8, which matches the charset named in the header.
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // Reading responseCode sends the request. A code outside 2xx throws here, before
        // inputStream is touched.
        if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
        return connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        // Runs on success and on every throw, including the IOException above.
        connection.disconnect()
    }
}

fun JSONObject.toJoyData() = JoyData(getInt("id"), getString("name"), getString("content"))

/**
 * Looks the code up in the cloud.
 */
suspend fun String.fromCodeGetJoy(): StatusAndContent = withContext(Dispatchers.IO) {
    try {
        // Encoded so any code stays a single path segment. A non-2xx answer, bad JSON or a missing
        // field all become status -1.
        val joy = JSONObject(cloudRequest("/joy/" + URLEncoder.encode(this@fromCodeGetJoy, "UTF-8")))
        StatusAndContent(1, joy.toJoyData().content)
    } catch (e: Exception) {
        StatusAndContent(-1, e.message ?: e.toString())
    }
}

/**
 * Shares a joy to the cloud and returns its new code, or -1 when that fails.
 */
suspend fun uploadJoy(name: String, content: String): Int = withContext(Dispatchers.IO) {
    try {
        JSONObject(cloudRequest("/joy", JSONObject().put("name", name).put("content", content))).getInt("id")
    } catch (e: Exception) {
        -1
    }
}
