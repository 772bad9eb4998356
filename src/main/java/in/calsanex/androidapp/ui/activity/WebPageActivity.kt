/*
 * Shows one web page in the layout's WebView, with the URL taken from the intent that createIntent
 * builds, and closes at once when that URL extra is absent.
 */
package `in`.calsanex.androidapp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import app.ui.common.BaseActivity
import `in`.calsanex.androidapp.R

class WebPageActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_page)

        // Checking for the key first lets the activity finish before the WebView is looked up.
        if (!intent.hasExtra(ARG_URL)) {
            finish()
            return
        }

        val url: String? = intent?.extras?.getString(ARG_URL)
        url ?: finish()
        val webView : WebView = findViewById(R.id.web_view)
        webView.loadUrl(url)
    }

    companion object {

        /**
         * Extra key shared by createIntent and onCreate.
         */
        private const val ARG_URL = "ARG_URL"
        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, WebPageActivity::class.java)
            intent.putExtra(ARG_URL, url)
            return intent
        }
    }
}
