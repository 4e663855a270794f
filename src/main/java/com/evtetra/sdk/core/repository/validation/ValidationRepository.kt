package com.evtetra.sdk.core.repository.validation

import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.model.response.check.CheckValidationResponse
import com.evtetra.sdk.core.model.response.start.StartResponse
import com.evtetra.sdk.core.network.Resource

/**
 * Starts verifications through messaging apps and asks the service about a verification's state.
 * An abstract class rather than an interface, so the saved reference can be read both as
 * getSavedRefId() and as the savedRefId property.
 */
internal abstract class ValidationRepository {

    /** Reference of the last started verification, or null. */
    abstract fun getSavedRefId(): String?

    val savedRefId: String?
        @JvmName("savedRefIdValue") get() = getSavedRefId()

    /** Forgets the saved reference once its verification has ended. */
    abstract fun clearSavedRefId()

    abstract suspend fun checkValidation(refId: String): Resource<CheckValidationResponse>

    abstract suspend fun startValidation(validationMethod: ValidationMethod): Resource<StartResponse>
}
