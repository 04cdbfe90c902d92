/*
 * Koin definition functions: each object is a (Scope, DefinitionParameters) function that builds
 * one type and takes its dependencies from the scope with get. A factory therefore works only when
 * the type it asks for is also declared in the same container. The chains run ApiService to
 * MainRepository to FeedbackViewModel, AuthClient to LoginViewModel, and the Android context to
 * FileRepository to FileViewModel. Whether an instance is shared or rebuilt is set by the
 * declaration that names these objects, not here.
 */
package app.di.modules

import app.auth.client.MainRepository
import app.auth.client.Storage
import app.auth.client.AuthClient
import app.auth.client.api.ApiService
import com.app.ui.login.LoginViewModel
import com.app.viewmodels.SettingsViewModel
import com.renlavex.ddoziks.FileViewModel
import com.viewmodel.feedback.FeedbackViewModel
import core.net.api.ApiClient
import data.repository.local.FileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin definitions named by ModuleInitializer and ModuleInitializer2; parameters are ignored. */
object ApiServiceFactory : (Scope, DefinitionParameters) -> ApiService {
    /**
     * Every invocation builds a new ApiClient(1) and returns its service.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ApiService = ApiClient(1).getService()
}

object MainRepositoryFactory : (Scope, DefinitionParameters) -> MainRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters): MainRepository =
        MainRepository(scope.get<ApiService>())
}

object StorageFactory : (Scope, DefinitionParameters) -> Storage {
    override fun invoke(scope: Scope, params: DefinitionParameters): Storage = Storage()
}

object FileRepositoryFactory : (Scope, DefinitionParameters) -> FileRepository {
    /**
     * Uses the application context that AppApplication passes to startKoin.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): FileRepository =
        FileRepository(scope.androidContext())
}

object FeedbackViewModelFactory : (Scope, DefinitionParameters) -> FeedbackViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): FeedbackViewModel =
        FeedbackViewModel(scope.get<MainRepository>())
}

object SettingsViewModelFactory : (Scope, DefinitionParameters) -> SettingsViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): SettingsViewModel = SettingsViewModel()
}

object LoginViewModelFactory : (Scope, DefinitionParameters) -> LoginViewModel {
    /**
     * None of these objects builds an AuthClient, so the container needs its own AuthClient
     * definition for this get to succeed.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): LoginViewModel =
        LoginViewModel(scope.get<AuthClient>())
}

object FileViewModelFactory : (Scope, DefinitionParameters) -> FileViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): FileViewModel =
        FileViewModel(scope.get<FileRepository>())
}
