package app.discovery.ui

import `in`.calsanex.androidapp.data.model.TCategory

class PostRenderAction(val fragment: HomeFragment, val categories: List<TCategory>) : () -> Boolean? {
    override fun invoke(): Boolean? {
        // Returns null when there is no main handler; nothing renders then.
        return fragment.async?.mainHandler()?.post(CategoryRenderTask(this))
    }
}
