/*
 * Pairs each result code the wallet can return with the text the receiver puts under "msg". The
 * receiver matches the broadcast code against ResultCode and copies the message from the matching
 * companion instance.
 */
package io.welrilio.wallet.android.sdk

class NovaSdkResult(
    val code: Int,
    val message: String) {
    /**
     * Values must match the codes the wallet sends; a code not listed here gets no "msg" entry.
     */
    object ResultCode {
        const val SUCCESS = 0
        const val CANCEL = 100
        const val REQUEST_PARAM_WRONG = 101
        const val EMPTY_ACCOUNT = 200
        const val NOT_FOUND_ACCOUNT_IN_NOVA = 201
        const val NOT_FOUND_ACCOUNT_IN_CHAIN = 202
        const val UNKNOWN_CHAIN_TYPE = 203
        const val FAIL_TRANSACTION = 300
        const val FAIL_SIGNATURE = 400
        const val USER_BACK_DAPP = 500
        const val NOT_USE = 501
    }

    /**
     * Shared instances whose message becomes the "msg" value in the listener map.
     */
    companion object {
        val SUCCESS = NovaSdkResult(ResultCode.SUCCESS, "Success")
        val CANCEL = NovaSdkResult(ResultCode.CANCEL, "User pressed 'cancel' button")
        val REQUEST_PARAM_WRONG = NovaSdkResult(ResultCode.REQUEST_PARAM_WRONG, "Parameter of your request is wrong")
        val EMPTY_ACCOUNT = NovaSdkResult(ResultCode.EMPTY_ACCOUNT, "Account list empty in nova.")
        val NOT_FOUND_ACCOUNT_IN_NOVA = NovaSdkResult(ResultCode.NOT_FOUND_ACCOUNT_IN_NOVA, "Can't find account in nova.")
        val NOT_FOUND_ACCOUNT_IN_CHAIN = NovaSdkResult(ResultCode.NOT_FOUND_ACCOUNT_IN_CHAIN, "Can't find account in chain.")
        val UNKNOWN_CHAIN_TYPE = NovaSdkResult(ResultCode.UNKNOWN_CHAIN_TYPE, "Unknown chain type.")
        val FAIL_TRANSACTION = NovaSdkResult(ResultCode.FAIL_TRANSACTION, "Fail to push transaction.")
        val FAIL_SIGNATURE = NovaSdkResult(ResultCode.FAIL_SIGNATURE, "Fail signature.")
        val USER_BACK_DAPP = NovaSdkResult(ResultCode.USER_BACK_DAPP, "User back to dapp without any action")
        val NOT_USE = NovaSdkResult(ResultCode.NOT_USE, "Not use yet")
    }
}
