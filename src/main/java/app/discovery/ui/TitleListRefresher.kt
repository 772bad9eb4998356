/*
 * Resets the category fragment's adapter to a fresh copy of the category's titles, turns off
 * selection mode and redraws the list.
 */
package app.discovery.ui

import `in`.calsanex.androidapp.data.model.TTitle

class TitleListRefresher(val owner: CategoryTitleTask) : Runnable {
    override fun run() {
        val adapter = owner.fragment.adapter
        // A new list is used so that later removals in the adapter don't change the category's own
        // list; null titles give an empty list.
        val titles: ArrayList<TTitle> = ArrayList()
        val categoryTitles = owner.fragment.category.titles
        if (categoryTitles != null) {
            titles.addAll(categoryTitles)
        }
        adapter.titles = titles
        adapter.selectionMode.set(false)
        owner.fragment.adapter.notifyDataSetChanged()
    }
}
