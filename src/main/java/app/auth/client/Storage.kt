package app.auth.client

/**
 * Registered as a Koin singleton (app.di.modules); nothing reads from it yet.
 */
class Storage
