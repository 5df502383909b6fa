package so.prelude.android.sdk

/**
 * A record with no fields: any two are equal, so a Device still equals itself after a round trip.
 */
class DeviceAndroidProperties {
    override fun equals(other: Any?) = other is DeviceAndroidProperties

    /**
     * Every instance hashes alike, matching equals, which holds for any two instances.
     */
    override fun hashCode() = javaClass.hashCode()

    override fun toString() = "DeviceAndroidProperties()"
}
