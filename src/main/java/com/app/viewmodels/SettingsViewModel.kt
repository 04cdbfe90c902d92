package com.app.viewmodels

import com.renlavex.ddoziks.base.BaseViewModel

/**
 * A view model for the settings, registered by app.di.modules.ModuleInitializer2.
 */
class SettingsViewModel : BaseViewModel()
