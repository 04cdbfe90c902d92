package com.app.main

import android.app.Application
import android.content.Context
import app.di.modules.ModuleInitializer
import app.di.modules.ModuleInitializer2
import com.tencent.mmkv.MMKV
import lib.util.core.AppManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class AppApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AppApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, because ToastUtils and ApiClient read instance. MMKV must be initialized
        // before anything reads from it.
        instance = this
        MMKV.initialize(this)
        registerActivityLifecycleCallbacks(AppManager.getInstance())
        // A new Application in the same process (as under tests) replaces the previous container.
        stopKoin()
        startKoin {
            androidContext(this@AppApplication)
            // Both module declarations go into one container.
            modules(listOf(module(moduleDeclaration = ModuleInitializer), module(moduleDeclaration = ModuleInitializer2)))
        }
    }

    fun context(): Context = applicationContext

    /**
     * Runs once the user has agreed to the privacy terms. The third-party SDKs (ads, statistics)
     * are replaced by stand-ins here, so there is nothing further to start.
     */
    fun initSdk() {
    }
}
