package io.welrilio.wallet.android.sdk.exception

/**
 * Exception thrown when the value inputted into a parameterized object is incorrect (ex: invalid key, arguments incorrect)
 *
 * @constructor Exception is initialized with the given [errorMsg]
 */
class NovaInputValueException(errorMsg: String) : Exception(){

    private var errorMessage = ""

    init {
        // Message is fixed at construction; an empty errorMsg adds no trailing newline, so only
        // the class name and generic text remain.
        errorMessage = "${NovaInputValueException::class.java.simpleName} - " +
                "Invalid value entered." +
                if (errorMsg.isNotEmpty()) "\n$errorMsg" else ""
    }

    override val message: String
        get() = errorMessage

}
