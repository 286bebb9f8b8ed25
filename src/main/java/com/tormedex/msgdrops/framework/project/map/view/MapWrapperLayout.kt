package com.tormedex.msgdrops.framework.project.map.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

import androidx.core.view.GestureDetectorCompat

import com.tormedex.msgdrops.framework.generic.util.SLog
import com.tormedex.msgdrops.framework.project.extensions.animateBearing
import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.framework.project.touch.RotateGestureDetector
import com.google.android.gms.maps.model.LatLng

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Intercepts touch gestures over the map and translates them into map rotation, zoom and click
 * events.
 */
class MapWrapperLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Must run before touches are handled. Until then the detectors are null and only the
   * FrameLayout's own handling runs.
   */
  fun init(theMap: AwesomeMap, bottomOffsetPixels: Int) {
    map = theMap
    this.bottomOffsetPixels = bottomOffsetPixels
    // Detectors for pinch zoom, taps / long press and two-finger rotation.
    scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
    gestureDetector =
        GestureDetectorCompat(context, GestureListener()).apply { setIsLongpressEnabled(true) }
    rotationGestureDetector =
        RotateGestureDetector(
            context,
            object : RotateGestureDetector.OnRotateGestureListener {
              override fun onRotate(detector: RotateGestureDetector?): Boolean {
                detector?.rotationDegreesDelta?.let {
                  // Two-finger rotation only takes effect once the detector's delta exceeds 5
                  // degrees, so small twists during a pinch don't turn the map.
                  if (mRotationStarted.not() && abs(it) > 5F) {
                    mRotationStarted = true
                  }
                  if (mRotationStarted) {
                    // Once two fingers rotate, single-finger rotation stays off until the touch is
                    // released.
                    canRotateSingle = false // disable single finger rotation
                    // The bearing is the one captured at rotate begin plus the detector's delta.
                    val bearing = (startRotation + it).toFloat()
                    theMap.animateBearing(bearing, animationDuration = 0)
                    dispatchRotatingEvent(bearing)
                    isRotatingTwoFingers = true
                    SLog.i("Rotating two fingers - $it")
                  }
                }
                return false
              }

              override fun onRotateBegin(detector: RotateGestureDetector?): Boolean {
                // Without a map the rotation is not begun, and the flags keep their old values.
                map?.apply {
                  mRotationStarted = false
                  isRotatingTwoFingers = false
                  startRotation = cameraPosition.bearing.toDouble()
                } ?: return false
                return true
              }

              override fun onRotateEnd(detector: RotateGestureDetector?) {
                isRotatingTwoFingers = false
              }
            },
        )

    // set step angle, in degrees, for rotation when touch rotation movement angle passes this
    // threshold
    setStepAngle(0.3f)
    // Assume the whole map can receive single-finger rotation events
    setDiscArea(0.0f, 1.0f)
  }

  /**
   * Set the "disc area" for the event detector. The disc area is defined with minCircle and
   * maxCircle scaling factors, each clamped to [0.0; 1.0] and scaled by the larger coordinate of
   * the map's center point. Single-finger rotation is detected for touches between the two circles.
   */
  fun setDiscArea(radius1: Float, radius2: Float) {
    // Both factors are clamped to [0, 1] and may be given in either order. For example,
    // setDiscArea(1.0, 0.0) yields min 0 and max 1.
    val height = 1.0f
    val mC1 = max(0f, min(height, radius1))
    val mC2 = max(0f, min(height, radius2))
    this.minCircle = min(mC1, mC2)
    this.maxCircle = max(mC1, mC2)
  }

  private var bottomOffsetPixels = 0

  /** Whether the touch lies within the disc area used for single-finger rotation. */
  private fun isInDiscArea(x: Float, y: Float): Boolean {
    // Without a map no touch is inside the disc, so single-finger rotation never starts.
    val theMap = map ?: return false
    val sz = theMap.centerPoint
    val dx = sz.x.toDouble() - x
    val dy = sz.y.toDouble() - y
    val dr = sqrt(dx.pow(2.0).toFloat() + dy.pow(2.0).toFloat())
    // Radii scale by the larger center coordinate. With the center at (540, 960), maxR is 960, and
    // the area [0, 1] covers distances up to 960 px.
    val maxR = max(sz.x, sz.y).toFloat()
    return minCircle * maxR <= dr && dr <= maxCircle * maxR
  }

  private var startRotation = 0.0
  private var startAngle = 0f
  private var minCircle = 0f
  private var maxCircle = 0f
  private var stepAngle = 0f
  private var rotateStarted = false
  private var canRotateSingle = true
  private var isScaling = false
  private var isDoubleTap = false

  /** do the real rotate of map based on supplied angleDelta */
  private fun onRotate(angleDelta: Float) {
    // The delta is negated and scaled by 0.4, so a step value of +2.5 changes the bearing by -1
    // degree.
    val deltaRotation = -angleDelta * ROTATION_MULTIPLIER
    rotateStarted = true
    // rotate map based on provided angleDelta
    map?.apply {
      // Skipped during two-finger rotation so that the two paths don't both set the bearing.
      if (isRotatingTwoFingers.not()) {
        val bearing = cameraPosition.bearing + deltaRotation
        animateBearing(bearing, animationDuration = 0)
        SLog.i("onRotate - $angleDelta")
        dispatchRotatingEvent(bearing)
      }
    }
  }

  /**
   * set step angle, in degrees, for rotation when touch rotation movement angle passes this
   * threshold
   */
  fun setStepAngle(angle: Float) {
    this.stepAngle = angle
  }

  /** get angle, in degrees, of the touch event, relative to the map's center point */
  private fun touchAngle(x: Float, y: Float): Float {
    val theMap = map ?: return 0F
    val sz = theMap.centerPoint
    val dx = x - sz.x
    val dy = sz.y - y // sz.y - y: to make vertical direction work
    // Yields [-180, 180): a touch above the center gives 0, to the right 90, to the left -90, and
    // below -180.
    val touchAngle = (90 * 3 - Math.toDegrees(atan2(dy.toDouble(), dx.toDouble()))).toFloat()
    return (touchAngle % 360) - 180 // make angle in range [-180 ... 180]
  }

  private var mOriginalWidth: Float = -8f
  private var mOriginalHeight = -8f

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    // -8 marks "unset", so only the first size is kept and later resizes don't overwrite it.
    if (mOriginalHeight == -8f) mOriginalHeight = h.toFloat()
    if (mOriginalWidth == -8f) mOriginalWidth = w.toFloat()
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (touchEnabled.not()) {
      // Returning true swallows the event, so neither this layout nor its children react.
      return true
    }
    return super.dispatchTouchEvent(ev)
  }

  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    SLog.d("onInterceptTouchEvent here")
    // Every event is intercepted from DOWN on, so children never receive touches and all gestures
    // go through onTouchEvent.
    return true
  }

  private var wasZooming = false

  private var fingers = 0

  override fun onTouchEvent(event: MotionEvent): Boolean {
    // Fed first so that a pinch in onScale has already cleared canRotateSingle when this same MOVE
    // is checked.
    scaleGestureDetector?.onTouchEvent(event)
    gestureDetector?.apply {
      onTouchEvent(event)
      fingers = event.pointerCount
      val x = event.x.toFloat()
      val y = event.y.toFloat()
      SLog.d("onTouchEvent here ${event.getAction()}   ${event.actionMasked}")
      when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> {
          onMapInteractionListener?.onTouchDown()
          // TODO... handle case when DOWN event was OUTSIDE of the map fragment region
          isDoubleTap = false
          rotateStarted = false
          wasZooming = false
          startAngle = touchAngle(x, y)
          isDragging = isInDiscArea(x, y)
          SLog.i("onTouchEvent - DOWN $isDragging  ${startAngle.toString()}")
          // This return leaves onTouchEvent, so the rotation detector and super never see DOWN.
          return true
        }
        MotionEvent.ACTION_MOVE -> {
          // TODO: if fingers > 1, start scaling
          // TODO: this can be changed, since single/double finger events have different meaning
          if ((fingers > 1 && rotateStarted.not()) || canRotateSingle.not()) {
            // Unlike the true returns, this falls through to the rotation detector and super.
            return@apply
          }
          // Only touches that started inside the disc area rotate the map
          if (isDragging) {
            val angle = touchAngle(x, y)
            var rotateAngle = angle - startAngle
            // Wraps to [-180, 180). For example, a move from 170 to -170 gives -340, which becomes
            // (200 % 360) - 180 = 20.
            rotateAngle = (rotateAngle + 360 + 180) % 360 - 180
            SLog.i("onTouchEvent - MOVE $rotateAngle")
            if (abs(rotateAngle) > stepAngle) {
              rotateStarted = true
              // With a step of 0.3, a 0.6-degree move becomes 2, which onRotate turns into a -0.8
              // degree bearing change.
              rotateAngle /= stepAngle
              // Each step is measured from the last applied angle, not from the touch-down angle.
              startAngle = angle
              onRotate(rotateAngle)
              SLog.i("onTouchEvent - onRotate $rotateAngle")
              // Handled steps skip the rotation detector and super for this event.
              return true
            }
          }
        }
        MotionEvent.ACTION_CANCEL,
        MotionEvent.ACTION_UP -> {
          onMapInteractionListener?.onTouchUp()
          // Release is the only place single-finger rotation is re-enabled.
          canRotateSingle = true
          fingers = 0
          isDragging = false
          rotateStarted = false
        }
      }
    }

    rotationGestureDetector?.onTouchEvent(event)

    val ret = super.onTouchEvent(event)
    // Reports the event as consumed while single-finger rotation runs, even when super declines
    // it.
    return rotateStarted || ret
  }

  private var isRotatingTwoFingers = false
  private var mRotationStarted = false
  private var isDragging = false

  private var mExtraZoomEnabled = false
  private var touchEnabled = true

  private fun dispatchMovingEvent(x: Float, y: Float) {
    onMapInteractionListener?.onMapScrolling(x, y)
  }

  private fun dispatchZoomEvent(zoom: Float) {
    onMapInteractionListener?.onMapZoom(zoom)
  }

  private fun dispatchZoomStartedEvent() {
    onMapInteractionListener?.onZoomStarted()
  }

  private fun dispatchZoomFinishedEvent() {
    onMapInteractionListener?.onZoomFinished()
  }

  private fun dispatchRotatingEvent(bearing: Float) {
    onMapInteractionListener?.onMapRotating(bearing)
  }

  private var onMapInteractionListener: OnMapInteractionListener? = null
  private var map: AwesomeMap? = null

  fun setOnMapInteractionListener(onMapInteractionListener: OnMapInteractionListener?) {
    this.onMapInteractionListener = onMapInteractionListener
  }

  fun setExtraZoomEnabled(extraZoomEnabled: Boolean) {
    mExtraZoomEnabled = extraZoomEnabled
  }

  fun setTouchGestureEnabled(enabled: Boolean) {
    touchEnabled = enabled
  }

  private var scaleGestureDetector: ScaleGestureDetector? = null
  private var gestureDetector: GestureDetectorCompat? = null
  private var rotationGestureDetector: RotateGestureDetector? = null

  private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    private var lastZoomTime = 0L
    private var startZoom: Float = 0f
    private var firstSpan = -1f
    private var lastSpan = -1f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
      val theMap = map ?: return false
      detector.scaleFactor
      if (lastSpan != -1f) {
        val spanDelta = detector.currentSpan - lastSpan
        val sign = if (spanDelta < 0F) -1 else if (spanDelta == 0F) 0 else 1
      }
      // do actual "zoom"
      val cameraZoomDelta = ln(detector.scaleFactor.toDouble()) / ln(2.0)
      val zoomValueFloat = (startZoom + cameraZoomDelta).toFloat()
      lastZoomTime = detector.eventTime
      val minZoom = 14f
      val maxZoom = 21f
      // Out-of-range values are dropped, not clamped, so the camera keeps its last zoom inside
      // [14, 21].
      if (zoomValueFloat >= minZoom && zoomValueFloat <= maxZoom) {
        // A pinch blocks single-finger rotation until release.
        canRotateSingle = false
        theMap.animateBearing(zoom = zoomValueFloat, animationDuration = 0)
        dispatchZoomEvent(zoomValueFloat)
      }
      lastSpan = detector.currentSpan
      return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
      val theMap = map ?: return false
      // Captured once per pinch; each onScale offsets from it.
      startZoom = theMap.cameraPosition.zoom
      val span = detector.currentSpan - lastSpan
      SLog.i("here scaling BEGIN: zoom=$startZoom : offset=$span")
      if (lastSpan != -1f) {
        val spanDelta = detector.currentSpan - lastSpan
        val sign = if (spanDelta < 0F) -1 else if (spanDelta == 0F) 0 else 1
      }
      wasZooming = true
      isScaling = true
      dispatchZoomStartedEvent()
      lastZoomTime = 0L
      lastSpan = -1f
      return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
      val theMap = map ?: return
      val zoom = theMap.cameraPosition.zoom
      val maxSpan = detector.currentSpan
      val minSpan = detector.previousSpan
      val finalSpan = detector.scaleFactor
      lastSpan = -1f
      firstSpan = -1f
      isScaling = false
      SLog.i("here scaling END = $maxSpan:$minSpan:$finalSpan  -  zoom=$zoom")
      dispatchZoomFinishedEvent()
    }
  }

  private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
      val theMap = map
      // Ignore taps while rotating or after a double tap
      if (onMapInteractionListener != null &&
          rotateStarted.not() &&
          isDoubleTap.not() &&
          theMap != null) {
        val point = Point(e.x.toInt(), e.y.toInt())
        // The listener receives both the raw screen point and its map position.
        val aggregatedPoint = theMap.projection.fromScreenLocation(point)
        onMapInteractionListener?.onMapClick(point, aggregatedPoint)
      }
      return super.onSingleTapConfirmed(e)
    }

    /**
     * Marks the gesture as a double tap, disables single-finger rotation until the touch is
     * released and reports the tapped LatLng. The event is never reported as consumed.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
      val theMap = map ?: return false
      SLog.i("onDoubleTapEvent")
      canRotateSingle = false
      isDoubleTap = true
      if (onMapInteractionListener != null) {
        val latlng =
            theMap.projection.fromScreenLocation(
                Point(e.x.toInt(), e.y.toInt()),
            )
        onMapInteractionListener?.onDoubleClick(latlng)
      }
      return false
    }

    override fun onLongPress(e: MotionEvent) {
      val theMap = map
      // A long press is suppressed under the same conditions as a single tap.
      if (onMapInteractionListener != null &&
          rotateStarted.not() &&
          isDoubleTap.not() &&
          theMap != null) {
        val latlng =
            theMap.projection.fromScreenLocation(
                Point(e.x.toInt(), e.y.toInt()),
            )
        onMapInteractionListener?.onMapLongClick(latlng)
      }
    }
  }

  interface OnMapInteractionListener {
    /** Called every time the map touch down */
    fun onTouchDown()
    /** Called every time the map touch up */
    fun onTouchUp()
    /**
     * Called when the map is simply clicked
     *
     * @param screenLocation: Point of the map that is tapped, as x and y coordinate
     * @param latLng: LatLng of the map that is tapped, to tell which part of the map
     */
    fun onMapClick(screenLocation: Point, latLng: LatLng)
    /** Called when the map is scrolled or moved around, for the pixel offset in x and y */
    fun onMapScrolling(touchX: Float, touchY: Float)
    /** Called when zooming started on the map. */
    fun onZoomStarted()
    /** Called while zooming, with the new zoom level */
    fun onMapZoom(zoom: Float)
    /** Called when the zooming event has finished */
    fun onZoomFinished()
    /** Called when the map is double clicked, and the LatLng is where it stands */
    fun onDoubleClick(point: LatLng)
    /** Called when the map is long pressed, and the LatLng is where it stands */
    fun onMapLongClick(point: LatLng)
    /**
     * Called when the map is rotating
     *
     * @param bearing The new bearing of the map
     */
    fun onMapRotating(bearing: Float)
  }

  companion object {
    const val ROTATION_MULTIPLIER = 0.4F

    private fun getZoomValue(currentSpan: Float, lastSpan: Float): Float {
      // Base-1.55 logarithm: a span going from 200 to 310 gives 1. A lastSpan of 0 yields an
      // infinite result.
      val value = ln(currentSpan.toDouble() / lastSpan) / ln(1.55)
      return value.toFloat()
    }
  }
}
