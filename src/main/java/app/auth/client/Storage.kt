package app.auth.client

/**
 * The sign-in storage, a Koin singleton (app.di.modules).
 */
class Storage
