package app.discovery.ui

import b.d.b.a.e.d.a.Closeables

class CategoryRenderTask(val action: PostRenderAction) : Runnable {
    override fun run() {
        // Rows are added in list order, after any cached-titles row.
        action.categories.forEach { category ->
            action.fragment.addCategoryFragment(category)
        }
        Closeables.show(action.fragment, FragmentAnimations.standard())
        HomeFragment.showContent(action.fragment)
    }
}
