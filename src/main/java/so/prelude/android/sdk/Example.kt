package so.prelude.android.sdk

import java.nio.ByteBuffer
import java.time.Instant

/**
 * Writes an ApplicationSdkInfo and a Device into buffers sized by allocationSize, prints the
 * bytes as hex, then reads each back and prints the decoded record.
 */
fun main() {
    val info = ApplicationSdkInfo("1.2.0", "0.9.1")
    val device = Device(
        Platform.ANDROID, Instant.parse("2026-12-01T08:30:00.250Z"), "pixel-7", null, null, null, null,
        null, null, null, "Zoë's phone", "fr_FR", listOf("fr-FR", "en-US"), null, 0.8f,
        BatteryState.CHARGING, null, null, DeviceWebProperties(), DeviceAndroidProperties(), null,
    )
    roundTrip(info, FfiConverterTypeApplicationSdkInfo)
    roundTrip(device, FfiConverterTypeDevice)
}

private fun <T> roundTrip(value: T, converter: FfiConverterRustBuffer<T>) {
    // The buffer holds exactly allocationSize bytes, so array() prints only what write emitted.
    val buf = ByteBuffer.allocate(converter.allocationSize(value).toInt())
    converter.write(value, buf)
    println(buf.array().joinToString("") { "%02x".format(it) })
    // Sets the limit to the bytes written and the position to 0, so read starts at the first byte.
    buf.flip()
    val decoded = converter.read(buf)
    println("$decoded (equal to the original: ${decoded == value})")
}
