/*
 * Draws a cricket wagon wheel over a circular image: a pitch, eight 45-degree sectors, a batsman
 * image and one coloured line from the center for each shot. It also lets a user touch a point and
 * get back its angle, distance and sector. Angles run clockwise from the top in degrees, and
 * distances are percentages of centerX, so 100 reaches the left and right edges; getEndXY,
 * setDrawData, setDrawDataAll and the clamps in onDraw all turn such pairs into screen points with
 * the same formula. setDrawData or setDrawDataAll fill runDataList and wagonParts and set
 * dataReady, so onDraw paints the stored lines and sector labels. Without data, onTouchEvent
 * stores endX and endY, and onDraw measures them into angle, percentage and part; isDraw must be
 * true before onDraw paints anything beyond the parent image.
 */
package com.norvirex.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.RunWagonModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.orhanobut.logger.Logger
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Extends CircleImageView, so the parent paints the image first in onDraw and everything here is
 * drawn over it; the JvmOverloads constructor lets layouts inflate it with only a context and
 * attributes.
 */
class WagonWheelImageView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CircleImageView(context, attrs) {
    /**
     * Last touch point in view pixels, written by onTouchEvent on ACTION_MOVE and ACTION_UP; while
     * both are 0, the touch path in onDraw treats the point as not yet touched and draws no line.
     */
    var endX = 0f
    var endY = 0f
    /**
     * Flat copy of the list passed to setPoints.
     */
    private var points: FloatArray? = null
    /**
     * Once true, onDraw paints stored data instead of measuring the touch point; setDrawData,
     * setDrawDataAll and setPoints set it, and nothing in this class sets it back to false.
     */
    private var dataReady = false
    /**
     * Picks the fielding colour rules in setDrawDataAll and hides the sector labels in onDraw.
     */
    var isFieldingWagonWheel = false
    /**
     * Distance of the measured touch from the center as a percent of centerX, written by onDraw;
     * when one of the clamps in onDraw applies, it holds 90 or 110 instead of the measured value.
     */
    var percentage = 0.0
    /**
     * Touch direction in degrees, clockwise from the top of the view, so 90 points right, 180 down
     * and 270 left.
     */
    var angle = 0.0
    /**
     * The first onDraw without data only sets this; from the next such draw on, a stored touch
     * point is measured and drawn.
     */
    private var touchReady = false
    /**
     * Gate for all drawing past the parent image; setDrawData and setDrawDataAll turn it on, and
     * touch-only use must set it from outside.
     */
    var isDraw = false
    /**
     * run and isBoundary pick the line colour (0 white, 1 blue, 4 or 6 with a boundary violet or
     * red, anything else yellow) and decide whether onDraw pulls a touch line in to 90 percent or
     * pushes it out to 110.
     */
    var isBoundary = false
    var run = 0
    /**
     * Divisor for the sector percentages: the sum of run plus extraRun in by-runs mode, or the
     * number of items otherwise; setDrawDataAll resets it.
     */
    private var totalRuns = 0f
    /**
     * When true, onDraw draws a short upward reference line; any touch event clears it.
     */
    var isWK = false
    /**
     * Asks the next onDraw to draw the raw line to endX and endY once; onDraw clears it right
     * after.
     */
    var isEdit = false
    /**
     * Choose which batsman image setDrawParts draws; right wins if both are true, and with neither
     * set no image is drawn.
     */
    var isRightBatsman = false
    var isLeftBatsman = false
    /**
     * One entry per shot line, holding its end point and colour. setDrawData appends to it, while
     * setDrawDataAll and clearWagonData empty it first.
     */
    private val runDataList: ArrayList<RunWagonModel> =
        ArrayList<RunWagonModel>()
    /**
     * Eight sector labels, index 0 for 0 to 45 degrees through index 7 for 315 to 360, each with a
     * label position and a run or ball count; rebuilt by initWagonParts.
     */
    private val wagonParts: ArrayList<RunWagonModel> =
        ArrayList<RunWagonModel>()
    /**
     * The eight divider angles, refilled on every setDrawParts call.
     */
    private val angleList: ArrayList<Double> =
        ArrayList<Double>()
    /**
     * Sector labels show a percent of totalRuns when true and the raw count when false.
     */
    private var showPercentage = true
    /**
     * Read by setDrawDataAll: true counts runs per sector, false counts balls.
     */
    private var showPercentageByRuns = true
    /**
     * Rim end points of the eight divider lines, replaced on every draw and readable from outside.
     */
    var partsDataList: ArrayList<RunWagonModel> =
        ArrayList<RunWagonModel>()
    /**
     * Sector 1 to 8 of the last measured touch, counted clockwise from the top; -1 until a touch
     * has been measured.
     */
    var part = -1

    /**
     * Page of the wheel on show: -1 or 2 the whole wheel, 1 a detail page. Setting it reports the
     * page to pageIndexCallBack.
     */
    var pageIndex = -1
        set(value) {
            field = value
            // Runs on every assignment, even when the value is unchanged.
            pageIndexCallBack?.invoke(value)
        }

    /** Told the new page each time pageIndex is set. */
    var pageIndexCallBack: ((Int) -> Unit)? = null

    /**
     * Built on first use by the pinch touch listener, so it only exists once zoom has been turned
     * on and a touch has arrived.
     */
    private val pinchDetector by lazy {
        android.view.ScaleGestureDetector(context, object : android.view.ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: android.view.ScaleGestureDetector): Boolean {
                // Multiplies the current scale by this gesture step and clamps it: 2.0 × 1.8 = 3.6
                // is held at 3, and 1.0 × 0.7 stays at 1.
                val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 3f)
                scaleX = scale
                scaleY = scale
                return true
            }
        })
    }

    /**
     * With pinch zoom on, two fingers scale the wheel between 1x and 3x; single touches still
     * reach onTouchEvent. Turning it off puts the wheel back to its normal size.
     */
    var isPinchZoomEnabled = false
        set(value) {
            field = value
            if (value) {
                // The listener runs before onTouchEvent. Returning true while a pinch is under way
                // or more than one finger is down keeps those events from onTouchEvent, so zooming
                // does not move endX and endY.
                setOnTouchListener { _, event ->
                    pinchDetector.onTouchEvent(event)
                    pinchDetector.isInProgress || event.pointerCount > 1
                }
            } else {
                setOnTouchListener(null)
                scaleX = 1f
                scaleY = 1f
            }
        }
    /**
     * Shared stroke paint for the divider, touch, reference and shot lines; each user sets its own
     * colour and width before drawing, because values left by one call carry over to the next.
     */
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var centerX = 0f
    private var centerY = 0f


    /**
     * Seeds centerX and centerY from the pivot at construction. onDraw replaces them with half the
     * canvas size, but getEndXY, setDrawData, setDrawDataAll and initWagonParts use whatever
     * values they hold when called, so data set before the first onDraw is placed with these.
     */
    init {
        paint.style = Paint.Style.STROKE
        paint.color = Color.RED
        paint.strokeWidth = 3f
        // init x, y of 0 degree
        val pivotX1: Float = pivotX
        centerX = (pivotX1 / 2).toInt().toFloat()
        val pivotY: Float = pivotY
        centerY = (pivotY / 2).toInt().toFloat()
    }

    /**
     * Paints the fixed field on every onDraw: a pitch rectangle mostly below the center, an
     * outline oval around it, a small filled oval above the center, eight grey dividers and the
     * batsman bitmap. Sizes are percentages of the canvas width and height, so the shapes stretch
     * with the view. It also refills angleList and partsDataList, so both always match the last
     * draw.
     */
    private fun setDrawParts(canvas: Canvas) {
        val rect = RectF(
            centerX - canvas.width * 3 / 100f,
            centerY - canvas.height * 2.5f / 100f,
            centerX + canvas.width * 3 / 100f,
            centerY + canvas.height * 15 / 100f
        )
        // Stroke-only oval, 46 percent of the width by 50 percent of the height, centered on the
        // wheel.
        val ovalOuter = RectF(
            centerX - canvas.width * 23 / 100f,
            centerY - canvas.height * 25 / 100f,
            centerX + canvas.width * 23 / 100f,
            centerY + canvas.height * 25 / 100f
        )
        // Small filled oval, 2 percent of the width across, sitting between 10 and 8 percent of
        // the height above the center.
        val ovalInner = RectF(
            centerX - canvas.width * 1 / 100f,
            centerY - canvas.height * 10f / 100f,
            centerX + canvas.width * 1 / 100f,
            centerY - canvas.height * 8 / 100f
        )

        val paint2 = Paint()
        paint2.style = Paint.Style.STROKE
        paint2.color = Color.WHITE
        // This local paint hides the shared field, which is reached below as this.paint.
        val paint = Paint()
        paint.color = Color.parseColor("#E1C48A")
        val button = Paint()
        button.color = Color.parseColor("#ffBC00")
        canvas.drawRect(rect, paint)
        canvas.drawOval(ovalOuter, paint2)
        canvas.drawOval(ovalInner, button)

        // show a line every 45 degrees, dividing the ground into 8 parts
        this.paint.strokeWidth = 2f
        angleList.clear()
        angleList.add(45.0)
        angleList.add(90.0)
        angleList.add(135.0)
        angleList.add(180.0)
        angleList.add(225.0)
        angleList.add(270.0)
        angleList.add(315.0)
        angleList.add(360.0)
        partsDataList.clear()
        // Each divider runs from the center to the rim at radius centerX, using the same
        // clockwise-from-top formula as getEndXY; with centerX 200, the 45-degree line ends at
        // about (341, centerY − 141).
        for (i in angleList.indices) {
            val wagonPartsModel = RunWagonModel()
            // radius in pixels
            val radius =
                (100 * centerX / 100).toInt()

            // finding the angle
            val angleInRadians =
                (angleList[i] - 90) * Math.PI / 180

            // calculate X and Y step by step
            val x = (centerX + radius * cos(angleInRadians)).toFloat()
            val y = (centerY + radius * sin(angleInRadians)).toFloat()
            wagonPartsModel.endX = x
            wagonPartsModel.endY = y
            partsDataList.add(wagonPartsModel)
            this.paint.color = Color.LTGRAY //grey
            canvas.drawLine(centerX, centerY, x, y, this.paint)
        }
        // The bitmap is decoded from resources on every draw.
        val bitmap: Bitmap?
        if (isRightBatsman) {
            bitmap = BitmapFactory.decodeResource(resources, com.norvirex.andhra.R.drawable.ww_right_batsman)
        } else if (isLeftBatsman) {
            bitmap = BitmapFactory.decodeResource(resources, com.norvirex.andhra.R.drawable.ww_left_batsman)
        } else {
            bitmap = null
        }
        if (bitmap != null) {
            // Placed with its top-left corner 2 percent of the width to the left of the center and
            // 3.5 percent of the height above it.
            canvas.drawBitmap(
                bitmap,
                centerX - canvas.width * 2f / 100f,
                centerY - canvas.height * 3.5f / 100f,
                null
            )
        }
    }

    /**
     * Empties only the shot lines; dataReady, wagonParts and totalRuns keep their values, so
     * sector labels from setDrawDataAll still show.
     */
    fun clearWagonData() {
        runDataList.clear()
        invalidate()
    }

    /**
     * Turns a percentage and a clockwise-from-top angle into one screen coordinate, chosen by isX.
     * The radius is the percentage of centerX, cut to whole pixels, for both axes: with centerX
     * and centerY at 200, 80 percent and 23 degrees, r = 160, x ≈ 262.5 and y ≈ 52.7.
     */
    fun getEndXY(
        percentage: Float,
        angle: Double,
        isX: Boolean
    ): Float { //isX: true when the X value is needed, otherwise the Y value
        var end_x_y = 0f
        // Subtracting 90 moves zero from the right, where cos and sin start, to the top; because y
        // grows downward, larger angles turn clockwise.
        val angleInRadians =
            (angle - 90) * Math.PI / 180

        //calculate x and y, the radius in pixels is taken from the horizontal center
        if (isX) {
            end_x_y =
                (centerX + (percentage * centerX / 100).toInt() * cos(angleInRadians)).toFloat()
        } else {
            end_x_y =
                (centerY + (percentage * centerX / 100).toInt() * sin(angleInRadians)).toFloat()
        }
        return end_x_y
    }

    /**
     * Builds a centered text paint with a shadow; color is a colour resource id, not a colour
     * value, and the typeface is loaded from assets on each call, which onDraw makes once per
     * sector label.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val font = Typeface.createFromAsset(context!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = font
        paint.textSize = fontSize
        paint.setShadowLayer(4.0f, 2.0f, 2.0f, Color.BLACK)
        return paint
    }

    /**
     * Draws the raw line to endX and endY, without the 90 or 110 percent adjustments that onDraw
     * applies to the measured line.
     */
    fun drawTouchLine(canvas: Canvas) {
        paint.strokeWidth = 3f
        // A 4 or 6 without isBoundary falls through to yellow, as does every other run value.
        if (run == 0) {
            paint.color = Color.parseColor("#ffffff") //white
        } else if (run == 1) {
            paint.color = Color.parseColor("#00719c") //blue
        } else if (run == 4 && isBoundary) {
            paint.color = Color.parseColor("#ad56a4") //violet
        } else if (run == 6 && isBoundary) {
            paint.color = Color.parseColor("#e04b35") //red
        } else {
            paint.color = Color.parseColor("#e5b344") //yellow
        }
        canvas.drawLine(centerX, centerY, endX, endY, paint)
    }

    /**
     * Draws a fixed line straight up from the center, 9 percent of the canvas height long, in the
     * same run colours as drawTouchLine.
     */
    fun drawReferenceLine(canvas: Canvas) {
        paint.strokeWidth = 3f
        if (run == 0) {
            paint.color = Color.parseColor("#ffffff") //white
        } else if (run == 1) {
            paint.color = Color.parseColor("#00719c") //blue
        } else if (run == 4 && isBoundary) {
            paint.color = Color.parseColor("#ad56a4") //violet
        } else if (run == 6 && isBoundary) {
            paint.color = Color.parseColor("#e04b35") //red
        } else {
            paint.color = Color.parseColor("#e5b344") //yellow
        }
        canvas.drawLine(centerX, centerY, centerX, centerY - canvas.height * 9f / 100f, paint)
    }

    // angle in degrees opposite to line3, by the law of cosines
    fun computeAngle(line1: Double, line2: Double, line3: Double): Double {
        // line1 and line2 are the sides next to the wanted angle. For a touch 50 px right of and
        // 50 px above the center, onDraw passes c ≈ 70.71, 50 and 50, giving acos(5000 / 7071) =
        // 45 degrees. A zero side would divide by zero, and onDraw handles points on the axes in
        // their own branches.
        return acos((line1.pow(2.0) + line2.pow(2.0) - line3.pow(2.0)) / (line1 * 2.0 * line2)) * 180 / Math.PI
    }

    /**
     * Shades one 45-degree wedge with translucent black, using the whole canvas as the arc bounds.
     * Canvas arcs start at 3 o'clock, so each part's start angle is its wheel angle minus 90: part
     * 1, wheel 0 to 45, starts at 270, and part 5, wheel 180 to 225, starts at 90.
     */
    fun highlightPart(canvas: Canvas, part: Int) {
        val paint = Paint()
        paint.strokeWidth = 2f
        paint.color = Color.parseColor("#4D000000")
        paint.style = Paint.Style.FILL
        var startAngle = 0
        paint.isAntiAlias = false
        val rect = RectF(0F, 0F, canvas.width.toFloat(), canvas.height.toFloat())
        when (part) {
            1 -> startAngle = 270
            2 -> startAngle = 315
            3 -> startAngle = 360
            4 -> startAngle = 45
            5 -> startAngle = 90
            6 -> startAngle = 135
            7 -> startAngle = 180
            8 -> startAngle = 225
        }
        // Any part outside 1 to 8, such as the initial -1, leaves startAngle at 0 and shades the
        // wedge of part 3.
        canvas.drawArc(rect, startAngle.toFloat(), 45f, true, paint)
    }

    /**
     * Resets the eight sector labels to zero counts, each at 80 percent of centerX along roughly
     * the middle of its sector (23, 68, up to 338 degrees). Positions come from getEndXY, so they
     * follow the centerX and centerY held at call time; setDrawDataAll calls this first.
     */
    fun initWagonParts() {
        wagonParts.clear()

        //0 to 45 degree  1st part
        wagonParts.add(
            RunWagonModel(getEndXY(80f, 23.0, true), getEndXY(80f, 23.0, false), 0, com.tenbis.library.R.color.white_60_opacity)
        )

        //45 to 90 2nd part
        wagonParts.add(
            RunWagonModel(
                getEndXY(80f, 68.0, true),
                getEndXY(80f, 68.0, false),
                0,
                com.tenbis.library.R.color.white_60_opacity
            )
        )

        //90 to 135  3rd part
        wagonParts.add(
            RunWagonModel(getEndXY(80f, 113.0, true), getEndXY(80f, 113.0, false), 0, com.tenbis.library.R.color.white_60_opacity)
        )

        //135 to 180 4th part
        wagonParts.add(
            RunWagonModel(
                getEndXY(80f, 158.0, true),
                getEndXY(80f, 158.0, false),
                0,
                com.tenbis.library.R.color.white_60_opacity
            )
        )

        //180 to 225 5th part
        wagonParts.add(
            RunWagonModel(
                getEndXY(80f, 203.0, true),
                getEndXY(80f, 203.0, false),
                0,
                com.tenbis.library.R.color.white_60_opacity
            )
        )

        //225 to 270 6th part
        wagonParts.add(
            RunWagonModel(
                getEndXY(80f, 248.0, true),
                getEndXY(80f, 248.0, false),
                0,
                com.tenbis.library.R.color.white_60_opacity
            )
        )

        //270 to 315 7th part
        wagonParts.add(
            RunWagonModel(
                getEndXY(80f, 293.0, true),
                getEndXY(80f, 293.0, false),
                0,
                com.tenbis.library.R.color.white_60_opacity
            )
        )

        //315 to 360 8th part
        wagonParts.add(
            RunWagonModel(
                getEndXY(80f, 338.0, true),
                getEndXY(80f, 338.0, false),
                0,
                com.tenbis.library.R.color.white_60_opacity
            )
        )
    }

    /**
     * Draw order matters: parent image, field, optional reference line, one-shot raw touch line,
     * then either the stored data or the measured touch line with its sector shade on top.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without isDraw, only the parent image shows.
        if (!isDraw) {
            return
        }
        // init x, y of 0 degree
        centerX = (canvas.width / 2).toFloat()
        centerY = (canvas.height / 2).toFloat()
        //draw pitch, part lines and batsman
        setDrawParts(canvas)

        paint.strokeWidth = 3f
        if (isWK) {
            drawReferenceLine(canvas)
        }
        if (isEdit) {
            drawTouchLine(canvas)
            // Cleared so the raw touch line shows for this frame only.
            isEdit = false
        }

        if (dataReady) {
            // draw the set data
            drawMultipleLine(canvas)
            // Fielding mode draws no labels. wagonParts is sorted before each index is read, using
            // RunWagonModel's own ordering; the first two entries in that order get orange_light
            // text at 18 dp, and the rest use their own colour at 16 dp.
            if (!isFieldingWagonWheel) for (i in wagonParts.indices) {
                wagonParts.sort()
                val paint: Paint
                if (i < 2) {
                    paint =
                        getPaint(
                            com.norvirex.android.R.color.orange_light,
                            Utils.convertDp2Pixels(context, 18).toFloat(),
                            context.getString(com.tenbis.library.R.string.font_sourcesans_pro_semibold)
                        )
                } else {
                    paint =
                        getPaint(
                            wagonParts[i].color,
                            Utils.convertDp2Pixels(context, 16).toFloat(),
                            context.getString(com.tenbis.library.R.string.font_sourcesans_pro_semibold)
                        )
                }
                // Sectors with no runs or balls get no label. In percent mode, runs over totalRuns
                // is rounded half up: 37 of 120 gives 30.83, shown as 31%.
                if (wagonParts[i].runs > 0) {
                    if (showPercentage) canvas.drawText(
                        (roundValue(
                            wagonParts[i].runs.toFloat() / totalRuns * 100
                        ).toInt()).toString() + "%",
                        wagonParts[i].endX,
                        wagonParts[i].endY,
                        paint
                    )

                    else canvas.drawText(
                        (wagonParts[i].runs).toString(),
                        wagonParts[i].endX,
                        wagonParts[i].endY,
                        paint
                    )
                }
            }
        } else {
            // The first draw without data only arms touchReady.
            if (!touchReady) touchReady = true else {
                // (0,0) stands for no touch yet, so a touch on the exact top-left pixel is passed
                // over as well.
                if (endX == 0f && endY == 0f) return else {
                    if (run == 0) {
                        paint.color = Color.parseColor("#ffffff") //white
                    } else if (run == 1) {
                        paint.color = Color.parseColor("#00719c") //blue
                    } else if (run == 4 && isBoundary) {
                        paint.color = Color.parseColor("#ad56a4") //violet
                    } else if (run == 6 && isBoundary) {
                        paint.color = Color.parseColor("#e04b35") //red
                    } else {
                        paint.color = Color.parseColor("#e5b344") //yellow
                    }
                    println("startX $centerX  startY $centerY")
                    println("endX $endX  endY $endY")

                    // finding the angle between the center and the touched point
                    if (endX > centerX && endY < centerY) {
                        val c = Math.sqrt(((centerX - endX) * (centerX - endX) + (centerY - endY) * (centerY - endY)).toDouble())
                        angle = (computeAngle(c, (centerY - endY).toDouble(), (endX - centerX).toDouble()))
                        // With centerX 200, that touch is 70.71 px away, so percentage ≈ 35.4.
                        percentage = c * 100 / centerX
                        part = if (angle < 45) 1 else 2
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX > centerX && endY > centerY) {
                        val c = sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                        angle = (computeAngle(
                            c, (endX - centerX).toDouble(),
                            (endY - centerY).toDouble()
                        )) + 90
                        percentage = c * 100 / centerX
                        part = if (angle < 135) 3 else 4
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX > centerX && endY == centerY) {
                        val c = sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                        angle = 90.0
                        part = 2
                        percentage = c * 100 / centerX
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX == centerX && endY > centerY) {
                        val c = sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                        angle = 180.0
                        part = 4
                        percentage = c * 100 / centerX
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX < centerX && endY > centerY) {
                        println("3")
                        val c = sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                        angle = (computeAngle(
                            c,
                            (endY - centerY).toDouble(),
                            (centerX - endX).toDouble()
                        )) + 180
                        percentage = c * 100 / centerX
                        part = if (angle < 225) 5 else 6
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX < centerX && endY < centerY) {
                        println("4")
                        val c = sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                        angle = (computeAngle(
                            c,
                            (centerX - endX).toDouble(),
                            (centerY - endY).toDouble()
                        )) + 270
                        percentage = c * 100 / centerX
                        part = if (angle < 315) 7 else 8
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX == centerX && endY < centerY) {
                        val c = sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                        angle = 360.0
                        percentage = c * 100 / centerX
                        part = 8
                        println("angle = $angle")
                        println("percentage = $percentage")
                    } else if (endX < centerX && endY == centerY) {
                        val c = sqrt(((centerX - endX) * (centerX - endX) + (endY - centerY) * (endY - centerY)).toDouble())
                        angle = 270.0
                        part = 7
                        percentage = c * 100 / centerX
                        println("angle = $angle")
                        println("percentage = $percentage")
                    }
                    // A touch exactly on the center matches no branch, so angle, percentage and
                    // part keep their earlier values. Runs below 4 past 99 percent are drawn at
                    // 90, runs of 4 or more with isBoundary short of 100 are drawn at 110, and
                    // runs of 4 or more without isBoundary past 99 are drawn at 90. The adjusted
                    // value replaces percentage, while endX and endY keep the touch point.
                    if (percentage > 99 && run < 4) {
                        percentage = 90.0
                        val angleInRadians1 = (angle - 90) * Math.PI / 180
                        // Same polar formula as getEndXY along the measured angle: with centerX
                        // 200 and 90 percent, the line is 180 px long.
                        val endX2 = (centerX + (percentage * centerX / 100)
                            .toInt() * cos(angleInRadians1)).toFloat()
                        val endY2 = (centerY + (percentage * centerX / 100)
                            .toInt() * sin(angleInRadians1)).toFloat()
                        println("endX -2 $endX2  endY -2 $endY2")
                        println("percentage = -2 $percentage")
                        canvas.drawLine(centerX, centerY, endX2, endY2, paint)
                    } else if (percentage < 100 && run >= 4 && isBoundary) {
                        // 110 percent places the end beyond the rim reached by the dividers, whose
                        // radius is centerX.
                        percentage = 110.0
                        val angleInRadians1 = (angle - 90) * Math.PI / 180
                        val endX2 = (centerX + (percentage * centerX / 100)
                            .toInt() * cos(angleInRadians1)).toFloat()
                        val endY2 = (centerY + (percentage * centerX / 100)
                            .toInt() * sin(angleInRadians1)).toFloat()
                        canvas.drawLine(centerX, centerY, endX2, endY2, paint)
                        println("endX -2  $endX2  endY -2 $endY2")
                        println("percentage = -2 $percentage")
                    } else if (percentage > 99 && run >= 4 && !isBoundary) {
                        percentage = 90.0
                        val angleInRadians1 = (angle - 90) * Math.PI / 180
                        val endX2 = (centerX + (percentage * centerX / 100)
                            .toInt() * cos(angleInRadians1)).toFloat()
                        val endY2 = (centerY + (percentage * centerX / 100)
                            .toInt() * sin(angleInRadians1)).toFloat()
                        canvas.drawLine(centerX, centerY, endX2, endY2, paint)
                        println("endX -2 $endX2  endY -2 $endY2")
                        println("percentage = -2 $percentage")
                    } else {
                        // Otherwise the line ends exactly at the touch point.
                        canvas.drawLine(centerX, centerY, endX, endY, paint)
                    }
                    println(part)
                    // The shade is drawn after the line, so it lies over it.
                    highlightPart(canvas, part)
                }
            }
        }
    }

    /**
     * Draws every stored shot from the current center to its saved end point with the shared
     * paint, in list order, so later lines cover earlier ones where they cross. End points were
     * fixed when the data was set, but the start comes from this draw's center.
     */
    private fun drawMultipleLine(canvas: Canvas) {
        for (i in runDataList.indices) {
            val model: RunWagonModel = runDataList[i]
            paint.color = model.color
            canvas.drawLine(centerX, centerY, model.endX, model.endY, paint)
        }
    }

    /**
     * Only ACTION_MOVE and ACTION_UP move the touch point and request a redraw; ACTION_DOWN and
     * every other action only clear isWK. Returning true keeps the rest of the gesture coming to
     * this view.
     */
    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                Logger.d(" ACTION_UP INSIDE")
                endX = event.x
                endY = event.y
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                endX = event.x
                endY = event.y
                invalidate()
            }

            else -> {}
        }
        // Runs for every event, so the reference line is gone from the next redraw after any
        // touch.
        isWK = false
        return true
    }

    /**
     * Adds one line per entry of two parallel lists, percentage[i] with angle[i], so angle needs
     * at least as many items as percentage. Entries are appended, not replaced; call
     * clearWagonData first to start over. Colours step with distance: 100 and up red, 85 up blue,
     * 50 up yellow, below that white, so 90 gives blue.
     */
    fun setDrawData(percentage: ArrayList<Double>, angle: ArrayList<Double>) {
        isDraw = true
        dataReady = true
        val data = ArrayList<Float>()
        for (i in percentage.indices) {
            // The radius is cut to whole pixels before the angle is applied, as in getEndXY.
            val model: RunWagonModel = RunWagonModel()
            // radius in pixels
            val radius =
                (percentage[i] * centerX / 100).toInt()

            // finding the angle
            val angleInRadians =
                (angle[i] - 90) * Math.PI / 180

            // calculate X and Y step by step
            val x = (centerX + radius * cos(angleInRadians)).toFloat()
            val y = (centerY + radius * sin(angleInRadians)).toFloat()
            data.add(centerX) // x of startX
            data.add(centerY) // y of startY
            data.add(x) // x of endX value
            data.add(y) // y of endY value

            model.endX = x
            model.endY = y

            if (percentage[i] >= 100) {
                model.color = Color.RED
            } else if (percentage[i] >= 85) {
                model.color = Color.BLUE
            } else if (percentage[i] >= 50) {
                model.color = Color.YELLOW
            } else {
                model.color = Color.WHITE
            }
            runDataList.add(model)
        }
        dataReady = true
        invalidate()
    }

    /**
     * Replaces all shot data: it clears the lines and totalRuns, rebuilds the eight sector labels,
     * then for each item adds to its sector's count and builds its coloured line. In by-runs mode
     * run and extraRun must be non-null, and a non-empty wagonPart, wagonPercentage or
     * wagonDegrees must parse as a number, or the call throws.
     */
    fun setDrawDataAll(dataItemList: List<WagonWheelDataItem>) {
        totalRuns = 0f
        runDataList.clear()
        initWagonParts()
        invalidate()
        isDraw = true
        dataReady = true
        val data = ArrayList<Float>()
        for (i in dataItemList.indices) {
            //for player ww
            if (showPercentageByRuns) {
                // By runs: each ball adds run plus extraRun both to totalRuns and to its own
                // sector.
                totalRuns += (dataItemList[i].run!! + dataItemList[i].extraRun!!).toFloat()
                if (!Utils.isEmptyString(dataItemList[i].wagonPart)) {
                    // wagonPart counts from 1: "3" lands at index 2, "0" or a negative at index 0,
                    // and 8 or more at index 7.
                    var index = 7    //Array Index
                    if (dataItemList[i].wagonPart!!.toInt() < 8) index =
                        (dataItemList[i].wagonPart!!.toInt() - 1)
                    if (index < 0) index = 0
                    wagonParts[index]
                        .runs = (wagonParts[index].runs + (dataItemList.get(i).run!! + dataItemList.get(i).extraRun!!))
                }
            } else {
                //for team ww
                totalRuns = dataItemList.size.toFloat()
                // By count: totalRuns is the number of items and each ball with a part adds one,
                // so labels show a share of balls.
                if (!Utils.isEmptyString(dataItemList[i].wagonPart)) {
                    var index = 7    //Array Index
                    if (dataItemList[i].wagonPart!!.toInt() < 8) index =
                        (dataItemList[i].wagonPart!!.toInt() - 1)
                    if (index < 0) index = 0

                    wagonParts[index]
                        .runs = (wagonParts[index].runs + 1)
                }
            }
            // An empty wagonPercentage gives radius 0, so the line has no length; an empty
            // wagonDegrees uses 0 radians, which points right in this formula.
            val model: RunWagonModel = RunWagonModel()
            // radius in pixels
            val radius =
                if (!Utils.isEmptyString(dataItemList.get(i).wagonPercentage)) (dataItemList.get(
                    i
                ).wagonPercentage!!.toDouble() * centerX / 100).toInt() else 0

            // finding the angle
            val angleInRadians =
                if (!Utils.isEmptyString(dataItemList.get(i).wagonDegrees)) (dataItemList.get(
                    i
                ).wagonDegrees!!.toDouble() - 90) * Math.PI / 180 else 0.toDouble()

            // calculate X and Y step by step
            val x = (centerX + radius * cos(angleInRadians)).toFloat()
            val y = (centerY + radius * sin(angleInRadians)).toFloat()
            data.add(centerX) // x of startX
            data.add(centerY) // y of startY
            data.add(x) // x of endX value
            data.add(y) // y of endY value

            model.endX = x
            model.endY = y

            //for team ww fielding opposite team
            if (isFieldingWagonWheel) {
                // Fielding colours follow the first positive id among dcPlayerId, rmPlayerId and
                // rsPlayerId, with null counted as 0; every other case, a brilliant catch
                // included, is yellow.
                if ((dataItemList.get(i).dcPlayerId ?: 0) > 0) {
                    model.color = Color.parseColor("#00719c") //blue
                } else if ((dataItemList.get(i).rmPlayerId ?: 0) > 0) {
                    model.color = Color.parseColor("#ad56a4") //violet
                } else if ((dataItemList.get(i).rsPlayerId ?: 0) > 0) {
                    model.color = Color.parseColor("#e04b35") //red
                } else if (dataItemList.get(i).isBrilliantCatch == 1) {
                    model.color = Color.parseColor("#e5b344") //yellow
                } else {
                    model.color = Color.parseColor("#e5b344") //yellow
                }
                runDataList.add(model)
            } else {
                //for player ww
                if (dataItemList[i].isOut == 1) {
                    // Batting colours are checked in order, so an out is orange whatever its runs.
                    // Boundary 6s and 4s are red and violet whether they come from run or
                    // extraRun, a single run or single extra is blue, a dot ball with no boundary
                    // and no extra is white, and anything else is yellow.
                    model.color = Color.parseColor("#f37338") //Orange
                } else if (dataItemList[i].run == 6 && dataItemList[i].isBoundary == 1) {
                    model.color = Color.parseColor("#e04b35") //red
                } else if (dataItemList[i].run == 4 && dataItemList[i].isBoundary == 1) {
                    model.color = Color.parseColor("#ad56a4") //violet
                } else if (dataItemList[i].run == 1) {
                    model.color = Color.parseColor("#00719c") //blue
                } else if (dataItemList[i].run == 0 && dataItemList[i].isBoundary == 0 && dataItemList[i].extraRun == 0) {
                    model.color = Color.parseColor("#ffffff") //white
                } else if ((dataItemList[i].isBoundary == 1 && dataItemList[i].extraRun == 4)) {
                    model.color = Color.parseColor("#ad56a4") //violet
                } else if ((dataItemList[i].isBoundary == 1 && dataItemList[i].extraRun == 6)) {
                    model.color = Color.parseColor("#e04b35") //red
                } else if (dataItemList[i].extraRun == 1) {
                    model.color = Color.parseColor("#00719c") //blue
                } else {
                    model.color = Color.parseColor("#e5b344") //yellow
                }
                runDataList.add(model)
            }
        }
        dataReady = true
        invalidate()
    }

    /**
     * Copies the list into points element by element and marks data ready, which switches onDraw
     * from the touch path to the data path.
     */
    fun setPoints(points: ArrayList<Float>) {
        // convert your list to array
        this@WagonWheelImageView.points = FloatArray(points.size)
        for (i in points.indices) {
            this@WagonWheelImageView.points!![i] = points[i]
        }
        dataReady = true
        invalidate()
    }

    /**
     * Affects only later draws, since no redraw is requested here.
     */
    fun setIsShowPercentage(isShowPercentage: Boolean) {
        showPercentage = isShowPercentage
    }

    /**
     * Only setDrawDataAll reads this, so set it before that call.
     */
    fun setShowPercentageByRuns(isShowPercentageByRunsOrCount: Boolean) {
        showPercentageByRuns = isShowPercentageByRunsOrCount
    }

    /**
     * Rounds half up to a whole number through BigDecimal: 30.5 gives 31, and 30.49 gives 30.
     */
    fun roundValue(value: Float): Float {
        var bd = BigDecimal(value.toDouble())
        bd = bd.setScale(0, RoundingMode.HALF_UP)
        return bd.toFloat()
    }

    companion object {
        /**
         * Rounds half up to the given number of decimal places, so round(1.25, 1) gives 1.3;
         * negative places throw IllegalArgumentException.
         */
        fun round(value: Double, places: Int): Double {
            if (places < 0) throw IllegalArgumentException()
            var bd = BigDecimal(value)
            bd = bd.setScale(places, RoundingMode.HALF_UP)
            return bd.toDouble()
        }
    }
}
