/*
 * Declares five types in a Koin module as singletons, each built by a factory object that Koin
 * calls with the resolving scope and parameters. Invoking ModuleInitializer with a module runs the
 * registration. Each block binds a BeanDefinition keyed by the target class to its factory and
 * Kind.Single, then declares it.
 */
package app.di.modules

import app.auth.client.AuthClient
import app.auth.client.MainRepository
import app.auth.client.Storage
import app.auth.client.api.ApiService
import data.repository.local.FileRepository
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

object ModuleInitializer : (Module) -> Unit {
    override fun invoke(p1: Module) {
        registerServices(p1)
    }

    // Registers each component as a singleton definition in the module.
    private fun registerServices(p1: Module) {
        val item0 = ApiServiceFactory
        // Options(false, false) turns off both eager creation at start and overriding of an
        // existing definition for the same type.
        val op0 = Options(false, false)
        val kind0 = Kind.Single
        val def0 = BeanDefinition<ApiService>(null, null, ApiService::class)
        def0.definition = item0
        def0.kind = kind0
        p1.declareDefinition(def0, op0)
        // AuthClient's factory resolves ApiService from the scope, so the ApiService definition
        // above must remain registered in a loaded module.
        val item1 = ServiceFactoryFour
        val op1 = Options(false, false)
        val kind1 = Kind.Single
        val def1 = BeanDefinition<AuthClient>(null, null, AuthClient::class)
        def1.definition = item1
        def1.kind = kind1
        p1.declareDefinition(def1, op1)
        val item2 = MainRepositoryFactory
        val op2 = Options(false, false)
        val kind2 = Kind.Single
        val def2 = BeanDefinition<MainRepository>(null, null, MainRepository::class)
        def2.definition = item2
        def2.kind = kind2
        p1.declareDefinition(def2, op2)
        val item3 = StorageFactory
        val op3 = Options(false, false)
        val kind3 = Kind.Single
        val def3 = BeanDefinition<Storage>(null, null, Storage::class)
        def3.definition = item3
        def3.kind = kind3
        p1.declareDefinition(def3, op3)
        val item4 = FileRepositoryFactory
        val op4 = Options(false, false)
        val kind4 = Kind.Single
        val def4 = BeanDefinition<FileRepository>(null, null, FileRepository::class)
        def4.definition = item4
        def4.kind = kind4
        p1.declareDefinition(def4, op4)
    }
}
