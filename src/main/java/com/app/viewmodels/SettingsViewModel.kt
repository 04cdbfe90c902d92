package com.app.viewmodels

import com.renlavex.ddoziks.base.BaseViewModel

/**
 * Registered by app.di.modules.ModuleInitializer2; no screen of the app obtains it.
 */
class SettingsViewModel : BaseViewModel()
