/*
 * Opens a saved grid file and shows it as a grid screen. The grid name from the "grid_name" intent
 * extra picks a SQLite file, whose headers for "data" size a GridMagic grid with one column per
 * header. onCreate sets up the toolbar, opens the file, builds and styles the grid, and writes the
 * headers through setupGrid. It then adds the grid view to the layout and only then calls load and
 * refresh. If the file does not open or no headers come back, a toast is shown and the activity
 * finishes; the toolbar's home arrow also finishes it.
 */
package com.garrobex.stratuscheckin

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.garrobex.grid.GridMagic

class GridViewActivity : AppCompatActivity() {

    private var m_Grid: GridMagic? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.absentfiles)

        var gridName = intent.getStringExtra("grid_name")

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back)

        val basePath = StratusApp.context.getExternalFilesDir(null)?.absolutePath
        // The path is built from the external files folder, the app folder constant and the grid
        // name, for example grid name "shifts" opens <external files>/<FOLDER_NAME>/shifts.sql.
        val helper = SQLiteHelper("$basePath/${Constants.FOLDER_NAME}/" + gridName + ".sql", false, false)

        if (helper.isOpened) {

            var headers = helper.getHeader("data")
            if (headers != null) {

                val llGrid = findViewById<LinearLayout>(R.id.LinearLayout01)!!

                intent.getStringArrayListExtra("missed_files")

                // The column count passed here is the header count, so each header from setupGrid
                // gets its own column.
                m_Grid = GridMagic(this, 1, headers.size)
                m_Grid!!.setWindow(window)
                m_Grid!!.setTextSize(30)

                m_Grid!!.view!!.setBackgroundColor(Color.rgb(220, 220, 220))
                // Headers are written and the background is set before the view is attached and
                // before load fills in rows.
                setupGrid(headers)
                m_Grid!!.setBackground()

                llGrid.addView(m_Grid!!.view)

                m_Grid!!.load(gridName)
                m_Grid!!.refresh()

            } else {
                Toast.makeText(this, "Unable to load grid", Toast.LENGTH_LONG).show()
                finish()
            }
        } else {
            Toast.makeText(this, "Unable to load grid", Toast.LENGTH_LONG).show()
            finish()
        }
    }


    /**
     * Does nothing for null headers. Otherwise it sizes the header row to the array, then sets
     * each header at its own index, so three headers fill slots 0, 1 and 2. It then prepares and
     * refreshes the grid. onCreate only calls it with non-null headers.
     */
    fun setupGrid(headers: Array<String>?) {
        StratusApp.gLogger.putt("TimeTrackGridTabFragment. setupGrid\n")

        if (headers != null) {
            //Insert header
            m_Grid!!.initHeader(headers.size)

            for (i in headers.indices) {
                m_Grid!!.setHeader(i, headers[i])
            }

            m_Grid!!.prepareHeadersInGrid()

            m_Grid!!.refresh()
        }
    }


    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows a themed dialog whose OK button has an empty handler, so tapping it only closes the
     * dialog.
     */
    private fun showAlert(strTitle: String?, strContent: String?) {
        // setup the alert builder
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(strTitle)
        builder.setMessage(strContent)
        builder.setPositiveButton("OK"
        ) { dialog, id -> }
        builder.show()
    }

    /**
     * The toolbar's up arrow reports as android.R.id.home and closes this screen; any other item
     * goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle arrow click here
        if (item.itemId == android.R.id.home) {
            finish() // close this activity and return to previous activity (if there is any)
            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
