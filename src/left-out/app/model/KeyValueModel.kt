/*
 * Stores one key and one value as properties of a OneSignal Model. Reading either property before
 * it is set returns an empty string from the supplier objects below.
 */
package app.model

import com.onesignal.common.modeling.Model

class KeyValueModel : Model() {
    val key: String
        get() = getStringProperty("key", EmptyStringSupplier)

    val value: Any
        get() = getAnyProperty("value", EmptyValueSupplier)

    fun setKey(value: String) {
        setStringProperty(
            "key", value
        )
    }

    /**
     * Only the value is set with forceChange = true; setKey uses the default.
     */
    fun setValue(value: Any) {
        setAnyProperty(
            "value", value,
            forceChange = true
        )
    }

    internal object EmptyStringSupplier : () -> String {
        override fun invoke(): String {
            return ""
        }
    }

    internal object EmptyValueSupplier : () -> Any {
        override fun invoke(): Any {
            return ""
        }
    }
}
