/*
 * Shows the agreement notice as a full-screen popup, turning the two bracketed document titles in
 * its text into blue tappable links that each open WebViewActivity with its own page address.
 * Declining dismisses the popup and ends the whole process; agreeing only calls
 * onOpenClickListener, leaving dismissal to the caller.
 */
package com.galdavik.skin.ui.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.databinding.DataBindingUtil
import com.galdavik.pifu.R
import app.ui.binding.DialogUserAgreementBinding
import com.lxj.xpopup.impl.FullScreenPopupView
import com.galdavik.skin.ui.activity.WebViewActivity
import kotlin.system.exitProcess

class UserAgreementDialog(context: Context) : FullScreenPopupView(context) {

    private var binding: DialogUserAgreementBinding? = null

    var onOpenClickListener:() -> Unit = {}

    private fun onDisagreeClick(it: View) {
        dismiss()
        // exitProcess(0) ends the process with status 0 right after the dismiss request, so
        // nothing after it in this handler runs.
        exitProcess(0)
    }

    /**
     * Does not dismiss; the caller's listener decides what happens after agreement.
     */
    private fun onOpenClick(it: View) {
        onOpenClickListener.invoke()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_user_agreement

    override fun onCreate() {
        super.onCreate()

        binding = DataBindingUtil.bind(popupImplView)


        val originStr =
            "请确保你已满18岁并认真阅读${'\u300A'}用户协议${'\u300B'}和${'\u300A'}隐私政策${'\u300B'}。点击同意表示你已阅读并同意全部条款。为保障你的账号安全及内容存储，请授权我们使用设备信息、存储权限。设备信息仅用于生成设备号。"
        val startIndex = originStr.indexOf("${'\u300A'}用户协议${'\u300B'}")
        val privacyStartIndex = originStr.indexOf("${'\u300A'}隐私政策${'\u300B'}")
        // Each linked title is six characters, two corner brackets around four characters, so
        // start + 6 is the exclusive end; both markers appear literally in originStr, so indexOf
        // finds them.
        val endIndex = startIndex + 6
        val privacyEndIndex = privacyStartIndex + 6
        val themeColor = Color.parseColor("#0090FF")
        val userAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val skipToWeb = Intent(context, WebViewActivity::class.java)
                // Each span passes its page address under the webUrl extra; the two spans differ
                // only in that address.
                skipToWeb.putExtra(
                    "webUrl", "http://docs.app.example/ad/dc55c54becc0423f9acc1be1f3f0405b"
                )

                context.startActivity(skipToWeb)
            }
        }
        val privacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val skipToWeb = Intent(context, WebViewActivity::class.java)
                skipToWeb.putExtra(
                    "webUrl", "http://docs.app.example/ad/a30dc8ebfa4240049a4da2a74fc5223d"
                )

                context.startActivity(skipToWeb)
            }
        }
        val spanString = SpannableStringBuilder(originStr)
        // Three spans share each range: the clickable span for taps, a span that keeps the link
        // color but drops the underline, and a #0090FF foreground color.
        spanString.setSpan(userAgreement, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //取消下划线
        val noUnderlineSpan = object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        spanString.setSpan(noUnderlineSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        //设置样式
        spanString.setSpan(ForegroundColorSpan(themeColor), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        spanString.setSpan(privacyPolicy, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        //取消下划线
        val privacyNoUnderlineSpan = object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        spanString.setSpan(privacyNoUnderlineSpan, privacyStartIndex, privacyEndIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        //设置样式
        spanString.setSpan(ForegroundColorSpan(themeColor), privacyStartIndex, privacyEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)


        // LinkMovementMethod routes touches to the ClickableSpans; without it the titles would
        // render but not respond to taps.
        binding?.textContent?.movementMethod = LinkMovementMethod.getInstance()
        binding?.textContent?.text = spanString


        binding?.textExit?.setOnClickListener(this::onDisagreeClick)

        binding?.textConfirm?.setOnClickListener(this::onOpenClick)

    }
}
