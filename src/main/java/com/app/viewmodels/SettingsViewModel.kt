package com.app.viewmodels

import com.renlavex.ddoziks.base.BaseViewModel

/**
 * The settings screen's view model, registered by app.di.modules.ModuleInitializer2.
 */
class SettingsViewModel : BaseViewModel()
