package app.common.core.base.utils.alipay

/**
 * Alipay's pay answer (the map PayTask.payV2 returns): resultStatus "9000" is paid, anything else is not.
 */
class AliPayResult(rawResult: Map<String, String>?) {

    private val resultStatus: String? = rawResult?.get("resultStatus")

    fun resultStatus(): String? = resultStatus
}
