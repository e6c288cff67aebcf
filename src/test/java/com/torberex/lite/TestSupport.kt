package com.torberex.lite

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.sun.net.httpserver.HttpServer
import com.torberex.lite.util.ZHStrings
import java.net.InetSocketAddress

fun ComposeTestRule.shown(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

/** Waits for Discover's content, then opens the tool with this id. */
fun ComposeTestRule.openTool(id: String) {
    val name = ZHStrings.toolNames.getValue(id)
    waitUntil(5000) { shown(name) }
    onNodeWithText(name).performClick()
    waitForIdle()
}

/** With the clock held: lets a few frames pass until the condition holds (at most about 200 ms). */
fun ComposeTestRule.advanceUntil(condition: () -> Boolean) {
    repeat(12) { if (!condition()) mainClock.advanceTimeBy(16) }
}

/** A content server on loopback serving the given files; returns it with its base URL. */
fun serve(files: Map<String, String>): Pair<HttpServer, String> {
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    files.forEach { (name, body) ->
        server.createContext("/$name") { ex ->
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }
    server.start()
    return server to "http://127.0.0.1:${server.address.port}"
}

fun content(version: Int, vararg ids: String) =
    """{"version":$version,"categories":[{"id":"games","name":"Games","color":"#FF2D78"}],
       "items":[${ids.joinToString(",") { """{"id":"$it","categoryId":"games"}""" }}]}"""
