package com.tormedex.msgdrops.ui.view.custom.map

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.tormedex.msgdrops.R
import com.tormedex.msgdrops.framework.generic.util.Utils
import com.tormedex.msgdrops.framework.project.extensions.animateBearing
import com.tormedex.msgdrops.framework.project.map.AwesomeMap
import com.tormedex.msgdrops.ui.view.util.map.base.MyLocationBehavior
import com.tormedex.msgdrops.ui.view.util.map.location.CompassSensor
import com.tormedex.msgdrops.ui.view.util.map.location.MyLocationBehaviorFactory
import com.tormedex.msgdrops.ui.view.util.map.location.ScannerDrawable
import com.google.android.gms.maps.model.CameraPosition

import org.jetbrains.anko.dip

/**
 * A full-size overlay that draws the user's position over an AwesomeMap. The canvas origin is
 * moved to the map's center point, and drawing is tilted and rotated through
 * android.graphics.Camera. Each change to location, compass, scanner or camera state ends in
 * update(). Nothing is drawn until a map, a location behavior with an accuracy animator, a
 * location and the drawable bounds all exist.
 */
class MyLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mColorPrimary: Int = 0
    private var mColorAccent: Int = 0
    /**
     * Default fill of the accuracy circle; setAccuracyTint and setAccuracyAlpha change
     * accuracyPaint later.
     */
    private var mColorPrimaryQuarter: Int = 0

    /**
     * Shared by the compass pass and the marker pass in onDraw, and reset before each pass.
     */
    private lateinit var mMatrix: Matrix
    /**
     * Both cameras are placed at z = -1000 in init, a far distance, so tilt rotations give only
     * mild perspective.
     */
    private lateinit var camera: Camera
    private lateinit var compassCamera: Camera

    /**
     * Animates the marker heading between compass readings; onDraw reads its animatedValue, and
     * setCompass replaces it on each reading.
     */
    private var directionAnimator: ValueAnimator? = null

    private lateinit var accuracyPaint: Paint
    private var foregroundDrawable: Drawable? = null
    private var foregroundBearingDrawable: Drawable? = null
    private var mBackgroundDrawable: Drawable? = null

    /**
     * Both bounds stay null until invalidateBounds has all four drawables, and onDraw returns
     * early while either is null.
     */
    private var foregroundBounds: Rect? = null
    private var backgroundBounds: Rect? = null

    private var tilt = 0f
    private var bearing = 0f
    private var zoom = 0f
    /**
     * Set only by setCameraPosition from the zoom level; it scales both the drawing and the
     * meters-per-pixel value used for the accuracy radius.
     */
    private var zoomScale = 1f

    private var foregroundTintColor: Int = 0
    private var backgroundTintColor: Int = 0

    /**
     * The background is shifted by (left - right, top - bottom) in invalidateBounds.
     */
    private var backgroundOffsetLeft: Int = 0
    private var backgroundOffsetTop: Int = 0
    private var backgroundOffsetRight: Int = 0
    private var backgroundOffsetBottom: Int = 0

    /**
     * Target of the last heading animation. After the shortest-way adjustment in setCompass it is
     * not kept within 0..360.
     */
    private var previousDirection: Float = 0.toFloat()
    /**
     * The behavior is only rebuilt when a map is set, so a mode set before setMap has no effect on
     * drawing.
     */
    var myLocationTrackingMode: Int = 0
        set(value) {
            field = value
            initLocationBehavior(value)
            update()
        }

    private var listener: Listener? = null
    private lateinit var compass: CompassSensor
    private var compassDrawable: Drawable? = null
    private var showCompass: Boolean = false
    /**
     * Filled from scanner.stop() in stopScanner; onResume reads it to decide whether to restart
     * the scanner.
     */
    private var wasScannerRunning: Boolean = false
    /**
     * Tracks the onResume/onPause state so that setMap can resume the replacement sensor.
     */
    private var compassResumed: Boolean = false

    /**
     * The mode lives on the compass sensor. Mode 4 resumes the sensor at once and, in the compass
     * callback, makes each reading animate the map bearing.
     */
    var myBearingTrackingMode: Int
        get() = compass.trackingMode
        set(mode) {
            compass.trackingMode = mode
            if (mode == 4) {
                compass.onResume()
            }
            update()
        }

    private var map: AwesomeMap? = null
    private var myLocationBehavior: MyLocationBehavior? = null

    /**
     * A non-null location is handed to the behavior, when one exists, before the redraw.
     */
    var location: Location? = null
        set(loc) {
            // Clearing the location also triggers a redraw.
            if (loc == null) {
                field = null
                update()
            } else {
                field = loc
                if (myLocationBehavior != null)
                    myLocationBehavior!!.updateLatLng(loc)

                update()
            }
        }
    private lateinit var scanner: ScannerDrawable
    /**
     * Stores the given array itself, not a copy.
     */
    private var contentPadding = IntArray(4)

    /**
     * One listener shared by every direction animator, so each animation frame requests a redraw.
     */
    private val invalidateSelfOnUpdateListener: ValueAnimator.AnimatorUpdateListener =
        ValueAnimator.AnimatorUpdateListener { update() }

    companion object {
        /**
         * In milliseconds; used both for the marker heading animation and for the map bearing
         * animation in mode 4.
         */
        private const val COMPASS_ANIM_DURATION = 400
    }

    init {
        init(context)
    }

    /**
     * In the layout editor this returns at once, leaving the lateinit fields unset. The view
     * starts disabled, so update() hides it rather than invalidating until setEnabled(true) is
     * called.
     */
    private fun init(context: Context) {
        if (isInEditMode) return

        isEnabled = false
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mMatrix = Matrix()

        camera = Camera()
        camera.setLocation(0f, 0f, -1000f)

        compassCamera = Camera()
        compassCamera.setLocation(0f, 0f, -1000f)

        accuracyPaint = Paint()
        mColorPrimary = resources.getColor(R.color.colorPrimary)
        mColorAccent = resources.getColor(R.color.colorAccent)
        mColorPrimaryQuarter = resources.getColor(R.color.colorPrimary_alpha_20)
        accuracyPaint.color = mColorPrimaryQuarter

        initCompass()
        initScanner()
        initCompassDrawable()
    }

    /**
     * The callback reads the field at each reading, so the listener can be set at any time.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun initScanner() {
        // Scanner redraw requests go through update() and, while the view is disabled, only keep
        // it invisible.
        scanner = ScannerDrawable(context, mColorPrimary, listener = object : ScannerDrawable.Listener {
            override fun onInvalidate() {
                update()
            }

        })
    }

    private fun initCompass() {
        // For each reading the map bearing is animated first (mode 4 only), then the marker
        // heading, then the listener is told.
        compass = CompassSensor(context, object : CompassSensor.Listener {
            override fun onBearingChanged(degrees: Float) {
                if (compass.trackingMode == 4) {
                    map?.animateBearing(degrees, 0f, MyLocationView.COMPASS_ANIM_DURATION, true)
                }

                setCompass(degrees)

                val listener: Listener? = listener

                listener?.onBearingChanged(degrees)
            }
        })
    }

    private fun initCompassDrawable() {
        // newDrawable gives a separate instance, so the bounds set in invalidateBounds don't apply
        // to other drawables built from the same resource.
        compassDrawable = ContextCompat.getDrawable(context, R.drawable.img_compass)!!.constantState!!.newDrawable()!!
    }

    /**
     * Without a map it returns and leaves any earlier behavior in place. setMap calls it with the
     * default 0.
     */
    private fun initLocationBehavior(mode: Int = 0) {

        if (map == null) {
            return
        }

        val factory = MyLocationBehaviorFactory()

        myLocationBehavior = factory.getBehavioralModel(mode,
            object : MyLocationBehavior.Listener {

            })
    }

    /**
     * A null default drawable is ignored. A missing bearing drawable becomes a copy of the
     * default. A background set earlier is kept. If the sizes differ, a RuntimeException is thrown
     * after the background may already have been set.
     */
    fun setForegroundDrawables(defaultDrawable: Drawable?, bearingDrawable: Drawable?) {
        if (defaultDrawable == null) {
            return
        }

        val bearingDrawable1: Drawable = bearingDrawable ?: defaultDrawable.constantState!!.newDrawable()

        if (mBackgroundDrawable == null) {
            mBackgroundDrawable = defaultDrawable.constantState!!.newDrawable()
        }

        if (defaultDrawable.intrinsicWidth != bearingDrawable1.intrinsicWidth || defaultDrawable.intrinsicHeight != bearingDrawable1.intrinsicHeight) {
            throw RuntimeException("The dimensions from location and bearing drawables should be match")
        }

        foregroundDrawable = defaultDrawable
        foregroundBearingDrawable = bearingDrawable1

        setForegroundDrawableTint(foregroundTintColor)

        invalidateBounds()
    }

    /**
     * A color of 0 keeps the current tint but still redraws. mutate() keeps the color filter from
     * reaching other drawables that share the same state.
     */
    fun setForegroundDrawableTint(color: Int) {
        if (color != 0) {
            foregroundTintColor = color
            if (foregroundDrawable != null) {
                foregroundDrawable!!.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }

            if (foregroundBearingDrawable != null) {
                foregroundBearingDrawable!!.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        update()
    }

    fun setShadowDrawable(shadowDrawable: Drawable?) {
        setShadowDrawable(shadowDrawable, 0, 0, 0, 0)
    }

    /**
     * A null drawable keeps the current background, but the offsets are still replaced.
     */
    fun setShadowDrawable(shadowDrawable: Drawable?, left: Int, top: Int, right: Int, bottom: Int) {
        if (shadowDrawable != null) {
            this.mBackgroundDrawable = shadowDrawable
        }

        backgroundOffsetLeft = left
        backgroundOffsetTop = top
        backgroundOffsetRight = right
        backgroundOffsetBottom = bottom

        setShadowDrawableTint(backgroundTintColor)

        invalidateBounds()
    }

    /**
     * Returns without a redraw when no background exists yet.
     */
    fun setShadowDrawableTint(color: Int) {

        if (color != 0) {
            backgroundTintColor = color

            if (mBackgroundDrawable == null) return

            mBackgroundDrawable!!.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        update()
    }

    /**
     * Setting a Paint color also sets its alpha from the color, so the previous alpha is read
     * first and put back.
     */
    fun setAccuracyTint(color: Int) {
        val alpha = accuracyPaint.alpha
        accuracyPaint.color = color
        accuracyPaint.alpha = alpha
        update()
    }

    fun setAccuracyAlpha(alpha: Int) {
        accuracyPaint.alpha = alpha
        update()
    }

    /**
     * Returns until all four drawables exist. Bounds are centered on the origin because onDraw
     * moves the origin to the map center.
     */
    private fun invalidateBounds() {
        val shadowDrawable: Drawable? = mBackgroundDrawable
        val compassDrawable: Drawable? = compassDrawable
        val locationDrawable: Drawable? = foregroundDrawable
        val bearingDrawable: Drawable? = foregroundBearingDrawable

        if (shadowDrawable == null || locationDrawable == null || bearingDrawable == null || compassDrawable == null) {
            return
        }

        val bgWidth = shadowDrawable.intrinsicWidth
        val bgHeight = shadowDrawable.intrinsicHeight

        // For example, a 40x40 shadow with left 4, right 0, top 0 and bottom 2 gives an offset of
        // (4, -2) and bounds of (-16, -22, 24, 18). Odd sizes lose a pixel to integer division.
        val bgOffsetWidth = backgroundOffsetLeft - backgroundOffsetRight
        val bgOffsetHeight = backgroundOffsetTop - backgroundOffsetBottom

        backgroundBounds = Rect(
            -bgWidth / 2 + bgOffsetWidth,
            -bgHeight / 2 + bgOffsetHeight,
            bgWidth / 2 + bgOffsetWidth,
            bgHeight / 2 + bgOffsetHeight
        )
        shadowDrawable.bounds = backgroundBounds!!

        val fgWidth = locationDrawable.intrinsicWidth
        val fgHeight = locationDrawable.intrinsicHeight

        foregroundBounds = Rect(-fgWidth / 2, -fgHeight / 2, fgWidth / 2, fgHeight / 2)
        locationDrawable.bounds = foregroundBounds!!
        bearingDrawable.bounds = foregroundBounds!!

        // The compass dial is a fixed 350dp square, whatever the drawable's own size.
        val cmWidth = context.dip(350)
        val cmHeight = cmWidth

        compassDrawable.bounds = Rect(-cmWidth / 2, -cmHeight / 2, cmWidth / 2, cmHeight / 2)

        update()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val map = map ?: return
        val behavior = myLocationBehavior ?: return
        val alphaAnimator = behavior.accuracyAnimator
        val lastCenter = location
        val center = map.centerPoint

        if (lastCenter == null || foregroundBounds == null || backgroundBounds == null || alphaAnimator == null || center == null) {
            return
        }

        val mpp = map.getMetersPerPixelAtLatitude(lastCenter.latitude).toFloat() * zoomScale
        // With an accuracy of 20 and mpp = 0.5 this gives 20 / 0.5 * 2 = 80 pixels. mpp already
        // includes zoomScale.
        val accuracyRadius = lastCenter.accuracy / mpp * 2

        // Paired with camera.restore() after the marker matrix is built, so rotations don't add up
        // from frame to frame.
        camera.save()
        canvas.scale(zoomScale, zoomScale)

        if (showCompass) {

            // The dial is rotated about x by the tilt and about z by the bearing, scaled, then
            // moved to the map center. It lies under the map's tilt and turns with the camera.
            compassCamera.save()
            mMatrix.reset()
            compassCamera.rotate(tilt, 0f, bearing)
            compassCamera.getMatrix(mMatrix)
            mMatrix.postScale(zoomScale, zoomScale)

            // Move the origin to the map's center point
            mMatrix.postTranslate(center.x.toFloat(), center.y.toFloat())
            canvas.setMatrix(mMatrix)
            compassCamera.restore()
            compassDrawable?.draw(canvas)
        }

        mMatrix.reset()
        // With bearing tracking off the marker follows the camera bearing
        if (compass.trackingMode != 0) {
            camera.rotate(tilt, 0f, 0f)
        } else {
            camera.rotate(tilt, 0f, bearing)
        }
        camera.getMatrix(mMatrix)

        mMatrix.postScale(zoomScale, zoomScale)

        // Rotate by the animated compass direction
        if (directionAnimator != null) {
            // preRotate turns the marker in its own plane before the tilt, scale and translation.
            // A non-zero bearing tracking mode keeps it at 0.
            val degree = if (compass.trackingMode != 0) 0f else directionAnimator!!.animatedValue as Float
            mMatrix.preRotate(degree)
        }
        mMatrix.postTranslate(center.x.toFloat(), center.y.toFloat())
        canvas.setMatrix(mMatrix)
        camera.restore()

        // The accuracy circle is left out while the compass dial is shown.
        if (!showCompass) {
            canvas.drawCircle(0f, 0f, accuracyRadius, accuracyPaint)
        }

        // Drawn bottom to top: scanner, shadow, then the bearing drawable. foregroundDrawable is
        // tinted and sized but not drawn here.
        scanner.draw(mpp, canvas)
        mBackgroundDrawable?.draw(canvas)
        foregroundBearingDrawable?.draw(canvas)
    }

    /**
     * These setters don't redraw; setCameraPosition calls update() after all three.
     */
    fun setTilt(tilt: Double) {
        this.tilt = tilt.toFloat()
    }

    fun setBearing(bearing: Double) {
        this.bearing = bearing.toFloat()
    }

    fun setZoom(zoom: Double) {
        this.zoom = zoom.toFloat()
    }

    fun setCompassEnabled(showCompass: Boolean) {
        this.showCompass = showCompass
        update()
    }

    fun isCompassEnabled(): Boolean {
        return showCompass
    }

    /**
     * Does nothing without a map.
     */
    fun setCameraPosition(position: CameraPosition) {
        val map = map ?: return

        setZoom(position.zoom.toDouble())
        setTilt(position.tilt.toDouble())
        setBearing(position.bearing.toDouble())

        // update() only schedules a redraw, so the zoomScale assigned below is already set when
        // drawing happens.
        update()

        // zoomScale comes from Utils.map over the zoom with the ranges 14..21 and .25..1.
        val invZoom = Utils.map(zoom, 14f, 21f, .25f, 1f)

        val center = map.centerPoint

        pivotX = center.x.toFloat()
        pivotY = center.y.toFloat()

        zoomScale = invZoom
    }

    /**
     * The scanner is restarted only if it was running when stopScanner last ran.
     */
    fun onResume() {
        compassResumed = true
        compass.onResume()
        if (wasScannerRunning) {
            startScannerAnimator()
            scanner.start()
        }
    }

    /**
     * stopScanner records whether the scanner was running, so the next onResume can restart it.
     */
    fun onPause() {
        compassResumed = false
        compass.onPause()
        stopScanner()
    }

    fun startScannerAnimator() {
        scanner.start()
    }

    fun stopScanner() {
        wasScannerRunning = scanner.stop()
    }

    fun cancelBulkScanner() {
    }

    /**
     * Returns the scanner's animator so the caller can follow the bulk animation.
     */
    fun fireBulkScanner(): ValueAnimator {
        return scanner.fireBulk()
    }

    /**
     * While disabled, every redraw request instead keeps the view invisible; setEnabled(true)
     * shows it again.
     */
    fun update() {
        if (isEnabled) {
            invalidate()
        } else {
            visibility = View.INVISIBLE
        }
    }

    /**
     * The old sensor is paused before a new one is built with the same tracking mode. The new one
     * is resumed when the view is resumed or the mode is 4. The behavior is then rebuilt with mode
     * 0.
     */
    fun setMap(map: AwesomeMap) {
        this.map = map
        val mode = compass.trackingMode
        compass.onPause()
        initCompass()
        compass.trackingMode = mode
        if (compassResumed || mode == 4) {
            compass.onResume()
        }
        initLocationBehavior()

    }

    /**
     * Visibility follows the enabled state; update() depends on this pairing.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only the tilt is saved beside the super state. The keys must match those read in
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        val superState = super.onSaveInstanceState()
        bundle.putParcelable("superState", superState)
        bundle.putFloat("tilt", tilt)
        return bundle
    }

    public override fun onRestoreInstanceState(state: Parcelable) {
        var state = state
        if (state is Bundle) {
            val bundle = state as Bundle?
            tilt = bundle!!.getFloat("tilt")
            state = bundle.getParcelable<Parcelable>("superState")!!
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * A running animation is ended and its current value becomes the start point, so the marker
     * does not jump when readings arrive quickly.
     */
    private fun setCompass(degree: Float) {
        var from = previousDirection
        if (directionAnimator != null) {
            from = directionAnimator!!.animatedValue as Float
            directionAnimator!!.end()
            directionAnimator = null
        }

        var to = degree
        val difference = from - to

        // Take the shorter way round the circle
        if (difference > 180) {
            to += 360f
        } else if (difference < -180) {
            to -= 360f
        }

        previousDirection = to

        val directionAnimator = ValueAnimator.ofFloat(from, to)
        when (directionAnimator != null) {
            true -> directionAnimator.duration = COMPASS_ANIM_DURATION.toLong()
            else -> {}
        }
        when (directionAnimator != null) {
            true -> directionAnimator.addUpdateListener(invalidateSelfOnUpdateListener)
            else -> {}
        }
        when (directionAnimator != null) {
            true -> directionAnimator.start()
            else -> {}
        }
        when (directionAnimator != null) {
            true -> this.directionAnimator = directionAnimator
            else -> {}
        }
    }

    /**
     * The position in the parent plus half the measured size; the halving is integer division.
     */
    val centerX: Float
        get() = x + measuredWidth / 2

    val centerY: Float
        get() = y + measuredHeight / 2

    fun setContentPadding(padding: IntArray) {
        this.contentPadding = padding
    }

    /**
     * Reads the compass sensor's current degree, not the camera bearing stored in this view.
     */
    fun getBearing(): Float {
        return compass.currentDegree
    }

    fun getBearingDrawable(): Drawable? {
        return foregroundBearingDrawable
    }

    /**
     * Called with each compass reading, after the marker heading animation has started.
     */
    interface Listener {
        fun onBearingChanged(bearing: Float)
    }
}
