package com.evtetra.sdk.core.network

import com.evtetra.sdk.base.EvteTraError
import com.evtetra.sdk.core.NetworkConstants.ErrorCode
import com.evtetra.sdk.core.model.response.BaseResponse

/**
 * Turns the "meta" block of a failed response into the matching [EvteTraError].
 */
class ErrorHandler {

    fun getError(response: BaseResponse<*>?): EvteTraError {
        val meta = response?.meta ?: return EvteTraError.NotFoundMetaException()
        val code = meta.errorCode ?: return EvteTraError.NotFoundErrorCodeException()
        val message = meta.errorMessage
            ?: return EvteTraError.NotFoundMetaMessageException(meta.httpCode ?: 0)
        return when (code) {
            ErrorCode.NOT_FOUND_GENERAL -> EvteTraError.NotFoundGeneralException(message)
            ErrorCode.NOT_FOUND_BUNDLE_ID -> EvteTraError.NotFoundBundleIdException()
            ErrorCode.NOT_FOUND_NUMBER_PARSE -> EvteTraError.NotFoundNumberParseException(message)
            ErrorCode.NOT_FOUND_INVALID -> EvteTraError.NotFoundInvalidException(message)
            ErrorCode.NOT_FOUND_CLIENT_DEVICE_ID -> EvteTraError.NotFoundClientDeviceIdException(message)
            ErrorCode.NOT_FOUND_BUNDLE_ID_IN_SERVER -> EvteTraError.NotFoundBundleIdInServerException(message)
            ErrorCode.FORBIDDEN_CLIENT_KEY_NOT_FOUND -> EvteTraError.ForbiddenClientKeyNotFoundException(message)
            ErrorCode.FORBIDDEN_SIGNATURE_MISMATCH -> EvteTraError.ForbiddenSignatureMismathException(message)
            ErrorCode.FORBIDDEN_VALIDATION_TYPE -> EvteTraError.ForbiddenValidationTypeException(message)
            ErrorCode.FORBIDDEN_NUMBER_BANNED -> EvteTraError.ForbiddenNumberBannedException(message)
            ErrorCode.FORBIDDEN_NO_WAITING_OTP_VALIDATION -> EvteTraError.ForbiddenNoWaitingOtpValidationException(message)
            ErrorCode.FORBIDDEN_OTP_PASSWORD_INVALID -> EvteTraError.ForbiddenOtpPasswordInvalidException(message)
            ErrorCode.FORBIDDEN_MAX_TRY_COUNT -> EvteTraError.ForbiddenMaxTryCountException(message)
            ErrorCode.FORBIDDEN_ENCRYPTION_REQUIRED -> EvteTraError.ForbiddenEncryptionRequiredException(message)
            ErrorCode.FORBIDDEN_NOT_FOUND_SUCCESS_VALIDATION -> EvteTraError.ForbiddenNotFoundSuccessValidationException(message)
            ErrorCode.FORBIDDEN_EXPIRED_VALIDATION -> EvteTraError.ForbiddenExpiredValidationException(message)
            ErrorCode.FORBIDDEN_APPLICATION_NOT_FOUND -> EvteTraError.ForbiddenApplicationNotFoundException(message)
            ErrorCode.INSUFFICIENT_BALANCE -> EvteTraError.InsufficientBalanceException(message)
            ErrorCode.LIMIT_ERROR -> EvteTraError.LimitErrorException(message)
            ErrorCode.INTERNAL_SERVER_ERROR -> EvteTraError.InternalServerErrorException(message)
            else -> EvteTraError.NotFoundNetworkConstantException()
        }
    }
}
