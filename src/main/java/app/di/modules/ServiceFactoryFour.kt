/*
 * Builds the AuthClient singleton for Koin by resolving ApiService from the calling scope; the
 * definition parameters are ignored.
 */
package app.di.modules

import app.auth.client.AuthClient
import app.auth.client.api.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceFactoryFour : (Scope, DefinitionParameters) -> AuthClient {
    override fun invoke(
        scope: Scope,
        params: DefinitionParameters
    ): AuthClient {
        return AuthClient(scope.get<ApiService>())
    }
}
