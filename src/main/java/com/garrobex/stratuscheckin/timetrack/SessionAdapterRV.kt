/*
 * Binds a list of sessions to RecyclerView rows and filters that list by the start of each session
 * name. The items field holds the rows currently shown. The originalList field holds the full
 * list, and filtering always reads from originalList and writes into items. A row tap reports the
 * bound position to the listener, and the caller can resolve that position through getItem, which
 * reads from the filtered list.
 */
package com.garrobex.stratuscheckin.timetrack

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrobex.stratuscheckin.R
import java.util.Random

class SessionAdapterRV (
    private val mContext: Context,
    mSessionData: List<AttendeeClass>,
    private val mListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Full unfiltered list; each filter pass reads from it, so narrowing the list never loses
     * entries.
     */
    internal var originalList: List<AttendeeClass>? = mSessionData
    /**
     * Rows currently displayed; the filter replaces this list, while getItemCount,
     * onBindViewHolder and getItem all read it.
     */
    var items: List<AttendeeClass> = mSessionData
        internal set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_session_item, parent, false)
        return SessionViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderHIT = holder as SessionViewHolder
        // For a name such as "Keynote" the icon gets "Ke", a one-letter name is shown whole, and
        // an empty name sets no icon text.
        val ac = items[position]
        // The icon shows the first two letters of the session name
        if (ac.className!!.length >= 2)
            holderHIT.tvIcon.text = ac.className!!.substring(0,2)
        else if (ac.className!!.length == 1)
            holderHIT.tvIcon.text = ac.className
        holderHIT.tvSessionName.text = ac.className
        holderHIT.tvStartTime.text = ac.startTime
        holderHIT.tvEndTime.text = ac.endTime
        // A new random opaque colour is drawn on every bind, so a row can change colour when it is
        // rebound.
        val rand = Random()
        val argb = Color.argb(255, rand.nextInt(256),
                rand.nextInt(256), rand.nextInt(256))

        (holderHIT.tvIcon.background as GradientDrawable).setColor(argb)
        holder.itemView.setOnClickListener {
            // The captured position indexes the filtered items list, so listeners should look it
            // up through getItem.
            mListener.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvSessionName: TextView
        var tvIcon: TextView
        var tvStartTime: TextView
        var tvEndTime: TextView
        init {
            tvIcon = itemView.findViewById(R.id.tvIcon)!!
            tvSessionName = itemView.findViewById(R.id.tvSessionName)!!
            tvStartTime = itemView.findViewById(R.id.tvStartTime)!!
            tvEndTime = itemView.findViewById(R.id.tvEndTime)!!
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Runs on the UI thread after performFiltering, then redraws every row from the
                // new list.
                items = results.values as ArrayList<AttendeeClass>
                notifyDataSetChanged()
            }

            /**
             * Works from originalList, so each new constraint starts from the full list rather
             * than the previous result.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val filteredArrayNames = ArrayList<AttendeeClass>()
                if (originalList == null) originalList = ArrayList(items)
                // An empty or null constraint restores the whole original list.
                if (constraint == null || constraint.length == 0) {
                    results.count = originalList!!.size
                    results.values = originalList
                } else {
                    // Matching ignores case and is prefix only: "key" matches "Keynote" but not
                    // "Monkey".
                    val filterPattern = constraint.toString().toLowerCase()
                    for (i in originalList!!.indices) {
                        if (originalList!![i].className!!.toLowerCase()
                                        .startsWith(filterPattern))
                            filteredArrayNames.add(originalList!![i])
                    }
                    results.count = filteredArrayNames.size
                    results.values = filteredArrayNames
                }
                return results
            }
        }
    }

    fun getItem(pos:Int) : AttendeeClass {
        return items[pos]
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
