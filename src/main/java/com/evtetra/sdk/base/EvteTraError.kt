/*
 * Defines a closed hierarchy of SDK error values that can be passed through a Parcel, not thrown,
 * since the root extends only Parcelable and not Throwable. Subtypes nest in up to four levels:
 * EvteTraError, then UnexpectedException, then ApiExceptionException, then
 * UnexpectedApiExceptionException. Each variant either fixes its message in the supertype call or
 * takes it as a constructor property. Parcelize writes only constructor properties, so a fixed
 * message is rebuilt on unparceling rather than read from the Parcel.
 */
package com.evtetra.sdk.base

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
sealed class EvteTraError(
    open val message: String?
) : Parcelable {
    @Keep
    @Parcelize
    open class UnexpectedException(
        override val message: String? = ""
    ) : EvteTraError(message)

    @Keep
    @Parcelize
    data class UnknowException(
        override val message: String?
    ) : UnexpectedException(message)

    @Keep
    @Parcelize
    class ParseException : UnexpectedException("")

    @Keep
    @Parcelize
    class NotFoundProviderException : EvteTraError("No installed provider app")

    @Keep
    @Parcelize
    class ProcessCancelledByUserException : EvteTraError("Process cancelled by user")

    @Keep
    @Parcelize
    open class ApiExceptionException(
        override val message: String?
    ) : UnexpectedException(message)

    @Keep
    @Parcelize
    open class UnexpectedApiExceptionException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class NotFoundGeneralException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    class NotFoundBundleIdException : ApiExceptionException("Bundle ID not found")

    @Keep
    @Parcelize
    class NotFoundSessionIdException : UnexpectedException("Session ID not found")

    @Keep
    @Parcelize
    class NotFoundErrorCodeException : ApiExceptionException("Meta object is not null, but ErrorCode is null")

    @Keep
    @Parcelize
    class NotFoundMetaException : ApiExceptionException("Meta object is null")

    @Keep
    @Parcelize
    data class NotFoundNumberParseException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    class NotFoundNetworkConstantException : UnexpectedApiExceptionException("Meta's ErrorCode not found in constants")

    @Keep
    @Parcelize
    data class NotFoundInvalidException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class NotFoundClientDeviceIdException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class NotFoundMetaMessageException(
        val httpCode: Int
    ) : UnexpectedApiExceptionException(
        String.format("Http code is %d but Error Message not found", httpCode)
    )

    @Keep
    @Parcelize
    data class ForbiddenClientKeyNotFoundException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenSignatureMismathException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenValidationTypeException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenNumberBannedException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenNoWaitingOtpValidationException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenOtpPasswordInvalidException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenMaxTryCountException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Parcelize
    data class ForbiddenEncryptionRequiredException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenNotFoundSuccessValidationException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenExpiredValidationException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class ForbiddenApplicationNotFoundException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class InsufficientBalanceException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class LimitErrorException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class InternalServerErrorException(
        override val message: String?
    ) : ApiExceptionException(message)

    @Keep
    @Parcelize
    data class NotFoundBundleIdInServerException(
        override val message: String?
    ) : ApiExceptionException(message)
}
