/*
 * Handles the category-list reply for a HomeFragment. A failure, a non-success code, a null body
 * or a null result puts the fragment in its error state. A usable result clears the category
 * container and passes the list on for loading.
 */
package app.discovery.ui

import `in`.calsanex.androidapp.data.model.TCategoryListResponsePage
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoryListCallback(val fragment: HomeFragment) : Callback<TCategoryListResponsePage> {
    override fun onFailure(call: Call<TCategoryListResponsePage>?, t: Throwable?) {
        HomeFragment.showError(fragment)
    }

    override fun onResponse(call: Call<TCategoryListResponsePage>?, response: Response<TCategoryListResponsePage>?) {
        // Skips all work once the fragment has no activity, including showing the error.
        if (fragment.activity == null) {
            return
        }
        if (response != null && response.isSuccessful) {
            val body: TCategoryListResponsePage = response.body() ?: run {
                HomeFragment.showError(fragment)
                return
            }
            if (!fragment.isAdded) {
                return
            }
            HomeFragment.getCategoryContainer(fragment)?.removeAllViews()
            HomeFragment.showCategories(fragment, body.result ?: run {
                HomeFragment.showError(fragment)
                return
            })
        } else {
            HomeFragment.showError(fragment)
        }
    }
}
