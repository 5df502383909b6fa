/*
 * Groups nullable device attributes, from platform, boot time and OS details to locale, battery,
 * fonts digest and screen brightness, with web and Android property objects nested inside.
 */
package so.prelude.android.sdk

import java.time.Instant

/**
 * Every field is nullable but has no default, so each one must be passed, as null where unknown.
 */
data class Device (
    val `platform`: Platform?
    , val `bootTime`: Instant?
    , val `hostname`: kotlin.String?
    , val `kernelVersion`: kotlin.String?
    , val `osBuild`: kotlin.String?
    , val `osRelease`: kotlin.String?
    , val `osType`: kotlin.String?
    , val `systemName`: kotlin.String?
    , val `systemVersion`: kotlin.String?
    , val `vendorId`: kotlin.String?
    , val `name`: kotlin.String?
    , val `localeCurrent`: kotlin.String?
    , val `localePreferred`: List<kotlin.String>?
    , val `timeZoneCurrent`: kotlin.String?
    , val `batteryLevel`: kotlin.Float?
    , val `batteryState`: BatteryState?
    , val `fontsDigest`: kotlin.String?
    , val `simulator`: kotlin.Boolean?
    , val `webProperties`: DeviceWebProperties?
    , val `androidProperties`: DeviceAndroidProperties?
    , val `screenBrightness`: kotlin.Float?
) {
    companion object
}
