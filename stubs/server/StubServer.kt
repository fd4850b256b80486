// Stand-in for the app's backend (parking, camping, POI, trails, search and route under one
// Retrofit base URL) and for the NOAA planetary Kp forecast. It serves the data files in
// stubs/data (stubs/resources) on 127.0.0.1 and works out every answer from them.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The backend and the Kp forecast on one port. Paths are matched by their ending, so [baseUrl]
 * (NetworkModule's base URL) and [kpUrl] (AuroraRepository's KP_URL) both point here.
 */
class StubServer(private val port: Int = 0) {
    private val gson = Gson()
    private val camping = load("camping.json")
    private val parking = load("parking.json")
    private val pois = load("pois.json")
    private val trails = load("trails.json")
    private val trailLocations = load("trail_locations.json")
    private var server: HttpServer? = null
    private var boundPort = 0

    val baseUrl: String get() = "http://127.0.0.1:$boundPort/"
    val kpUrl: String get() = baseUrl + KP_PATH

    fun start(): StubServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", if (boundPort != 0) boundPort else port), 0)
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        boundPort = s.address.port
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
                path.endsWith("/api/parking/nearby") -> 200 to list(near(parking, q) { p ->
                    val c = p["geom"].asJsonObject["coordinates"].asJsonArray
                    km(q.num("lat"), q.num("lng"), c[1].asDouble, c[0].asDouble)
                })
                path.endsWith("/api/camping/nearby") -> 200 to list(near(camping, q) { latLngKm(q, it) })
                path.endsWith("/api/poi/nearby") -> {
                    val types = q["types"]?.split(',')?.map { it.trim().uppercase() }?.filter { it.isNotEmpty() }
                    val typed = if (types.isNullOrEmpty()) pois else pois.filter { it["poi_type"].asString in types }
                    200 to list(near(typed, q) { latLngKm(q, it) })
                }
                path.endsWith("/api/trails/nearby") -> {
                    val locs = near(trailLocations, q) { km(q.num("lat"), q.num("lng"), it["lat"].asDouble, it["lng"].asDouble) }
                    200 to list(near(trails, q) { t -> points(t).minOf { km(q.num("lat"), q.num("lng"), it[0], it[1]) } }).apply {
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

    private fun latLngKm(q: Map<String, String>, o: JsonObject) =
        km(q.num("lat"), q.num("lng"), o["latitude"].asDouble, o["longitude"].asDouble)

    /** Copies of the items within the radius, nearest first, with distance_km filled. */
    private fun near(items: List<JsonObject>, q: Map<String, String>, distance: (JsonObject) -> Double): List<JsonObject> {
        val radius = q.num("radius")
        return items.map { it to distance(it) }.filter { it.second <= radius }.sortedBy { it.second }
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
        val hits = camping.map { it to hit("camping", it, it["latitude"].asDouble, it["longitude"].asDouble, "Campsite") } +
            parking.map {
                val c = it["geom"].asJsonObject["coordinates"].asJsonArray
                it to hit("parking", it, c[1].asDouble, c[0].asDouble, "Parking · ${it["parking_type"].asString}")
            } +
            pois.map { it to hit("poi", it, it["latitude"].asDouble, it["longitude"].asDouble, it["poi_type"].asString) } +
            trailLocations.map { it to hit("trail_location", it, it["lat"].asDouble, it["lng"].asDouble, it["location_type"].asString) } +
            trails.map { val p = points(it).first(); it to hit("trail", it, p[0], p[1], "Trail") }
        return hits
            .filter { (o, _) -> listOfNotNull(o["name"], o["name_en"]).any { fold(it.asString).contains(needle) } }
            .map { (o, h) ->
                val d = if (lat != null && lng != null) km(lat, lng, h["latitude"].asDouble, h["longitude"].asDouble) else null
                if (d != null) h.addProperty("distance_km", "%.2f".format(Locale.ROOT, d))
                val score = if (listOfNotNull(o["name"], o["name_en"]).any { fold(it.asString).startsWith(needle) }) 2 else 1
                h.addProperty("score", score)
                Triple(h, score, d ?: 0.0)
            }
            .sortedWith(compareByDescending<Triple<JsonObject, Int, Double>> { it.second }.thenBy { it.third })
            .take(q["limit"]?.toIntOrNull() ?: 20)
            .map { it.first }
    }

    /** A flat search hit: the item's fields with 0/1 flags and lists joined by commas. */
    private fun hit(kind: String, o: JsonObject, lat: Double, lng: Double, subtitle: String) = JsonObject().apply {
        for ((k, v) in o.entrySet()) when {
            k == "coordinates" || k == "geom" || k == "lat" || k == "lng" -> Unit
            v.isJsonArray -> if (v.asJsonArray.size() > 0) addProperty(k, v.asJsonArray.joinToString(",") { it.asString })
            v.isJsonPrimitive && v.asJsonPrimitive.isBoolean -> addProperty(k, if (v.asBoolean) 1 else 0)
            else -> add(k, v)
        }
        addProperty("kind", kind)
        addProperty("id", o["id"].asString)
        addProperty("subtitle", subtitle)
        addProperty("latitude", lat)
        addProperty("longitude", lng)
        if (kind == "camping") addProperty("camping_id", o["id"].asInt)
        if (kind == "parking") addProperty("parking_id", o["id"].asInt)
    }

    private fun points(trail: JsonObject): List<DoubleArray> =
        trail["coordinates"].asJsonArray.map { p -> p.asJsonArray.let { doubleArrayOf(it[0].asDouble, it[1].asDouble) } }

    /**
     * The straight line between the two points, sampled about every [STEP_KM], as an encoded
     * polyline with its length and the time it takes at [SPEED_KMH].
     */
    private fun route(fromLat: Double, fromLng: Double, toLat: Double, toLng: Double): JsonObject {
        val steps = ceil(km(fromLat, fromLng, toLat, toLng) / STEP_KM).toInt().coerceIn(1, 500)
        val pts = (0..steps).map { i ->
            val f = i.toDouble() / steps
            doubleArrayOf(fromLat + (toLat - fromLat) * f, fromLng + (toLng - fromLng) * f)
        }
        val meters = (1 until pts.size).sumOf { km(pts[it - 1][0], pts[it - 1][1], pts[it][0], pts[it][1]) } * 1000
        return JsonObject().apply {
            addProperty("success", true)
            addProperty("polyline", encode(pts))
            addProperty("distanceMeters", meters.roundToInt())
            addProperty("durationSeconds", (meters / (SPEED_KMH / 3.6)).roundToInt())
        }
    }

    /** Google's encoded polyline: 1e-5 degree deltas, zigzag signed, 5-bit chunks offset by 63. */
    private fun encode(points: List<DoubleArray>): String {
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
            val lat = Math.round(p[0] * 1e5).toInt()
            val lng = Math.round(p[1] * 1e5).toInt()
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
        items("kp.json").map { it.asDouble }.forEachIndexed { i, kp ->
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

        /** Great-circle distance in km on a sphere of radius 6371 km. */
        fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
            return 2 * 6371.0 * asin(sqrt(h))
        }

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
