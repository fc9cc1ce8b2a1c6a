/*
 * Draws a scrollable, zoomable table whose cell text, colors, font styles and images come from a
 * GridCallback, and edits a tapped cell in a popup. Row heights and column widths are measured
 * from callback text by recalculateGrid, recalculateRow and recalculateColumn, which also refresh
 * the cached totals mGridWidth and mGridHeight. Scrolling, flinging and drawing are all clamped
 * against those totals. Touches go through a GestureDetector: scroll and fling move the offsets mX
 * and mY, while tap and long press map raw screen points to a row and column by summing visible
 * sizes. onDraw advances any running Scroller animation, then drawGrid paints the background,
 * column lines, cells and row lines. iMgr must be assigned before a tap can start editing.
 */
package com.garrobex.grid

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.text.InputType
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.SparseBooleanArray
import android.view.Display
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Scroller
import android.widget.TextView
import android.widget.ZoomButtonsController
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.NumberFormat
import kotlin.math.abs

/**
 * The view is its own gesture and zoom-button listener. iRowNum and iColNum size the first grid,
 * and callback supplies rows, per-cell styling and the top offset used to turn raw touch
 * coordinates into grid coordinates.
 */
class Scroll(context: Context, attrs: AttributeSet?, iRowNum: Int, iColNum: Int, callback: GridCallback) :
	View(context, attrs), GestureDetector.OnGestureListener,
	ZoomButtonsController.OnZoomListener {
	/**
	 * Drives fling and scrollToRow animations; onDraw reads its position back into mX and mY while
	 * it runs.
	 */
	private val mScroller: Scroller
	private val mGestureDetector: GestureDetector

	/**
	 * Zoom factor, kept between MIN_ZOOM and MAX_ZOOM in 0.1 steps by onZoom. Scroll distances are
	 * divided by it and drawing offsets are multiplied by it.
	 */
	private var mScale: Float
	private val mZoomController: ZoomButtonsController
	private var mZoomLabel: TextView? = null
	private val mZoomFormat: NumberFormat
	/**
	 * Rebuilt on every draw as a translation by the scaled offsets; the scrollbar offset methods
	 * map the origin through it to recover the current offset.
	 */
	private val mMatrix: Matrix

	/**
	 * Output buffer reused by mapPoints, so scrollbar queries allocate nothing.
	 */
	private val mDst: FloatArray

	private var mGridPaint: Paint? = null
	private var m_BorderPaint: Paint? = null
	private var m_FocusPaint: Paint? = null
	private var m_SelectedRowPaint: Paint? = null
	private var m_MergedRowPaint: Paint? = null
	private var mTextPaint: TextPaint? = null

	/**
	 * One pixel height per row, indexed by row. The hit-test helpers and drawGrid iterate its
	 * size, and the add and remove methods keep mRowNumber in step with it.
	 */
	private val mRowsHeights = ArrayList<Int>()
	/**
	 * Pixel width per column; initGrid sizes it to the column count, and that size stays fixed
	 * until the next initGrid.
	 */
	private var mColumnsWidth: IntArray? = null
	private var mColumnsHidden: BooleanArray? = null
	/**
	 * Stores only true entries, and get returns false for absent keys, so every row is visible
	 * unless flagged.
	 */
	private var mRowsHidden = SparseBooleanArray()
	private var mRowsMerged = SparseBooleanArray()

	private var mRowNumber = 0
	private var mColNumber = 0

	// These totals belong to this Scroll instance and are refreshed by its own
	// gridWidth/gridHeight recalculations.
	private var mGridHeight = 0
	private var mGridWidth = 0
	private var mTitleHeight = DEFAULT_TITLE_HEIGHT

	/**
	 * Scroll offsets in unscaled grid pixels. onScroll clamps them to the range from view size
	 * minus grid size up to 0, so they are zero or negative.
	 */
	private var mX = 0f
	private var mY = 0f

	/**
	 * Row filled with m_SelectedRowPaint. A long press sets it, and every touch-down clears it to
	 * -1.
	 */
	var selectedRow = -1
	var selectedCol = -1
		private set
	/**
	 * Together with the focused column, marks the cell outlined in blue; the outline is drawn only
	 * when both are non-zero. initGrid sets it to the last row and column 1.
	 */
	var focusedRow = -1
	private var mFocusedCol = -1
	var focusedCol: Int
		get() = mFocusedCol
		set(iCol) {
			mFocusedCol = iCol
			invalidate()
		}
	private var mHeaderGrad: GradientDrawable? = null
	private var mTextSize = DEFAULT_TEXT_SIZE
	/**
	 * Widest padded text found in a merged row. When non-zero, it plus the first column's width
	 * can stretch the last column and the total grid width. initGrid resets it to 0; the
	 * recalculate methods only ever raise it.
	 */
	private var m_iMaxMergedRowWidth = 0

	/**
	 * Dereferenced with !! at the end of startEdit, so it has to be assigned before a single tap
	 * reaches an editable cell.
	 */
	var iMgr: InputMethodManager? = null
	internal var mPopupWindow: PopupWindow? = null

	private var m_bAllowEditing = true

	/**
	 * Default height for new rows and for empty cells; initPaintComponents replaces it with the
	 * measured font height.
	 */
	private var m_iRowHeight = 17

	internal var cntx: Context? = context
	private var mGridCallback: GridCallback? = callback

	internal var m_Display: Display? = null
	internal var m_DisplayRect: Rect? = null

	init {
		// drawGrid bounds the visible area by this display's size, not by the view's size.
		m_Display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
		mScroller = Scroller(context)
		// Has to run before initGrid, which measures text with mTextPaint and fills rows with
		// m_iRowHeight.
		initPaintComponents()
		// Relies on the Scroller already existing, because initGrid ends with startScroll. It also
		// relies on mGridCallback having been assigned by its initializer above, since property
		// initializers and init blocks run in declaration order.
		initGrid(iRowNum, iColNum)
		mGridWidth = gridWidth
		mGridHeight = gridHeight
		mGestureDetector = GestureDetector(context, this)
		mScale = 1.0f
		// Zoom buttons hide on their own after a pause; at scale 1.0 only zoom-in starts enabled.
		mZoomController = ZoomButtonsController(this)
		mZoomController.setAutoDismissed(true)
		mZoomController.setOnZoomListener(this)
		mZoomController.setZoomSpeed(25)
		mZoomController.setZoomInEnabled(mScale < MAX_ZOOM)
		mZoomController.setZoomOutEnabled(mScale > MIN_ZOOM)
		// Creates mZoomLabel, so the !! uses of the label below depend on this call coming first.
		makeZoomLabel(context, mZoomController)
		// A percent format shows scale 1.0 as "100%".
		mZoomFormat = NumberFormat.getPercentInstance()
		mZoomLabel!!.text = "Zoom: " + mZoomFormat.format(mScale.toDouble())
		setVerticalScrollBarEnabled(true)
		setHorizontalScrollBarEnabled(true)
		// These styled attributes are handed to initializeScrollbars so the view gets its
		// scrollbar drawables; they are recycled once that is done.
		val a = context
			.obtainStyledAttributes(R.styleable.Scroll)

		// initializeScrollbars is not public, so it is reached through reflection
		var scrollbarMethod: Method? = null
		try {
			scrollbarMethod = View::class.java.getDeclaredMethod(
				"initializeScrollbars",
				TypedArray::class.java
			)
		} catch (e1: NoSuchMethodException) {
			StratusApp.gLogger.putt("initializeScrollbars: %s\n", e1.message)
			e1.printStackTrace()
		}

		// Each failure is logged and swallowed, and construction goes on; when the lookup failed,
		// the null method skips the invoke entirely.
		try {
			scrollbarMethod?.invoke(this, a)
		} catch (e: IllegalAccessException) {
			StratusApp.gLogger.putt("2 initializeScrollbars %s\n", e.message)
			e.printStackTrace()
		} catch (e: IllegalArgumentException) {
			StratusApp.gLogger.putt("3 initializeScrollbars %s\n", e.message)
			e.printStackTrace()
		} catch (e: InvocationTargetException) {
			StratusApp.gLogger.putt("4 initializeScrollbars %s\n", e.message)
			e.printStackTrace()
		}

		a.recycle()

		mMatrix = Matrix()
		mDst = FloatArray(2)

		// At construction the view asks for at least the full measured grid size.
		minimumHeight = mGridHeight
		minimumWidth = mGridWidth
	}

	/**
	 * Total width: the visible column widths plus DEFAULT_PAD on each side. For example, visible
	 * columns of 100 and 60 give 4 + 160 = 164. If a merged row's width plus the first column
	 * exceeds that, the total becomes that sum plus 5, so merged 300 with first column 100 gives
	 * 405.
	 */
	private val gridWidth: Int
		get() {
			var result = 2 * DEFAULT_PAD
			if (mColNumber > 0) {
				var n = 0
				while (n < mColNumber) {
					// n is incremented inside the index, so the width read afterwards uses n - 1
					// for the same column.
					if (!mColumnsHidden!![n++])
						result += mColumnsWidth!![n - 1]
				}
			}

			if (m_iMaxMergedRowWidth != 0) {
				if (m_iMaxMergedRowWidth + mColumnsWidth!![0] > result) {
					result = m_iMaxMergedRowWidth + mColumnsWidth!![0] + 5
				}
			}

			return result
		}

	/**
	 * Total height: the visible row heights plus padding on both sides. Hidden rows add nothing.
	 */
	private val gridHeight: Int
		get() {
			var result = 2 * DEFAULT_PAD
			if (mRowNumber > 0) {
				var n = 0
				while (n < mRowNumber) {
					if (!isRowHidden(n++))
						result += mRowsHeights[n - 1]
				}
			}

			return result
		}

	/**
	 * The shorter constructors default to a 2 by 2 grid, a null AttributeSet, or both.
	 */
	constructor(context: Context, attrs: AttributeSet, callback: GridCallback) : this(context, attrs, 2, 2, callback)

	constructor(context: Context, iRowNum: Int, iColNum: Int, callback: GridCallback) : this(context, null, iRowNum, iColNum, callback)

	constructor(context: Context, callback: GridCallback) : this(context, null, 2, 2, callback)

	/**
	 * Dismissing the popup here fires its dismiss listener, so a pending cell edit is still passed
	 * to the callback.
	 */
	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		mZoomController.setVisible(false)
		stopEdit()
	}

	/**
	 * Every touch goes to the gesture detector, which calls back into the OnGestureListener
	 * methods below.
	 */
	override fun onTouchEvent(event: MotionEvent): Boolean {
		return mGestureDetector.onTouchEvent(event)
	}

	protected override fun onDraw(canvas: Canvas) {
		// computeScrollOffset is true while a fling or startScroll animation runs. The position is
		// copied out and the view is invalidated again so the next frame continues the animation.
		if (mScroller.computeScrollOffset()) {
			mX = mScroller.currX.toFloat()
			mY = mScroller.currY.toFloat()
			if (width > mGridWidth)
				mX = 0f

			if (height > mGridHeight)
				mY = 0f

			invalidate()
		}

		mMatrix.reset()

		// The matrix only feeds the scrollbar offset calculations; drawGrid receives the offsets
		// directly.
		mMatrix.preTranslate(mX * mScale, mY * mScale)

		// drawGrid takes the scroll distance as a positive number, hence the negated offsets.
		drawGrid(canvas, -mX * mScale, -mY * mScale)
	}

	override fun computeHorizontalScrollExtent(): Int {
		// Extent is the range scaled by the visible fraction of the zoomed grid. A 480 px view
		// over a 960 px grid at scale 1 gives half the range.
		return Math.round(computeHorizontalScrollRange() * width / (mGridWidth * mScale))
	}

	override fun computeHorizontalScrollOffset(): Int {
		// Mapping the origin yields the translation mX*mScale; negating it and dividing by the
		// scale gives -mX, which is then taken as a fraction of the grid width.
		mMatrix.mapPoints(mDst, SRC)
		val x = -mDst[0] / mScale
		return Math.round(computeHorizontalScrollRange() * x / mGridWidth)
	}

	override fun computeVerticalScrollExtent(): Int {
		return Math.round(computeVerticalScrollRange() * height / (mGridHeight * mScale))
	}

	override fun computeVerticalScrollOffset(): Int {
		mMatrix.mapPoints(mDst, SRC)
		val y = -mDst[1] / mScale
		return Math.round(computeVerticalScrollRange() * y / mGridHeight)
	}

	fun setGridCallback(callback: GridCallback) {
		this.mGridCallback = callback
	}

	override fun onVisibilityChanged(visible: Boolean) {
	}

	/**
	 * Returning true is what makes the detector go on to deliver scroll, fling and tap events for
	 * this gesture.
	 */
	override fun onDown(e: MotionEvent): Boolean {
		selectedRow = -1
		mZoomController.setVisible(false)
		return true
	}

	override fun onShowPress(e: MotionEvent) {}

	override fun onFling(
		e1: MotionEvent?, e2: MotionEvent, velocityX: Float,
		velocityY: Float
	): Boolean {
		// The minimum bounds are view size minus grid size, which is negative when the grid is
		// larger, and the maximum is 0. This matches the clamp in onScroll.
		val rightBoundary = width - mGridWidth
		val bottomBoundary = height - mGridHeight
		mScroller.fling(mX.toInt(), mY.toInt(), velocityX.toInt(), velocityY.toInt(),
			rightBoundary,
			0, bottomBoundary, 0)
		invalidate()
		return true
	}

	override fun onLongPress(e: MotionEvent) {
		// Raw screen coordinates become grid coordinates: the callback's top is subtracted from y,
		// and the scroll distance is added on both axes.
		val scrollAmountX = -mX * mScale
		val scrollAmountY = -mY * mScale
		val top = mGridCallback!!.top
		selectedRow = getRowFromOffsetY(e.rawY - top + scrollAmountY)
		selectedCol = getColumnFromOffsetX(e.rawX + scrollAmountX)
		// The header row and first column do not trigger a long click, and offsets beyond the grid
		// also map to 0 here.
		if (selectedRow == 0 || selectedCol == 0)
			return

		Log.d(TAG, "onLongPress column " + selectedCol)
		Log.d(TAG, "onLongPres row " + selectedRow)
		performLongClick()
		invalidate()
	}

	override fun onScroll(
		e1: MotionEvent?, e2: MotionEvent, distanceX: Float,
		distanceY: Float
	): Boolean {
		// Dividing by the scale keeps the content moving with the finger at any zoom level.
		mX -= distanceX / mScale
		mY -= distanceY / mScale
		// Clamp into the scrollable range. For a 480 px view over an 800 px grid, mX is held
		// within -320..0.
		mX = Math.max((width - mGridWidth).toFloat(), Math.min(0f, mX))
		mY = Math.max((height - mGridHeight).toFloat(), Math.min(0f, mY))
		// When the grid is smaller than the view, the clamp range would be positive, so the offset
		// is pinned to 0 instead.
		if (width > mGridWidth)
			mX = 0f

		if (height > mGridHeight)
			mY = 0f

		invalidate()
		return true
	}

	override fun onSingleTapUp(e: MotionEvent): Boolean {
		if (m_bAllowEditing)
			startEdit(e.rawX, e.rawY)

		// Returning false leaves the tap unconsumed after any edit popup has been opened.
		return false
	}

	override fun onZoom(zoomIn: Boolean) {
		mScale += (if (zoomIn) 0.1 else -0.1).toFloat()
		// The result is clamped to MIN_ZOOM..MAX_ZOOM. Each zoom button is disabled only when the
		// scale equals its limit exactly.
		mScale = Math.min(MAX_ZOOM, Math.max(MIN_ZOOM, mScale))
		mZoomLabel!!.text = "Zoom: " + mZoomFormat.format(mScale.toDouble())
		invalidate()
		mZoomController.setZoomInEnabled(mScale != MAX_ZOOM)
		mZoomController.setZoomOutEnabled(mScale != MIN_ZOOM)
	}

	/**
	 * Takes the zoom controls out of the controller's container and puts them back inside a
	 * vertical LinearLayout with the percent label above them, reusing the controls' original
	 * layout params.
	 */
	private fun makeZoomLabel(context: Context, zoomController: ZoomButtonsController) {
		val container = zoomController.container
		val zoomControls = zoomController.zoomControls
		val layoutParams = zoomControls.layoutParams
		container.removeView(zoomControls)
		val parent = LinearLayout(context)
		parent.orientation = LinearLayout.VERTICAL
		mZoomLabel = TextView(context)
		mZoomLabel!!.setPadding(12, 0, 12, 0)
		mZoomLabel!!.setTypeface(Typeface.DEFAULT_BOLD)
		mZoomLabel!!.setTextColor(Color.BLACK)
		val bg = PaintDrawable(-0x11000001)
		bg.setCornerRadius(6f)
		mZoomLabel!!.setBackgroundDrawable(bg)
		mZoomLabel!!.textSize = 20f
		mZoomLabel!!.gravity = Gravity.CENTER_HORIZONTAL
		var tvParams = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT)
		tvParams.gravity = Gravity.CENTER_HORIZONTAL
		parent.addView(mZoomLabel, tvParams)
		parent.addView(zoomControls)
		container.addView(parent, layoutParams)
	}

	/**
	 * Creates every Paint once; drawGrid later mutates the color, style and flags of some of them
	 * per cell instead of allocating new ones.
	 */
	private fun initPaintComponents() {
		mGridPaint = TextPaint()
		mGridPaint!!.isAntiAlias = false
		mGridPaint!!.strokeWidth = DEFAULT_GRID_WEIGHT.toFloat()
		mGridPaint!!.color = 0x77000000
		mGridPaint!!.style = Paint.Style.STROKE

		m_BorderPaint = Paint()
		m_BorderPaint!!.isAntiAlias = true
		m_BorderPaint!!.color = Color.BLACK
		m_BorderPaint!!.style = Paint.Style.STROKE
		m_BorderPaint!!.strokeWidth = 2.0f

		m_FocusPaint = Paint()
		m_FocusPaint!!.isAntiAlias = true
		m_FocusPaint!!.color = Color.BLUE
		m_FocusPaint!!.style = Paint.Style.STROKE
		m_FocusPaint!!.strokeWidth = 2.0f

		m_SelectedRowPaint = Paint()
		m_SelectedRowPaint!!.isAntiAlias = false
		m_SelectedRowPaint!!.color = 0x9900ff00.toInt()
		m_SelectedRowPaint!!.style = Paint.Style.FILL
		m_SelectedRowPaint!!.strokeWidth = 1.0f

		m_MergedRowPaint = Paint()
		m_MergedRowPaint!!.isAntiAlias = false
		m_MergedRowPaint!!.color = -256
		m_MergedRowPaint!!.style = Paint.Style.FILL
		m_MergedRowPaint!!.strokeWidth = 1.0f

		mTextPaint = TextPaint()
		mTextPaint!!.isAntiAlias = true
		mTextPaint!!.color = Color.BLACK
		mTextPaint!!.style = Paint.Style.FILL
		mTextPaint!!.strokeWidth = 1.0f
		mTextPaint!!.textAlign = Paint.Align.LEFT
		mTextPaint!!.textSize = mTextSize.toFloat()
		val fm = mTextPaint!!.fontMetrics
		// The default row height comes from the font metrics at the default text size.
		m_iRowHeight = getTextSize(mTextPaint!!)

		mHeaderGrad = GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(-0x1, -0x777778, -0x777778))
	}

	/**
	 * top is negative, so its absolute value is added to bottom and to the absolute descent, and
	 * the sum is truncated to an int.
	 */
	private fun getTextSize(paintText: Paint): Int {
		val fontMetrics = paintText.fontMetrics
		return (abs(fontMetrics.top) + fontMetrics.bottom + abs(fontMetrics.descent)).toInt()
	}

	/**
	 * startX and startY are positive scroll distances. The painting order is white background and
	 * border, column lines, then for each cell its gradient, image, selection fill, focus outline
	 * and text, and finally row lines on top.
	 */
	private fun drawGrid(canvas: Canvas, startX: Float, startY: Float) {
		var startX = startX
		var startY = startY
		val z = DEFAULT_PAD
		val iWidth = m_Display!!.width
		val iHeight = m_Display!!.height

		// If the whole grid fits the display width or height, scrolling is ignored on that axis.
		if (mGridWidth < iWidth)
			startX = 0f

		if (mGridHeight + DEFAULT_TITLE_HEIGHT < iHeight)
			startY = 0f

		val fmaxX = mColumnsWidth!!.size - 1
		val maxX = getColumnOffset(fmaxX) - startX + z
		val minX = z.toFloat()
		// The bottom edge is whichever is smaller: the grid height, or the display height minus
		// the title height. The pad is then subtracted.
		val maxY = (Math.min(mGridHeight, iHeight - mTitleHeight) - z).toFloat()

		// The border paint is switched to a white fill for the background and then restored to a
		// black stroke, because the same Paint is reused later.
		m_BorderPaint!!.style = Paint.Style.FILL
		m_BorderPaint!!.color = Color.WHITE
		canvas.drawRect(
			minX, z.toFloat(), maxX,
			maxY, m_BorderPaint!!
		)
		m_BorderPaint!!.style = Paint.Style.STROKE
		m_BorderPaint!!.color = Color.BLACK
		canvas.drawRect(minX, z.toFloat(), (iWidth - z).toFloat(), (iHeight - mTitleHeight - z).toFloat(), m_BorderPaint!!)

		// Drawing starts at the row and column under the scroll offset. These helpers return 0 for
		// offsets past the end, which makes drawing start from the first row or column.
		val startRow = getRowFromOffsetY(startY)
		val startCol = getColumnFromOffsetX(startX)

		mGridPaint!!.color = Color.BLACK

		for (i in startCol until mColumnsWidth!!.size) {
			if (mColumnsHidden!![i])
				continue

			// getColumnOffset returns a column's right edge, so each line is drawn at the right
			// border of its column.
			val x = getColumnOffset(i).toFloat()
			if (x <= startX + iWidth + minX) {
				val lineStartX = x - startX + minX
				canvas.drawLine(lineStartX, minX, lineStartX, maxY,
					mGridPaint!!)
			}
		}

		if (mGridCallback != null) {
			for (r in startRow until mRowsHeights.size) {
				if (isRowHidden(r))
					continue

				val rowOfset = getRowOffset(r)
				// Rows the callback cannot supply are skipped. The first row whose bottom lies
				// below the visible area ends the row loop.
				val rows: Array<String?>? = mGridCallback!!.getRow(r)
				if (rows == null) {
					continue
				} else if (rowOfset > startY + iHeight + mTitleHeight + minX) {
					break
				}

				for (c in startCol until mColumnsWidth!!.size) {
					if (mColumnsHidden!![c])
						continue

					var colOffset = getColumnOffset(c)
					// Subtracting the width turns the column's right edge into its left edge.
					colOffset -= mColumnsWidth!![c]
					if (colOffset > startX + iWidth + minX)
						break

					// header row and first column get the gradient background
					if (r == 0 || c == 0) {
						// In the header row, when merged rows exist, the last column's gradient
						// starts at the previous column's right edge and runs to the grid's right
						// edge minus padding, so it covers the stretched width.
						if (r == 0 && m_iMaxMergedRowWidth > 0
							&& c == mColNumber - 1) {
							colOffset = getColumnOffset(c - 1)
							val colTop = rowOfset - mRowsHeights[r] - startY + minX
							val iMaxMergedWidth = mGridWidth - colOffset - z - z
							drawGradient(canvas, colOffset - startX + minX + 1.0f, colTop, iMaxMergedWidth, mRowsHeights[r])
						} else {
							drawGradient(canvas, colOffset - startX + minX + 1.0f, rowOfset - mRowsHeights[r] - startY + minX, mColumnsWidth!![c] - 1, mRowsHeights[r])
						}
					}

					// The color and style are applied to the shared text paint for each cell, so
					// every cell sets both before drawing.
					val iColColor = mGridCallback!!.getCellColor(r, c)
					mTextPaint!!.color = iColColor

					var iStyle = mGridCallback!!.getCellFontStyle(r, c)
					var iAndStyle = iStyle and Typeface.BOLD
					var iFlags = Paint.ANTI_ALIAS_FLAG
					// The bold bit of the callback style is drawn as fake bold, and bit 4 as
					// underline.
					if (iAndStyle == Typeface.BOLD) {
						iFlags = iFlags or Paint.FAKE_BOLD_TEXT_FLAG
					}
					if ((iStyle and 4) == 4) {
						iFlags = iFlags or Paint.UNDERLINE_TEXT_FLAG
					}
					mTextPaint!!.flags = iFlags
					var iDrawableWidth = 0
					val imgDrawable: Drawable? = mGridCallback!!.getCellImage(r, c)
					// The image is drawn 32 px square at the cell's top-left corner. Its width
					// plus a 3 px gap then shifts the text right.
					if (imgDrawable != null) {
						iDrawableWidth = 32;
						val left = (colOffset - startX + minX).toInt()
						val imgTop = (rowOfset - mRowsHeights[r] - startY + minX).toInt()
						imgDrawable.setBounds(left, imgTop, left + iDrawableWidth, imgTop + iDrawableWidth)

						imgDrawable.draw(canvas)
						iDrawableWidth += 3;
					}

					// The selection fill is drawn after the image and before the text, so text
					// stays on top of it.
					if (r == selectedRow) {
						canvas.drawRect(colOffset + 2
							+ z - startX, rowOfset
							+ 2 + z - startY
							- mRowsHeights[r], colOffset
							+ mColumnsWidth!![c] + 0 + z - startX - 1,
							rowOfset + 0 + z - startY - 1,
							m_SelectedRowPaint!!)
					}

					if (c != 0 && r != 0 && r == focusedRow
						&& c == mFocusedCol) {
						canvas.drawRect(colOffset
							+ 2 + z - startX, rowOfset
							+ 2 + z - startY
							- mRowsHeights[r], colOffset
							+ mColumnsWidth!![c] + 0 + z - startX - 1,
							rowOfset + 0 + z - startY - 1,
							m_FocusPaint!!)
					}

					// A null cell is drawn as empty text.
					val text: String = rows[c] ?: ""
					var staticLayout: StaticLayout? = null
					// The first non-header cell of a merged row gets a filled band, and its text
					// is laid out across the grid width minus the first column.
					if (isRowMerged(r) && c != 0) {
						canvas.drawRect(colOffset + 2
							+ z - startX, rowOfset
							+ 1 + z - startY
							- mRowsHeights[r],
							colOffset + mGridWidth - mColumnsWidth!![0]
								+ z - 4 - startX,
							rowOfset + z - startY,
							m_MergedRowPaint!!)
						staticLayout = StaticLayout(
							text,
							mTextPaint,
							mGridWidth - mColumnsWidth!![0],
							Layout.Alignment.ALIGN_NORMAL, 1f, 0.0f, false)
					} else {
						staticLayout = StaticLayout(
							text,
							mTextPaint,
							mColumnsWidth!![c],
							Layout.Alignment.ALIGN_NORMAL, 1f, 0.0f, false)
					}
					// Saving and restoring the canvas confines the translate to this cell's text.
					canvas.save()

					// the text is moved right past the cell image, if any
					val iOffset = z + iDrawableWidth

					// The row's top edge on screen; the translate below shifts the text down by
					// the descent and half the ascent from that edge.
					val drawTextAt = rowOfset - startY -
						mRowsHeights[r]
					canvas.translate(colOffset - startX + iOffset + 5.0f,
						drawTextAt - mTextPaint!!.descent() - mTextPaint!!.ascent() / 2)
					staticLayout.draw(canvas)
					canvas.restore()

					// a merged row spans the rest of the grid with its first non-header cell
					if (isRowMerged(r) && c != 0)
						break
				}
			}
		}

		// Row lines are drawn after the cells, at each visible row's bottom edge, and drawing
		// returns once a row lies below the visible area.
		for (i in startRow until mRowsHeights.size) {
			if (isRowHidden(i))
				continue

			val y = getRowOffset(i).toFloat()
			if (y > startY + iHeight + mTitleHeight + minX)
				return

			val lineStartY = y - startY + minX
			canvas.drawLine(minX, lineStartY, (Math.min(
				mGridWidth, iWidth) - z).toFloat(),
				lineStartY, mGridPaint!!)
		}

	}

	/**
	 * If any rows are merged, draws column lines from iStartCol with the same geometry as
	 * drawGrid's column pass.
	 */
	private fun hideLinesInMergedRows(canvas: Canvas, iStartRow: Int, iStartCol: Int, startX: Float, startY: Float) {
		if (mRowsMerged.size() == 0)
			return

		val z = DEFAULT_PAD
		val iWidth = m_Display!!.width
		val iHeight = m_Display!!.height

		for (i in iStartCol until mColumnsWidth!!.size) {
			if (mColumnsHidden!![i])
				continue

			val x = getColumnOffset(i).toFloat()
			if (x <= startX + iWidth + z) {
				val lineStartX = x - startX + z
				canvas.drawLine(lineStartX, z.toFloat(),
					lineStartX, (Math.min(mGridHeight, iHeight - mTitleHeight) - z).toFloat(),
					mGridPaint!!)
			}
		}
	}

	/**
	 * Walks visible rows, adding up heights, and returns the first row whose bottom edge is past
	 * fY. With heights 20, 30, 30, fY 25 gives row 1. Negative offsets give row 0, and so do
	 * offsets past the last row.
	 */
	private fun getRowFromOffsetY(fY: Float): Int {
		var sum = 0
		for (i in 0..mRowsHeights.size - 1) {
			if (isRowHidden(i))
				continue

			sum += mRowsHeights[i]
			if (fY < sum)
				return i
		}

		return 0
	}

	/**
	 * Same walk as the row lookup, over visible column widths; it also returns 0 when fX lies past
	 * every column.
	 */
	private fun getColumnFromOffsetX(fX: Float): Int {
		var sum = 0
		for (i in 0..mColumnsWidth!!.size - 1) {
			if (mColumnsHidden!![i])
				continue

			sum += mColumnsWidth!![i]
			if (fX < sum) {
				return i
			}
		}

		return 0
	}

	/**
	 * Bottom edge of iRow: the sum of the visible heights up to and including it. With heights 20
	 * and 30, row 1 gives 50, and a hidden row adds 0.
	 */
	private fun getRowOffset(iRow: Int): Int {
		var sum = 0
		for (i in 0..iRow) {
			if (isRowHidden(i))
				continue

			sum += mRowsHeights[i]
		}
		return sum
	}

	private fun getColumnOffset(iCol: Int): Int {
		var sum = 0
		for (i in 0..iCol) {
			if (mColumnsHidden!![i])
				continue

			sum += mColumnsWidth!![i]
		}

		// The last column's right edge is pushed out to the merged width plus the first column, so
		// lines and the header gradient span merged text.
		if (iCol == mColumnsWidth!!.size - 1 && m_iMaxMergedRowWidth > 0 && sum < (m_iMaxMergedRowWidth + mColumnsWidth!![0]))
			sum = m_iMaxMergedRowWidth + mColumnsWidth!![0]

		return sum
	}

	/**
	 * Width of the widest line. Trailing empty lines are dropped, and null or empty text gives 0.
	 */
	fun getTextWidth(strText: String?): Int {
		var maxWidth = 0
		if (strText != null && strText.length > 0) {
			val strHashes = strText.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
				.toTypedArray()
			for (i in 0..strHashes.size - 1) {
				val width = mTextPaint!!.measureText(strHashes[i])
					.toInt()
				if (width > maxWidth)
					maxWidth = width
			}
		}
		return maxWidth
	}

	/**
	 * Each line adds descent minus ascent, and one descent is taken off the total. Null or empty
	 * text falls back to m_iRowHeight, so blank rows keep the default height.
	 */
	private fun getTextHeight(strText: String?): Int {
		var textHeight = 0
		if (strText != null && strText.length > 0) {
			val bounds = Rect()
			val strHashes = strText.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
				.toTypedArray()
			for (str in strHashes) {
				mTextPaint!!.getTextBounds(str, 0, str.length, bounds)
				val fDescent = mTextPaint!!.descent()
				textHeight += (fDescent - mTextPaint!!.ascent()).toInt()
			}

			textHeight = (textHeight - mTextPaint!!.descent()).toInt()
		} else {
			textHeight = m_iRowHeight
		}

		return textHeight
	}

	/**
	 * The tallest cell decides the row's text height; an empty array gives 0.
	 */
	private fun getRowHeight(straRow: Array<String?>): Int {
		var maxHeight = 0
		for (strColText in straRow) {
			val height = getTextHeight(strColText)
			if (height > maxHeight)
				maxHeight = height
		}

		return maxHeight
	}

	/**
	 * Rows and columns are remeasured with the new size, while m_iRowHeight keeps the height
	 * measured at construction.
	 */
	fun setTextSize(iTextSize: Int) {
		mTextSize = iTextSize
		mTextPaint!!.textSize = mTextSize.toFloat()
		recalculateGrid()
	}

	fun scrollToRow(iRow: Int) {
		// The target mY is height minus the row's bottom edge, which brings that row's bottom to
		// the view's bottom edge. For example, a 500 px view and a row ending at 800 give mY =
		// -300, but never above 0, so a row that already fits causes no downward shift.
		val y = Math.min(0, height - getRowOffset(iRow)) - mY.toInt()
		// Animates only vertically from the current offsets; onDraw applies the Scroller position
		// as frames are drawn.
		mScroller.startScroll(mX.toInt(), mY.toInt(), 0, y)
	}

	/**
	 * Resets both offsets to the grid origin, so the next draw shows the top-left corner.
	 */
	fun scrollToCol(iCol: Int) {
		mX = 0.0f
		mY = 0.0f
	}

	/**
	 * drawGrid subtracts this from the display height when bounding the visible area.
	 */
	fun setTitleHeight(iHeight: Int) {
		mTitleHeight = iHeight
	}

	/**
	 * Resets every per-row and per-column structure, then remeasures from the callback when rows
	 * exist. Focus moves to the last row and column 1.
	 */
	fun initGrid(iRowNum: Int, iColNum: Int) {
		StratusApp.gLogger.putt("Scroll.initGrid: %dx%d\n", iRowNum, iColNum)

		m_iMaxMergedRowWidth = 0
		mRowNumber = iRowNum
		mColNumber = iColNum
		focusedRow = mRowNumber - 1
		mFocusedCol = 1

		mRowsHeights.clear()
		mColumnsWidth = IntArray(mColNumber)
		mColumnsHidden = BooleanArray(mColNumber)
		mRowsHidden = SparseBooleanArray()
		mRowsMerged = SparseBooleanArray()

		if (mRowNumber > 0) {
			var n = 0
			// The do-while sits behind a count check, so it runs exactly mRowNumber times.
			do {
				mRowsHeights.add(m_iRowHeight)
				n++
			} while (n < mRowNumber)
		}

		if (mColNumber > 0) {
			var n = 0
			do {
				mColumnsWidth!![n] = DEFAULT_COL_WIDTH
				mColumnsHidden!![n] = false
				n++
			} while (n < mColNumber)
		}

		if (mRowNumber > 0)
			recalculateGrid()
		else
			StratusApp.gLogger.putt("can't recalculate grid with 0 rows\n")

		// A zero-distance scroll to the origin makes the next onDraw set mX and mY to 0.
		mScroller.startScroll(0, 0, 0, 0)
	}

	/**
	 * Appends a default-height row, then remeasures both the new row and the one before it.
	 */
	fun addRow() {
		mRowsHeights.add(m_iRowHeight)
		mRowNumber++

		// recalculate the related row as well as
		// the previous row
		recalculateRow(mRowNumber - 2)
		recalculateRow(mRowNumber - 1)

		invalidate()
	}

	/**
	 * Appends iNum default heights and remeasures each new row. A non-positive iNum only changes
	 * the count.
	 */
	fun addRows(iNum: Int) {
		mRowNumber += iNum

		if (iNum > 0) {
			repeat(iNum) { mRowsHeights.add(m_iRowHeight) }
			var n = 0
			do {
				recalculateRow(mRowNumber - iNum + n)
				n++
			} while (n < iNum)
		}

		invalidate()
	}

	/**
	 * Only heights and the count are cleared; column widths, hidden and merged flags, and the
	 * cached totals stay as they were.
	 */
	fun removeRows() {
		mRowsHeights.clear()
		mRowNumber = 0
	}

	fun removeRow(iRow: Int) {
		// Only rows 1 to count-1 are removed, so row 0 stays. Flags above the removed row move
		// down one index, and the removed row's own flag is dropped.
		if (iRow < mRowNumber && iRow > 0) {
			mRowsHeights.removeAt(iRow)
			mRowsHidden = shiftRowFlags(mRowsHidden, iRow)
			mRowsMerged = shiftRowFlags(mRowsMerged, iRow)
		}

		if (focusedRow >= iRow)
			focusedRow--

		mRowNumber--

		recalculateGrid()
	}

	/**
	 * Rebuilds all sizes from zero. Each row gets its text height plus 16 (2*DEFAULT_PAD*4). Each
	 * column widens to text plus 5 (2*DEFAULT_PAD+1), and an image adds 35. Once a cell is
	 * checked, a column still at exactly 5 becomes DEFAULT_COL_WIDTH. So text 40 px wide gives 45,
	 * and an empty first cell makes the column 100, which later rows can only widen.
	 */
	fun recalculateGrid() {
		for (i in 0..mColumnsWidth!!.size - 1) {
			mColumnsWidth!![i] = 0
		}

		for (i in 0..mRowsHeights.size - 1) {
			// The first row the callback cannot supply stops the pass, and the rows after it keep
			// their earlier heights.
			val row = mGridCallback!!.getRow(i) ?: break

			val iRowHeight = getRowHeight(row)
			mRowsHeights[i] = iRowHeight + 2 * DEFAULT_PAD * 4
			for (c in 0..mColumnsWidth!!.size - 1) {
				// Column width += strCell.length + pad
				var iTextWidth = getTextWidth(row[c])

				val imgDrawable: Drawable? = mGridCallback!!.getCellImage(i, c)
				if (imgDrawable != null)
					iTextWidth += 32 + 3

				// A merged row widens only column 0, but every one of its cells can raise the
				// merged-row width.
				if (!isRowMerged(i) || c == 0) {
					if (mColumnsWidth!![c] < iTextWidth + DEFAULT_PAD * 2 + 1)
						mColumnsWidth!![c] = iTextWidth + DEFAULT_PAD * 2 + 1
				}

				iTextWidth += DEFAULT_PAD * 2 + 1
				if (isRowMerged(i)) {
					if (m_iMaxMergedRowWidth < iTextWidth)
						m_iMaxMergedRowWidth = iTextWidth
				}

				if (mColumnsWidth!![c] == DEFAULT_PAD * 2 + 1)
					mColumnsWidth!![c] = DEFAULT_COL_WIDTH
			}
		}

		mGridWidth = gridWidth
		mGridHeight = gridHeight
	}

	/**
	 * Same per-row measurement as recalculateGrid, but column widths are never reset, so they can
	 * only grow. A row index at or past the count, or a null row, leaves everything unchanged.
	 */
	fun recalculateRow(iRow: Int) {
		StratusApp.gLogger.putt("recalculateRow (%d) [BEGIN]\n", iRow)

		if (iRow >= mRowNumber) {
			StratusApp.gLogger.putt("recalculateRow [INTERRUPT]\n")
			return
		}

		val row = mGridCallback!!.getRow(iRow)
		if (row == null) {
			StratusApp.gLogger.putt("recalculateRow [INTERRUPT]\n")
			return
		}

		val iRowHeight = getRowHeight(row)
		mRowsHeights[iRow] = iRowHeight + 2 * DEFAULT_PAD * 4
		for (c in 0..mColumnsWidth!!.size - 1) {
			// Column width += strCell.length + pad
			var iTextWidth = getTextWidth(row[c])

			val imgDrawable: Drawable? = mGridCallback!!.getCellImage(iRow, c)
			if (imgDrawable != null)
				iTextWidth += 32 + 3

			if (!isRowMerged(iRow) || c == 0) {
				if (mColumnsWidth!![c] < iTextWidth + DEFAULT_PAD * 2 + 1)
					mColumnsWidth!![c] = iTextWidth + DEFAULT_PAD * 2 + 1
			}

			iTextWidth += DEFAULT_PAD * 2 + 1
			if (isRowMerged(iRow)) {
				if (m_iMaxMergedRowWidth < iTextWidth)
					m_iMaxMergedRowWidth = iTextWidth
			}

			if (mColumnsWidth!![c] == DEFAULT_PAD * 2 + 1)
				mColumnsWidth!![c] = DEFAULT_COL_WIDTH
		}

		mGridWidth = gridWidth
		mGridHeight = gridHeight

		StratusApp.gLogger.putt("recalculateRow [END]\n")
	}

	/**
	 * Measures a single cell: an image adds 32 and the text adds its widest line. Multi-line text
	 * sets the row height to line count times m_iRowHeight, without the padding recalculateGrid
	 * adds. Only the width total is refreshed afterwards.
	 */
	fun recalculateColumn(iRow: Int, iCol: Int) {
		var iTextWidth = 0
		val strCell: String? = mGridCallback!!.getCellText(iRow, iCol)

		val imgDrawable: Drawable? = mGridCallback!!.getCellImage(iRow, iCol)
		if (imgDrawable != null)
			iTextWidth += 32

		if (strCell != null)
			iTextWidth += getTextWidth(strCell)

		if (!isRowMerged(iRow) || iCol == 0) {
			if (mColumnsWidth!![iCol] < iTextWidth + DEFAULT_PAD * 2 + 1)
				mColumnsWidth!![iCol] = iTextWidth + DEFAULT_PAD * 2 + 1
		}

		iTextWidth += DEFAULT_PAD * 2 + 1

		if (isRowMerged(iRow)) {
			if (m_iMaxMergedRowWidth < iTextWidth)
				m_iMaxMergedRowWidth = iTextWidth
		}

		if (mColumnsWidth!![iCol] == DEFAULT_PAD * 2 + 1)
			mColumnsWidth!![iCol] = DEFAULT_COL_WIDTH

		if (strCell != null) {
			if (strCell.contains("\n")) {
				val strHashes = strCell.split("\n".toRegex())
					.dropLastWhile { it.isEmpty() }.toTypedArray()
				val iNewBottom = strHashes.size * m_iRowHeight
				mRowsHeights[iRow] = iNewBottom
			}
		}

		mGridWidth = gridWidth
	}

	/**
	 * A single GradientDrawable is reused, so its size and bounds are set again before every draw.
	 */
	private fun drawGradient(canvas: Canvas, left: Float, top: Float, width: Int, height: Int) {
		mHeaderGrad!!.setSize(width, height)
		mHeaderGrad!!.setBounds(left.toInt(), top.toInt(), left.toInt()
			+ width, top.toInt() + height)
		mHeaderGrad!!.draw(canvas)
	}

	/**
	 * Checked by onSingleTapUp before any edit popup is opened.
	 */
	fun allowEditing(bAllow: Boolean) {
		m_bAllowEditing = bAllow
	}

	/**
	 * The current popup editor. It is kept after dismissal, so insertIntoEditCell also checks
	 * whether it is shown.
	 */
	private var mEdit: EditText? = null

	private fun startEdit(x: Float, y: Float) {
		val scrollAmountX = -mX * mScale
		val scrollAmountY = -mY * mScale
		val top = mGridCallback!!.top
		val rowNum = getRowFromOffsetY(y - top + scrollAmountY)
		val columnNum = getColumnFromOffsetX(x + scrollAmountX)
		// The header row and first column are not editable, and taps past the grid map to 0 and
		// are ignored too.
		if (rowNum == 0 || columnNum == 0)
			return

		Log.d(TAG, "onEdit column " + columnNum)
		Log.d(TAG, "onEdit row " + rowNum)
		StratusApp.gLogger.putt("startEdit %d, %d\n", rowNum, columnNum)

		// The cell's top is its bottom edge minus its height, and its left is its right edge minus
		// its width, nudged 2 px right.
		var iRowTop = getRowOffset(rowNum) - mRowsHeights[rowNum]
		var iColLeft = getColumnOffset(columnNum) - mColumnsWidth!![columnNum] + 2

		// Only one edit popup can be open at a time.
		if (mPopupWindow != null && mPopupWindow!!.isShowing)
			return
		else if (x == -1.0f || y == -1.0f)
			return

		val context = this.context
		mEdit = EditText(context)
		val cellText: String? = mGridCallback!!.getCellText(rowNum, columnNum)
		mEdit!!.setText(cellText)
		mEdit!!.isLongClickable = true

		// The popup is sized to the cell plus 1 px in height and made focusable so the keyboard
		// can attach to it.
		mPopupWindow = PopupWindow(mEdit, mColumnsWidth!![columnNum],
			(mRowsHeights[rowNum] + 1), true)
		mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
		mPopupWindow!!.isFocusable = true
		mPopupWindow!!.isOutsideTouchable = true
		mPopupWindow!!.contentView = mEdit

		mPopupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
		mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

		// The callback and a full recalculation run only when the text changed. A null original
		// counts as empty, so an untouched empty cell reports nothing.
		mPopupWindow!!.setOnDismissListener {
			val strNewText = mEdit!!.text.toString()

			// Update main Grid cell value
			if (!(cellText ?: "").contentEquals(strNewText)) {
				mGridCallback!!.onEditFinish(rowNum, columnNum, strNewText)
				recalculateGrid()
			}

			invalidate()
		}

		// This green background replaces the BitmapDrawable set above.
		val draw = ColorDrawable(Color.GREEN)
		mPopupWindow!!.setBackgroundDrawable(draw)

		// The cell's grid position is shifted back by the scroll distance and down by the
		// callback's top plus the pad.
		mPopupWindow!!.showAtLocation(this, Gravity.TOP or Gravity.START, iColLeft - scrollAmountX.toInt(),
			iRowTop - scrollAmountY.toInt() + top + DEFAULT_PAD)
		mEdit!!.isFocusable = true
		mEdit!!.isFocusableInTouchMode = true
		mEdit!!.setBackgroundResource(R.drawable.edit)
		mEdit!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
		mEdit!!.textSize = 15.0f
		if (cellText != null && cellText.length > 0)
			mEdit!!.setSelection(cellText.length)

		// All three keyboard requests go through iMgr, which must be non-null at this point.
		iMgr!!.showSoftInput(mEdit, InputMethodManager.RESULT_SHOWN)
		iMgr!!.showSoftInputFromInputMethod(mEdit!!.applicationWindowToken, InputMethodManager.RESULT_SHOWN)
		iMgr!!.toggleSoftInput(0, 0)
	}

	fun insertIntoEditCell(strText: String) {
		if (mEdit == null)
			return

		// Text is appended only while the popup editor is on screen.
		if (mEdit!!.isShown) {
			mEdit!!.append(strText)
		}
	}

	/**
	 * Overrides View.isInEditMode to report whether the cell popup is currently showing.
	 */
	override fun isInEditMode(): Boolean {
		return mPopupWindow != null && mPopupWindow!!.isShowing
	}

	fun stopEdit() {
		if (mPopupWindow != null && mPopupWindow!!.isShowing)
			// Dismissing fires the popup's listener, which commits a changed value.
			mPopupWindow!!.dismiss()
	}

	/**
	 * Negative indexes return false, and an index past the array throws and also returns false.
	 * Otherwise widths are remeasured and the view redrawn.
	 */
	fun setColumnHidden(iColNum: Int, bHidden: Boolean): Boolean {
		if (iColNum < 0)
			return false

		try {
			mColumnsHidden!![iColNum] = bHidden
		} catch (e: Exception) {
			return false
		}

		recalculateGrid()
		invalidate()
		return true
	}

	/**
	 * Hiding stores a true flag and showing deletes the entry, so the sparse array holds only
	 * hidden rows.
	 */
	fun setRowHidden(iRowNum: Int, bHidden: Boolean) {
		if (bHidden)
			mRowsHidden.put(iRowNum, true)
		else
			mRowsHidden.delete(iRowNum)

		recalculateGrid()
		invalidate()
	}

	private fun isRowHidden(iRowNum: Int): Boolean {
		return mRowsHidden.get(iRowNum)
	}

	/**
	 * Same storage scheme as the hidden flags. Merged rows change both column widening and how
	 * their cells are drawn.
	 */
	fun setRowMerged(iRowNum: Int, bMerged: Boolean) {
		if (bMerged)
			mRowsMerged.put(iRowNum, true)
		else
			mRowsMerged.delete(iRowNum)

		recalculateGrid()
		invalidate()
	}

	private fun isRowMerged(iRowNum: Int): Boolean {
		return mRowsMerged.get(iRowNum)
	}

	/**
	 * Builds a new array in which keys below iRow are kept, iRow is dropped and keys above it drop
	 * by one. For example, keys 1, 4 and 6 with iRow 4 become 1 and 5.
	 */
	private fun shiftRowFlags(flags: SparseBooleanArray, iRow: Int): SparseBooleanArray {
		val shifted = SparseBooleanArray()
		for (i in 0 until flags.size()) {
			val key = flags.keyAt(i)
			if (key < iRow)
				shifted.put(key, flags.valueAt(i))
			else if (key > iRow)
				shifted.put(key - 1, flags.valueAt(i))
		}
		return shifted
	}

	companion object {

		/**
		 * The origin that the scrollbar offset methods map through mMatrix.
		 */
		private val SRC = floatArrayOf(0.0f, 0.0f)
		private val TAG = "Scroll"
		private val MIN_ZOOM = 1.0f
		private val MAX_ZOOM = 3.0f

		private val DEFAULT_COL_WIDTH = 100
		private val DEFAULT_PAD = 2
		private val DEFAULT_TITLE_HEIGHT = 25
		private val DEFAULT_GRID_WEIGHT = 1
		private val DEFAULT_TEXT_SIZE = 17
	}
}
