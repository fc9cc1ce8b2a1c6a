/*
 * Draws a PIN field as five underlines with each typed character centred above its own line, in
 * place of the normal background. Every constructor calls init, which converts the dp sizes to
 * pixels and prepares the line paint. onDraw then lays out the slots from the current width and
 * padding on every redraw. Clicks pass through an internal handler that moves the cursor to the
 * end before calling any listener the caller has set.
 */
package com.garrobex.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.util.AttributeSet
import android.view.ActionMode
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.garrobex.stratuscheckin.R

class PinEditText : AppCompatEditText {
    internal lateinit var ed1: Editable
    internal var ed2: Editable? = null
    /**
     * Holds dp until init multiplies it by the screen density; a negative value would make onDraw
     * use gaps as wide as the slots.
     */
    private var mSpace = 24.0f //24 dp by default, space between the lines
    private var mNumChars = 5.0f
    private var mLineSpacing = 8.0f //8dp by default, height of the text from our lines
    private val mMaxLength = 5
    private var mClickListener: View.OnClickListener? = null
    private var mLineStroke = 4.0f //4dp by default, thickness of the lines
    private var mLinesPaint: Paint? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Scales the sizes once per view by density: at density 2 the stroke becomes 8 px, the gap 48
     * px and the text offset 16 px.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val multi = context.resources.displayMetrics.density
        mLineStroke = multi * mLineStroke

        mLinesPaint = Paint(paint)
        mLinesPaint!!.strokeWidth = mLineStroke
        mLinesPaint!!.color = resources.getColor(R.color.red)

        setBackgroundResource(0)

        mSpace = multi * mSpace //convert to pixels for our density
        mLineSpacing = multi * mLineSpacing //convert to pixels for our density
        mNumChars = mMaxLength.toFloat()

        //Keep the cursor at the end of the text
        super.setOnClickListener { view ->
            val text = getText()!!
            setSelection(text.length)
            if (mClickListener != null) {
                mClickListener!!.onClick(view)
            }
        }
    }

    /**
     * This only stores the listener. It fires from the handler installed in init.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        mClickListener = l
    }

    override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?) {
        // Every caller gets a RuntimeException, so no custom selection menu can be attached.
        throw RuntimeException("setCustomSelectionActionModeCallback() not supported.")
    }

    override fun onDraw(canvas: Canvas) {
        val availableWidth = width - paddingRight - paddingLeft
        val eachChar: Float
        if (mSpace < 0) {
            eachChar = availableWidth / (mNumChars * 2 - 1) //gaps as wide as the characters
        } else {
            // For example, with 500 px available, a 48 px gap and five slots, each slot is (500 -
            // 4*48) / 5 = 61.6 px.
            eachChar = (availableWidth - (mSpace * (mNumChars - 1))) / mNumChars
        }

        var startX = paddingLeft
        val bottom = height - paddingBottom

        //Text Width
        val text = text!!
        val textLength = text.length

        val textWidths = FloatArray(textLength)
        paint.getTextWidths(getText(), 0, textLength, textWidths)

        // Visits only the first five indices, so characters after the fifth are never painted.
        for (i in 0 until mNumChars.toInt()) {
            canvas.drawLine(startX.toFloat(), bottom.toFloat(), startX + eachChar, bottom.toFloat(), mLinesPaint!!)
            if (getText()!!.length > i) {
                val middle = startX + eachChar / 2
                if (i == 0) {
                    ed1 = text
                }
                // Centres the glyph in its slot by its measured width and lifts it mLineSpacing
                // pixels above the line.
                canvas.drawText(text, i, i + 1, middle - textWidths[i] / 2, bottom - mLineSpacing, paint)
            }
            if (mSpace < 0) {
                startX += (eachChar * 2).toInt()
            } else {
                // The step is truncated to whole pixels, so 61.6 px slots with 48 px gaps start
                // 109 px apart.
                startX += (eachChar + mSpace).toInt()
            }
        }
    }
}
