// Stand-in for the app's backend (parking, camping, POI, trails, search and route under one
// Retrofit base URL) and for the NOAA planetary Kp forecast. It serves the data files in
// stubs/data (stubs/resources) on 127.0.0.1 and works out every answer from them.
package stubs.server

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import `is`.quamerio.common.plan.RouteSampling
import `is`.quamerio.common.util.GeoMathCommon
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The backend and the Kp forecast on one port. Paths are matched by their ending, so [baseUrl]
 * (NetworkModule's base URL) and [kpUrl] (AuroraRepository's KP_URL) both point here.
 */
class StubServer(private var port: Int = 0) {
    private val gson = Gson()
    private val camping = load("camping.json")
    private val parking = load("parking.json")
    private val pois = load("pois.json")
    private val trails = load("trails.json")
    private val trailLocations = load("trail_locations.json")
    private val kpValues = items("kp.json").map { it.asDouble }
    private var server: HttpServer? = null

    val baseUrl: String get() = "http://127.0.0.1:$port/"
    val kpUrl: String get() = baseUrl + KP_PATH

    fun start(): StubServer {
        // A restart binds the port the first start was given.
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        port = s.address.port
        return this
    }

    /** Takes the server down; later calls to [baseUrl] are refused. */
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val (status, body) = try {
            when {
                path.endsWith("/api/parking/nearby") -> 200 to list(near(parking, q))
                path.endsWith("/api/camping/nearby") -> 200 to list(near(camping, q))
                path.endsWith("/api/poi/nearby") -> {
                    val types = q["types"]?.split(',')?.map { it.trim().uppercase() }?.filter { it.isNotEmpty() }
                    val typed = if (types.isNullOrEmpty()) pois else pois.filter { it["poi_type"].asString in types }
                    200 to list(near(typed, q))
                }
                path.endsWith("/api/trails/nearby") -> {
                    val locs = near(trailLocations, q)
                    200 to list(near(trails, q)).apply {
                        add("locations", gson.toJsonTree(locs))
                        addProperty("location_count", locs.size)
                    }
                }
                path.endsWith("/api/search") -> 200 to list(search(q))
                path.endsWith("/api/route") -> 200 to route(q.num("from_lat"), q.num("from_lng"), q.num("to_lat"), q.num("to_lng"))
                path.endsWith("/$KP_PATH") -> 200 to kp()
                else -> 404 to failure("no such endpoint: $path")
            }
        } catch (e: RuntimeException) {
            400 to failure(e.message ?: e.toString())
        }
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun Map<String, String>.num(key: String): Double =
        this[key]?.toDoubleOrNull() ?: throw IllegalArgumentException("missing or bad $key")

    /**
     * Copies of the items within the radius, nearest first, with distance_km filled; a trail is as
     * near as its nearest point.
     */
    private fun near(items: List<JsonObject>, q: Map<String, String>): List<JsonObject> {
        val radius = q.num("radius")
        val here = LatLng(q.num("lat"), q.num("lng"))
        return items.map { it to RouteSampling.distanceToPathKm(here, points(it)) }.filter { it.second <= radius }.sortedBy { it.second }
            .map { (o, d) -> o.deepCopy().apply { addProperty("distance_km", "%.2f".format(Locale.ROOT, d)) } }
    }

    private fun list(data: List<JsonObject>) = JsonObject().apply {
        addProperty("success", true)
        addProperty("count", data.size)
        add("data", gson.toJsonTree(data))
    }

    private fun failure(message: String) = JsonObject().apply {
        addProperty("success", false)
        addProperty("error", message)
    }

    /**
     * Every kind whose name (or English name) contains the query, ignoring case and accents;
     * names that start with it come first, then the nearest when a position is given.
     */
    private fun search(q: Map<String, String>): List<JsonObject> {
        val needle = fold(q["q"].orEmpty())
        if (needle.isEmpty()) return emptyList()
        val lat = q["lat"]?.toDoubleOrNull()
        val lng = q["lng"]?.toDoubleOrNull()
        val hits = camping.map { it to hit("camping", it, "Campsite") } +
            parking.map { it to hit("parking", it, "Parking · ${it["parking_type"].asString}") } +
            pois.map { it to hit("poi", it, it["poi_type"].asString) } +
            trailLocations.map { it to hit("trail_location", it, it["location_type"].asString) } +
            trails.map { it to hit("trail", it, "Trail") }
        return hits
            .filter { (o, _) -> listOfNotNull(o["name"], o["name_en"]).any { fold(it.asString).contains(needle) } }
            .map { (o, h) ->
                val d = if (lat != null && lng != null) GeoMathCommon.distanceKm(LatLng(lat, lng), points(o).first()) else null
                if (d != null) h.addProperty("distance_km", "%.2f".format(Locale.ROOT, d))
                val score = if (listOfNotNull(o["name"], o["name_en"]).any { fold(it.asString).startsWith(needle) }) 2 else 1
                h.addProperty("score", score)
                Triple(h, score, d ?: 0.0)
            }
            .sortedWith(compareByDescending<Triple<JsonObject, Int, Double>> { it.second }.thenBy { it.third })
            .take(q["limit"]?.toIntOrNull() ?: 20)
            .map { it.first }
    }

    /** A flat search hit at the item's (first) point: its fields with 0/1 flags and lists joined by commas. */
    private fun hit(kind: String, o: JsonObject, subtitle: String) = JsonObject().apply {
        for ((k, v) in o.entrySet()) when {
            k == "coordinates" || k == "geom" || k == "lat" || k == "lng" -> Unit
            v.isJsonArray -> if (v.asJsonArray.size() > 0) addProperty(k, v.asJsonArray.joinToString(",") { it.asString })
            v.isJsonPrimitive && v.asJsonPrimitive.isBoolean -> addProperty(k, if (v.asBoolean) 1 else 0)
            else -> add(k, v)
        }
        addProperty("kind", kind)
        addProperty("id", o["id"].asString)
        addProperty("subtitle", subtitle)
        val at = points(o).first()
        addProperty("latitude", at.latitude)
        addProperty("longitude", at.longitude)
        if (kind == "camping") addProperty("camping_id", o["id"].asInt)
        if (kind == "parking") addProperty("parking_id", o["id"].asInt)
    }

    /** The item's position as each data file gives it: parking's geom, trails' points, or two fields. */
    private fun points(o: JsonObject): List<LatLng> = when {
        o.has("geom") -> o["geom"].asJsonObject["coordinates"].asJsonArray.let { listOf(LatLng(it[1].asDouble, it[0].asDouble)) }
        o.has("coordinates") -> o["coordinates"].asJsonArray.map { p -> p.asJsonArray.let { LatLng(it[0].asDouble, it[1].asDouble) } }
        o.has("latitude") -> listOf(LatLng(o["latitude"].asDouble, o["longitude"].asDouble))
        else -> listOf(LatLng(o["lat"].asDouble, o["lng"].asDouble))
    }

    /**
     * The straight line between the two points, sampled about every [STEP_KM], as an encoded
     * polyline with its length and the time it takes at [SPEED_KMH].
     */
    private fun route(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double): JsonObject {
        val steps = ceil(GeoMathCommon.distanceKm(LatLng(fromLat, fromLng), LatLng(toLat, toLng)) / STEP_KM).toInt().coerceIn(1, 500)
        val pts = (0..steps).map { i ->
            val f = i.toDouble() / steps
            LatLng(fromLat + (toLat - fromLat) * f, fromLng + (toLng - fromLng) * f)
        }
        val meters = RouteSampling.pathLengthKm(pts) * 1000
        return JsonObject().apply {
            addProperty("success", true)
            addProperty("polyline", encode(pts))
            addProperty("distanceMeters", meters.roundToInt())
            addProperty("durationSeconds", (meters / (SPEED_KMH / 3.6)).roundToInt())
        }
    }

    /** Google's encoded polyline: 1e-5 degree deltas, zigzag signed, 5-bit chunks offset by 63. */
    private fun encode(points: List<LatLng>): String {
        val sb = StringBuilder()
        var prevLat = 0
        var prevLng = 0
        fun put(delta: Int) {
            var v = if (delta < 0) (delta shl 1).inv() else delta shl 1
            while (v >= 0x20) {
                sb.append(((0x20 or (v and 0x1f)) + 63).toChar())
                v = v shr 5
            }
            sb.append((v + 63).toChar())
        }
        for (p in points) {
            val lat = Math.round(p.latitude * 1e5).toInt()
            val lng = Math.round(p.longitude * 1e5).toInt()
            put(lat - prevLat)
            put(lng - prevLng)
            prevLat = lat
            prevLng = lng
        }
        return sb.toString()
    }

    /**
     * NOAA's layout: a header row, then one row per 3-hour slot in UTC; the values in kp.json
     * are dated from the slot a day before the current one.
     */
    private fun kp(): JsonArray {
        val step = 3 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        val start = now / step * step - 8 * step
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val rows = JsonArray()
        rows.add(gson.toJsonTree(listOf("time_tag", "kp", "observed", "noaa_scale")))
        kpValues.forEachIndexed { i, kp ->
            val t = start + i * step
            val scale = if (kp >= 5) "G${min(5, kp.toInt() - 4)}" else null
            rows.add(gson.toJsonTree(listOf(fmt.format(t), "%.2f".format(Locale.ROOT, kp), if (t <= now) "observed" else "predicted", scale)))
        }
        return rows
    }

    private fun load(name: String): List<JsonObject> = items(name).map { it.asJsonObject }

    /** The "items" array of a data file; "_about" beside it says what the file is. */
    private fun items(name: String): JsonArray =
        StubServer::class.java.classLoader.getResourceAsStream("stubs/data/$name")!!.reader(Charsets.UTF_8)
            .use { gson.fromJson(it, JsonObject::class.java)["items"].asJsonArray }

    private companion object {
        const val KP_PATH = "products/noaa-planetary-k-index-forecast.json"
        const val STEP_KM = 5.0
        const val SPEED_KMH = 70.0


        /** Lower case without accents; ð, þ and æ spelt out as d, th and ae. */
        fun fold(s: String): String = Normalizer.normalize(s.lowercase(Locale.ROOT), Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "").replace("ð", "d").replace("þ", "th").replace("æ", "ae").trim()
    }
}

/** Starts the server on the port given as the first argument (a free one when absent). */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 0).start()
    println("Backend base URL (-Dcampybara.apiBaseUrl): ${server.baseUrl}")
    println("Kp forecast URL (-Dcampybara.kpUrl): ${server.kpUrl}")
}
