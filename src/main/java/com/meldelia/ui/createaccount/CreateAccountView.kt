/*
 * Callbacks the create-account screen receives: creation and phone-check results, an e-mail to
 * fill in, validation errors, alerts, and the per-field settings with an Int country-code setting.
 */
package com.meldelia.ui.createaccount

import com.meldelia.model.MandatoryFieldSetting

interface CreateAccountView {
    fun onNewUserCreation(successMessage: String)
    fun onPhoneNumberValidation()
    fun onPhoneNoValidationSuccessfull()
    fun updateProfileEmail(email: String)
    fun onValidation(errorMessage: String)
    fun onAlert(message: String)
    fun onFieldConfig(hashMapFieldConfig: HashMap<String, MandatoryFieldSetting>, countryCodeValidation: Int)
}
