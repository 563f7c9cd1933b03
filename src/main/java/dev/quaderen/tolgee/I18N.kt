/*
 * Wraps one ContentDelivery: getTranslation reads only what is already loaded, translation loads
 * first, and contentDeliveryFormat applies String.format placeholders.
 */
package dev.quaderen.tolgee

class I18N(contentDelivery: String) {
    private val content = ContentDelivery(contentDelivery)

    fun getTranslation(key: String): String? = content[key]

    suspend fun translation(key: String): String? = content.load(networkDispatcher)[key]

    fun contentDeliveryFormat(text: String, vararg args: Any): String = text.format(*args)

    companion object
}
