package com.garrobex.stratuscheckin.timetrack

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.garrobex.stratuscheckin.R
import java.util.Locale

internal class SessionAdapter(context: Context, textViewResourceId: Int, originalList: List<AttendeeClass>) : ArrayAdapter<AttendeeClass>(context, textViewResourceId, originalList) {

    private var viewHolder: SessionAdapter.ViewHolder? = null

    internal var originalList: List<AttendeeClass> = originalList

    /**
     * Starts as the same list as originalList. Filtering replaces it with a new list, while
     * originalList stays the source for every filter pass.
     */
    internal var displayedList: List<AttendeeClass> = originalList

    /**
     * The count follows the filtered list, so getView positions index displayedList, not the list
     * handed to ArrayAdapter.
     */
    override fun getCount(): Int {
        return this.displayedList.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var row = convertView
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.class_list_item, parent, false)
            this.viewHolder = ViewHolder()
            this.viewHolder!!.className = row!!.findViewById(R.id.tvClassName)
            this.viewHolder!!.startTime = row.findViewById(R.id.tvStartTime)
            this.viewHolder!!.endTime = row.findViewById(R.id.tvEndTime)
            row.tag = viewHolder
        }
        else {
            // Recycled rows carry the ViewHolder set in their tag at creation, so each row looks
            // up its views by id only once.
            this.viewHolder = row!!.tag as SessionAdapter.ViewHolder
        }

        // Collect data from the AttendeeClass object.
        val ac = displayedList[position]
        if (ac != null)
        {
            // Prefer the time zone name, fall back to the time zone
            var szTimeZone = if (ac.timeZoneName != null && ac.timeZoneName != "NULL" && ac.timeZoneName != "")
                // The text "NULL" and the empty string count as missing. For example, startTime
                // "9:00" with timeZoneName "" and timeZone "UTC" shows "9:00(UTC)". With neither
                // set it shows "9:00".
                ac.timeZoneName else if (ac.timeZone != null && ac.timeZone != "NULL" && ac.timeZone != "")
                ac.timeZone else null

            // Put class name into class starting cell
            this.viewHolder!!.className!!.text = ac.className

            // Put starting time out at right of class row
            this.viewHolder!!.startTime!!.text = (ac.startTime!! + (if (szTimeZone == null) "" else "(" + szTimeZone + ")"))

            // Put ending time out at right of class row
            this.viewHolder!!.endTime!!.text = (ac.endTime!! + (if (szTimeZone == null) "" else "(" + szTimeZone + ")"))
        }

        return row
    }

    override fun getFilter(): Filter {
        val arrayFilter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()

                val FilteredArrList = ArrayList<AttendeeClass>()

                if (originalList == null) {
                    originalList = ArrayList(displayedList) // saves the original data in originalList
                }

                /********
                 *
                 * If constraint(CharSequence that is received) is null returns the originalList(Original) values
                 * else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 */
                if (constraint == null || constraint!!.length == 0) {

                    // set the Original result to return
                    filterResults.count = originalList.size
                    // A null or empty constraint restores the full original list.
                    filterResults.values = originalList
                } else {
                    // Both sides are lowercased with the default locale, so the prefix match
                    // ignores case. "ma" matches "Math 101" but not "Intro Math".
                    val constraint = constraint.toString().lowercase(Locale.getDefault())

                    for (i in originalList.indices)
                    {
                        // A class with a null name throws here whenever the constraint is
                        // non-empty.
                        val title = originalList[i].className!!.lowercase(Locale.getDefault()) // data
                        if (title.startsWith(constraint.toString()))
                        {
                            FilteredArrList.add(originalList[i])
                        }
                    }

                    // set the Filtered result to return
                    filterResults.count = FilteredArrList.size
                    filterResults.values = FilteredArrList
                }
                return filterResults
            }

            /**
             * Display results according to filtering,
             * filtered items exist in filterResults object.
             * @param constraint
             * @param results
             */
            override fun publishResults(constraint: CharSequence, results: FilterResults) {

                // Swap the list before notifying so getCount and getView see the new results.
                displayedList = results.values as ArrayList<AttendeeClass> //  has the filtered values
                notifyDataSetChanged()  // notifies the data with new filtered values
            }
        }
        return arrayFilter // return the result
    }

    private class ViewHolder {
        var className: TextView? = null
        var startTime: TextView? = null
        var endTime: TextView? = null
    }

}
