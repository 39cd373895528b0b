/*
 * Sets up the application process at startup with Koin injection, the shared app context, LoadSir
 * page-state callbacks and Umeng pre-initialization. Ads, Bugly and full Umeng setup wait until an
 * "initSdk" event arrives on LiveEventBus. Umeng is pre-initialized in onCreate so that the later
 * init call follows it.
 */
package com.galdavik.pifu

import android.app.Application
import android.content.pm.PackageManager
import app.util.AppContext
import com.pelvonia.ad.AmJyManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galdavik.skin.custom.EmptyCallback
import com.galdavik.skin.custom.ErrorCallback
import com.galdavik.skin.custom.LoadingCallback
import com.galdavik.skin.custom.NoNetworkCallback
import com.galdavik.skin.custom.TimeoutCallback
import com.galdavik.skin.di.getAllModules
import com.kingja.loadsir.core.LoadSir
import com.tencent.bugly.Bugly
import com.umeng.analytics.AnalyticsConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@App)
            modules(getAllModules())
        }

        AppContext.init(this)
        // Registers the five page-state callbacks once, globally, before any screen builds a load
        // service.
        LoadSir.beginBuilder().addCallback(LoadingCallback()).addCallback(ErrorCallback()).addCallback(EmptyCallback())
            .addCallback(TimeoutCallback()).addCallback(NoNetworkCallback()).commit()
        preInitUmeng()
        // The observer is registered with observeForever on the application and is never removed.
        initEventBus()
    }

    /**
     * 初始化事件总线
     */
    private fun initEventBus() = LiveEventBus.get<Any>("initSdk").observeForever {
        // Nothing guards against repeats, so each "initSdk" event received runs the whole SDK
        // setup again.
        onInitSdkEvent(it)
    }

    /**
     *  收到initSdk事件后,开始初始化第三方SDK
     */
    private fun onInitSdkEvent(any: Any?) {
        //初始化广告sdk
        AmJyManager.init()
        //初始化bugly
        initBugly()
        //初始化友盟统计sdk
        initUmeng()
    }

    private fun initBugly() {
        Bugly.init(this.applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * The channel passed to preInit comes from AnalyticsConfig.getChannel and falls back to the
     * manifest value when that is null.
     */
    private fun preInitUmeng() {
        //开启友盟调试模式方便调试
        UMConfigure.setLogEnabled(true)
        //获取渠道,取不到时从Manifest中读取
        val channel = AnalyticsConfig.getChannel(this)
        //友盟预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channel ?: readChannelValue())

    }

    private fun initUmeng() {
        //初始化SDK
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY")

        // 设置页面切换为自动采集，无需在每一个页面都添加代码统计，手动埋点除外
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }

    /**
     * Returns null when the package manager, the meta-data bundle or the UMENG_CHANNEL_VALUE key
     * is missing, or when the lookup throws NameNotFoundException.
     */
    private fun readChannelValue(): String? {
        try {
            val packageManager = packageManager
                ?: return null
            val info =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val metaData = info.metaData ?: return null
            return metaData.getString("UMENG_CHANNEL_VALUE") ?: return null
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return null
    }
}
