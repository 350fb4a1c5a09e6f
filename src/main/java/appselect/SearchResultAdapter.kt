/*
 * Feeds a list view with one row per app, inflated from item_app_select or reused when the list
 * hands back a scrolled-out row. For each position it shows the icon from AppIconUtils' cache and
 * the name. It also shows a switch whose state and listener follow that AppInfo. Tapping the row
 * goes to AppSelectClickListener along with the switch and this adapter. Each row's card
 * background depends on whether the row is alone, first, last or in between.
 */
package appselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.garberex.appcompat.cardlist.CardListItemBackground
import app.icons.AppIconUtils
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.couiswitch.COUISwitch
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.viewtalk.R
import com.oplus.viewtalk.beans.AppInfo
import search.header.SelectionListener

/**
 * Each row binds one AppInfo from appList by position, showing its icon, name and a switch that
 * mirrors isSelected.
 */
class SearchResultAdapter(
    private val context: Context,
    private val appList: ArrayList<AppInfo>,
    @JvmField val callback: SelectionListener?
) : BaseAdapter() {

    /**
     * The inflater comes from the constructor's context, so rows use that context's theme.
     */
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = appList.size

    /**
     * Always null, so callers must read rows from appList by position.
     */
    override fun getItem(position: Int): Any? = null

    /**
     * Ids are positions, so they don't stay stable when appList changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        var v = view
        if (v == null) {
            // Inflated without attaching, because the parent AdapterView adds the returned row
            // itself.
            v = inflater.inflate(R.layout.item_app_select, parent, false)
        }
        if (v != null) {
            val appInfo = appList[position]
            val ivIcon = v.requireViewById<COUIRoundImageView>(R.id.img_app_icon)
            val tvName = v.requireViewById<TextView>(R.id.txt_app_name)
            val switchApp = v.requireViewById<COUISwitch>(R.id.switch_app_select)
            val itemLayout = v.requireViewById<COUICardListSelectedItemLayout>(R.id.item_layout)

            // On a cache miss, displayAppIcon loads and redraws the icon on this thread, so the
            // first bind of a package is slower.
            AppIconUtils.displayAppIcon(context, appInfo.pkg, ivIcon)
            tvName.text = appInfo.appName
            // The listener is replaced on every bind, so a recycled row reports to this position's
            // AppInfo.
            switchApp.setOnCheckedChangeListener(SwitchCheckedListener(appInfo))
            // The new listener is attached before isChecked is set, so any callback from this set
            // goes to this row's AppInfo and not to the recycled row's.
            switchApp.isChecked = appInfo.isSelected
            itemLayout.setOnClickListener(AppSelectClickListener(appInfo, switchApp, this, 1))
            when{
                // The single-row case is checked first so a one-item list never takes the
                // first-row branch. With three rows, positions 0, 1 and 2 pass 1, 2 and 3.
                appList.size<=1->CardListItemBackground.set(itemLayout, 4)
                position == START_INDEX -> CardListItemBackground.set(itemLayout, 1)
                // The last row gets 3 and every row in between gets 2; with two rows, position 0
                // gets 1 and position 1 gets 3.
                position == appList.size - 1 -> CardListItemBackground.set(itemLayout, 3)
                else -> CardListItemBackground.set(itemLayout, 2)
            }
        }
        return v
    }
    companion object{
        /**
         * The position of the first row, compared with position to pick the first-row background.
         */
        const val START_INDEX=0
    }
}
