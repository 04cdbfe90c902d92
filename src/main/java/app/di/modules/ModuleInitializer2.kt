package app.di.modules

import com.renlavex.ddoziks.FileViewModel
import com.viewmodel.feedback.FeedbackViewModel
import com.app.viewmodels.SettingsViewModel
import com.app.ui.login.LoginViewModel
import kotlin.jvm.internal.Lambda
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Module body that registers the view models as factory definitions.
 */
object ModuleInitializer2 : Lambda<Unit>(1), (Module) -> Unit {

    /**
     * Adds one definition per view model type to the module it is given; the objects passed as
     * definition build each instance when Koin resolves that type.
     */
    override fun invoke(module: Module) {
        // The type argument is the key Koin looks up, so each factory must return that exact type.
        module.viewModel<FeedbackViewModel>(definition = FeedbackViewModelFactory)

        module.viewModel<FileViewModel>(definition = FileViewModelFactory)

        module.viewModel<SettingsViewModel>(definition = SettingsViewModelFactory)

        module.viewModel<LoginViewModel>(definition = LoginViewModelFactory)
    }
}
