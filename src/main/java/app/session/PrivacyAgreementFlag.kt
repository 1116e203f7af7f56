/*
 * Reports the stored privacy_agreement flag when invoked as a function.
 */
package app.session

import app.util.ConfigStore

object PrivacyAgreementFlag : () -> Boolean {

    override operator fun invoke() : Boolean {
        return ConfigStore.getFlag("privacy_agreement")
    }
}
