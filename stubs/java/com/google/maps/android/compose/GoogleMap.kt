// Stand-in for maps-compose (com.google.maps.android.compose): GoogleMap with its camera state,
// properties and ui settings, markers and polylines. It draws no tiles: a flat surface coloured by
// the map type, with the content placed by a web-mercator projection around the camera target
// (a world of 256 dp * 2^zoom). Built-in map controls (MapUiSettings) and the my-location dot
// are not drawn.
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import kotlin.coroutines.coroutineContext
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh

/** Marks the experimental maps-compose API (Clustering). */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
annotation class MapsComposeExperimentalApi

/** The camera of a [GoogleMap]; [isMoving] is true from a move until the map has shown it. */
class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)) {
    var position by mutableStateOf(position)
    var isMoving by mutableStateOf(false)
        internal set

    /** Moves at once; the map goes idle on its next frame. */
    fun move(update: CameraUpdate) {
        position = update.apply(position)
        isMoving = true
    }

    /** Moves, shows the move for two frames and returns idle; [durationMs] is not modelled. */
    suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) {
        move(update)
        try {
            if (coroutineContext[MonotonicFrameClock] != null) repeat(2) { withFrameNanos { } }
        } finally {
            isMoving = false
        }
    }

    companion object {
        val Saver = listSaver<CameraPositionState, Double>(
            save = { listOf(it.position.target.latitude, it.position.target.longitude, it.position.zoom.toDouble()) },
            restore = { CameraPositionState(CameraPosition(LatLng(it[0], it[1]), it[2].toFloat())) },
        )
    }
}

@Composable
fun rememberCameraPositionState(key: String? = null, init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    rememberSaveable(key = key, saver = CameraPositionState.Saver) { CameraPositionState().apply(init) }

/** Map types, each drawn as its own flat colour. */
enum class MapType(internal val color: Color) {
    NORMAL(Color(0xFFECE7DC)),
    HYBRID(Color(0xFF3E4B34)),
}

data class MapProperties(
    val mapType: MapType = MapType.NORMAL,
)

data class MapUiSettings(
    val mapToolbarEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
)

/** Projection and clickable lines of one composed map. */
internal class MapScope(val camera: CameraPositionState, val density: Float) {
    var size = IntSize.Zero
    val lines = mutableListOf<Pair<List<LatLng>, () -> Unit>>()

    fun scale(zoom: Float) = 256.0 * density * 2.0.pow(zoom.toDouble())

    fun toScreen(p: LatLng): Offset {
        val c = camera.position
        val k = scale(c.zoom)
        return Offset(
            ((worldX(p) - worldX(c.target)) * k + size.width / 2).toFloat(),
            ((worldY(p) - worldY(c.target)) * k + size.height / 2).toFloat(),
        )
    }

    fun fromScreen(o: Offset): LatLng {
        val c = camera.position
        val k = scale(c.zoom)
        val x = worldX(c.target) + (o.x - size.width / 2) / k
        val y = worldY(c.target) + (o.y - size.height / 2) / k
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * y)))), x * 360 - 180)
    }
}

/** Web-mercator world coordinates in 0..1. */
internal fun worldX(p: LatLng) = (p.longitude + 180) / 360

internal fun worldY(p: LatLng): Double {
    val s = sin(Math.toRadians(p.latitude.coerceIn(-85.0, 85.0)))
    return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
}

internal val LocalMap = staticCompositionLocalOf<MapScope?> { null }

/** Layout id of content pinned to [position], [anchorY] of its height above the point. */
internal class MapAnchor(val position: LatLng, val anchorY: Float)

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: ((LatLng) -> Unit)? = null,
    content: @Composable () -> Unit = {},
) {
    val density = LocalDensity.current.density
    val map = remember(cameraPositionState, density) { MapScope(cameraPositionState, density) }
    val onClick by rememberUpdatedState(onMapClick)
    LaunchedEffect(cameraPositionState.isMoving) {
        if (cameraPositionState.isMoving) {
            withFrameNanos { }
            cameraPositionState.isMoving = false
        }
    }
    Layout(
        content = { CompositionLocalProvider(LocalMap provides map, content = content) },
        modifier = modifier.clipToBounds().background(properties.mapType.color).pointerInput(map) {
            detectTapGestures(onTap = { o ->
                // Clickable lines take a tap within 16 dp, the topmost first; otherwise it is a map click.
                val line = map.lines.lastOrNull { (points) ->
                    points.zipWithNext().any { (a, b) -> distance(o, map.toScreen(a), map.toScreen(b)) < 16 * density }
                }
                if (line != null) line.second() else onClick?.invoke(map.fromScreen(o))
            })
        },
    ) { measurables, constraints ->
        map.size = IntSize(constraints.maxWidth, constraints.maxHeight)
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(if (it.layoutId is MapAnchor) loose else constraints) }
        layout(map.size.width, map.size.height) {
            placeables.forEachIndexed { i, p ->
                val a = measurables[i].layoutId as? MapAnchor
                if (a == null) {
                    p.place(0, 0)
                } else {
                    val at = map.toScreen(a.position)
                    p.place((at.x - p.width / 2f).roundToInt(), (at.y - p.height * a.anchorY).roundToInt())
                }
            }
        }
    }
}

private fun distance(p: Offset, a: Offset, b: Offset): Float {
    val ab = b - a
    val len2 = ab.x * ab.x + ab.y * ab.y
    val t = if (len2 == 0f) 0f else (((p - a).x * ab.x + (p - a).y * ab.y) / len2).coerceIn(0f, 1f)
    return (p - (a + ab * t)).getDistance()
}

/** Content pinned to [position] that reports taps; [label] is its spoken description. */
@Composable
internal fun MapContent(position: LatLng, anchorY: Float, label: String?, onClick: () -> Unit, content: @Composable () -> Unit) {
    if (LocalMap.current == null) return
    Box(
        Modifier.layoutId(MapAnchor(position, anchorY))
            .semantics { if (label != null) contentDescription = label }
            .clickable(onClick = onClick),
    ) { content() }
}

/** The marker drawn when no content is given. */
@Composable
internal fun DefaultPin() {
    Box(Modifier.size(18.dp).background(Color(0xFFD93025), CircleShape).border(3.dp, Color.White, CircleShape))
}

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position by mutableStateOf(position)
}

@Composable
fun rememberMarkerState(key: String? = null, position: LatLng = LatLng(0.0, 0.0)): MarkerState =
    remember(key) { MarkerState(position) }

/** The default pin with its bottom centre on the position. */
@Composable
fun Marker(
    state: MarkerState = rememberMarkerState(),
    title: String? = null,
    onClick: (Marker) -> Boolean = { false },
) {
    MapContent(state.position, 1f, title, { onClick(Marker(state.position, title, null)) }) { DefaultPin() }
}

/** A line through [points]; [width] is in pixels. */
@Composable
fun Polyline(
    points: List<LatLng>,
    clickable: Boolean = false,
    color: Color = Color.Black,
    width: Float = 10f,
    onClick: (Polyline) -> Unit = {},
) {
    val map = LocalMap.current ?: return
    val click by rememberUpdatedState { onClick(Polyline(points)) }
    if (clickable) {
        DisposableEffect(map, points) {
            val line = points to { click() }
            map.lines += line
            onDispose { map.lines -= line }
        }
    }
    Canvas(Modifier.fillMaxSize()) {
        val path = Path()
        points.forEachIndexed { i, p ->
            val o = map.toScreen(p)
            if (i == 0) path.moveTo(o.x, o.y) else path.lineTo(o.x, o.y)
        }
        drawPath(path, color, style = Stroke(width, cap = StrokeCap.Round, join = StrokeJoin.Round))
    }
}
