/*
 * Handles a login reply for a ProfileLoginFragment. A successful reply with a body saves its
 * token, installs the token on the API client and asks the hosting activity to hide the fragment.
 */
package app.discovery.ui

import app.network.ApiClient
import app.prefs.LoginPrefs
import `in`.calsanex.androidapp.data.model.ULoginResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import ui.callback.FragmentTransitionCallback as FragmentHost

class LoginCallback(val fragment: ProfileLoginFragment) : Callback<ULoginResult> {
    /**
     * The failure is only logged, and the fragment gets no feedback.
     */
    override fun onFailure(call: Call<ULoginResult>, t: Throwable) {
        Timber.e("failed to signin to calsanex")
    }

    override fun onResponse(call: Call<ULoginResult>, response: Response<ULoginResult>) {
        if (response.isSuccessful) {
            response.body()?.let {
                fragment.context?.let { context ->
                    LoginPrefs.getInstance(context).prefs.edit().putString("login_token", it.token).commit()
                    ApiClient.setAuthToken(it.token)
                    (fragment.activity as FragmentHost).hideFragment(fragment)
                }
            }
        } else {
            // A non-success reply is only logged with its HTTP code.
            Timber.w("response code = ${response.raw().code()}")
        }
    }
}
