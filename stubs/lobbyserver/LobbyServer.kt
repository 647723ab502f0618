// Stand-in for the lobby server: makes lobbies with join links and records sessions, in memory, on localhost.
package lobbyserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID

val lobbies: MutableSet<String> = Collections.synchronizedSet(HashSet())
val sessions: MutableList<Pair<String, Int>> = Collections.synchronizedList(ArrayList())

fun main(args: Array<String>) {
    val server = start(args.firstOrNull()?.toInt() ?: 8765)
    println("Lobby server on http://localhost:${server.address.port}")
}

fun start(port: Int): HttpServer {
    val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    server.createContext("/lobby") { exchange ->
        val id = UUID.randomUUID().toString()
        lobbies.add(id)
        println("Lobby $id")
        respond(exchange, 200, "http://${exchange.requestHeaders.getFirst("Host")}/join/$id")
    }
    server.createContext("/join/") { exchange ->
        respond(exchange, if (exchange.requestURI.path.removePrefix("/join/") in lobbies) 200 else 404, "")
    }
    server.createContext("/session") { exchange ->
        val query = (exchange.requestURI.rawQuery ?: "").split('&').associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }
        val code = query["code"].orEmpty()
        val clientId = query["clientId"]?.toIntOrNull()
        if (code.isEmpty() || clientId == null) {
            respond(exchange, 400, "A session needs a code and a numeric clientId")
        } else {
            sessions.add(code to clientId)
            println("Session $code for client $clientId")
            respond(exchange, 200, "")
        }
    }
    server.start()
    return server
}

private fun respond(exchange: HttpExchange, status: Int, body: String) {
    val bytes = body.toByteArray()
    exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
    exchange.responseBody.use { it.write(bytes) }
}
