// Stand-in for the cloud's server, which can't be had here: the JDK's HttpServer on this machine,
// joys kept in memory, newest first. GET /joy?offset=&limit=, GET /joy/<code>, POST /joy.
package com.pelneren.cfm_joy_manager.stubs

import com.pelneren.cfm_joy_manager.utils.GlobalStatus
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import kotlin.random.Random

class CloudServer : AutoCloseable {
    private val joys = mutableListOf<JSONObject>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Starts serving on a free port and points the app at it. */
    fun start(): CloudServer {
        server.createContext("/joy") { exchange -> exchange.use { answer(it) } }
        server.start()
        GlobalStatus.CLOUD_URL = "http://127.0.0.1:${server.address.port}"
        return this
    }

    /** Stores a joy under a new code of at most 8 digits, unused so far, and returns it. */
    @Synchronized
    fun add(name: String, content: String): JSONObject {
        val id = generateSequence { Random.nextInt(1, 100_000_000) }.first { id -> joys.none { it.getInt("id") == id } }
        return JSONObject().put("id", id).put("name", name).put("content", content).also { joys.add(0, it) }
    }

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val code = exchange.requestURI.path.removePrefix("/joy").removePrefix("/")
        val (status, body) = when {
            exchange.requestMethod == "POST" && code.isEmpty() -> {
                val joy = JSONObject(exchange.requestBody.bufferedReader().readText())
                if (joy.has("name") && joy.has("content")) 201 to add(joy.getString("name"), joy.getString("content")).toString()
                else 400 to "missing name or content"
            }
            code.isEmpty() -> {
                val query = exchange.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
                val offset = query["offset"]?.toIntOrNull() ?: 0
                val limit = query["limit"]?.toIntOrNull() ?: 10
                200 to JSONArray(joys.drop(offset).take(limit)).toString()
            }
            else -> joys.firstOrNull { it.getInt("id").toString() == code }?.let { 200 to it.toString() } ?: (404 to "no such code")
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** Stops the server, so the cloud can't be reached. */
    override fun close() = server.stop(0)
}
