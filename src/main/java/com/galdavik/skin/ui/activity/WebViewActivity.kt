/*
 * Loads one page, taken from the "webUrl" intent extra, into a WebView, with a dark-font status
 * bar and a transparent navigation bar; the back image finishes the activity.
 */
package com.galdavik.skin.ui.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.galdavik.pifu.R
import com.gyf.immersionbar.ImmersionBar

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentNavigationBar()
            .init()
        // Callers must put the address under exactly this key.
        val webUrl = intent.getStringExtra("webUrl")
        findViewById<WebView>(R.id.webView).loadUrl(webUrl.toString())
        findViewById<ImageView>(R.id.imageBack).setOnClickListener {
            finish()
        }
    }
}
