/*
 * Declares the Koin dependency graph: view models, a single network service, and shared
 * repositories. Each get() is filled by Koin at creation time from whatever definition in the
 * loaded modules matches the requested constructor parameter type. If no definition matches,
 * resolution fails at that point. The modules are gathered into one list for registration at
 * startup.
 */
package com.galdavik.skin.di

import app.network.SkinApiService
import com.galdavik.skin.http.RetrofitClient
import com.galdavik.skin.model.repository.ClockInRepository
import com.galdavik.skin.model.repository.GoodsRepository
import com.galdavik.skin.model.repository.LuckDrawRepository
import com.galdavik.skin.model.repository.UserRepository
import com.galdavik.skin.ui.vm.BackpackCardVM
import com.galdavik.skin.ui.vm.ClockInVM
import com.galdavik.skin.ui.vm.DataStoreVM
import com.galdavik.skin.ui.vm.GameSkinVM
import com.galdavik.skin.ui.vm.GoodsVM
import com.galdavik.skin.ui.vm.HomeGoodsVM
import com.galdavik.skin.ui.vm.HomeLuckDrawVM
import com.galdavik.skin.ui.vm.HomeMyVM
import com.galdavik.skin.ui.vm.MyBackpackVM
import com.galdavik.skin.ui.vm.SoundViewModel
import skin.viewmodel.BackpackViewModel
import skin.viewmodel.ClockInViewModel
import skin.viewmodel.ExchangeViewModel
import skin.viewmodel.GameSkinViewModel
import skin.viewmodel.SetUpViewModel
import skin.viewmodel.ShopViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * ViewModel模块
 */
val viewModelModule = module {
    // viewModel definitions produce view models tied to the requesting Android owner's lifecycle,
    // rather than one app-wide instance.
    viewModel { SetUpViewModel(get()) }
    viewModel { DataStoreVM(get()) }
    viewModel { GameSkinVM(get(),get(),get()) }
    viewModel { BackpackViewModel(get()) }
    viewModel { HomeGoodsVM(get(),get()) }
    viewModel { GoodsVM(get(),get()) }
    viewModel { ShopViewModel(get()) }
    viewModel { HomeLuckDrawVM(get(),get()) }
    viewModel { ClockInVM(get(),get()) }
    viewModel { HomeMyVM(get(), get()) }
    viewModel { BackpackCardVM(get(),get()) }
    viewModel { MyBackpackVM(get()) }

    viewModel { ExchangeViewModel(get()) }

    viewModel { ClockInViewModel(get()) }

    viewModel { SoundViewModel(get()) }

    viewModel { GameSkinViewModel(get()) }
}

/**
 * 网络接口模块
 */
val apiServiceModule = module {
    // The base URL comes from the skin.api.url system property. When that property is unset, the
    // fixed default URL is used.
    single { RetrofitClient.getService(SkinApiService::class.java, System.getProperty("skin.api.url", "http://api.example/")) }
}

/**
 * 数据仓库模块
 */
val repositoryModule = module {
    // single makes each repository one shared instance per Koin container, created on first
    // request.
    single { GoodsRepository(get()) }
    single { UserRepository(get()) }
    single { LuckDrawRepository(get()) }
    single { ClockInRepository(get()) }
}

/**
 * This module holds no definitions, so loading it adds nothing to the graph.
 */
val redEnvelopeModule = module {
}

val appModule: List<Module> = listOf(viewModelModule, apiServiceModule, repositoryModule, redEnvelopeModule)

/**
 * Returns the same list as appModule, so a caller passing it to Koin registers all four modules.
 */
fun getAllModules(): List<Module> = appModule
