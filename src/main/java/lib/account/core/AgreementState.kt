package lib.account.core

import app.common.util.SettingsStore

/** Whether the user has agreed to the user and privacy agreements; kept in the settings store. */
class AgreementState private constructor() {

    fun isAgreed(): Boolean = SettingsStore.getBoolean(KEY)

    fun setAgreed(agreed: Boolean) {
        SettingsStore.put(KEY, agreed)
    }

    companion object {
        private const val KEY = "agreement_agreed"
        /**
         * Created eagerly; the state lives in SettingsStore, so the instance itself holds nothing.
         */
        private val instance = AgreementState()

        fun getInstance(): AgreementState = instance
    }
}
