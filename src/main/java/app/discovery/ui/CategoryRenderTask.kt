/*
 * On the main thread, adds one fragment per category, then a ViewAllSeriesFragment below them, and
 * then shows the content.
 */
package app.discovery.ui

class CategoryRenderTask(val action: PostRenderAction) : Runnable {
    override fun run() {
        action.categories.forEach { category ->
            action.fragment.addCategoryFragment(category)
        }
        action.fragment.hideFragmentWithTransition(ViewAllSeriesFragment.newInstance(), null, null)
        HomeFragment.showContent(action.fragment)
    }
}
