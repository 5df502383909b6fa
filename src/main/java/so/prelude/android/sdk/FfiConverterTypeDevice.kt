/*
 * Converts a Device record to and from the bytes of a ByteBuffer by handing each of its 21 fields,
 * in a fixed sequence, to a converter for that field's optional type. read, allocationSize and
 * write all walk the same fields in the same order, and the encoding is simply those field
 * encodings placed one after another. Adding, removing or reordering a field therefore has to be
 * done the same way in all three methods.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * Stateless singleton with no fields of its own, so the only state it touches is the buffer passed
 * in.
 */
internal object FfiConverterTypeDevice : FfiConverterRustBuffer<Device> {
    override fun read(buf: ByteBuffer): Device {
        // The arguments are positional, so this order must match both Device's constructor
        // parameters and the write order below. Swapping two of the many adjacent String fields
        // would still compile but would silently put values in the wrong properties.
        return Device(
            FfiConverterOptionalTypePlatform.read(buf),
            FfiConverterOptionalTimestamp.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalSequenceString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalFloat.read(buf),
            FfiConverterOptionalTypeBatteryState.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalTypeDeviceWebProperties.read(buf),
            FfiConverterOptionalTypeDeviceAndroidProperties.read(buf),
            FfiConverterOptionalFloat.read(buf),
        )
    }

    /**
     * Adds up each field's encoded size, field by field, in the same order as write. The total
     * must match what write actually emits, or a buffer sized from it will not fit the encoding.
     */
    override fun allocationSize(value: Device): ULong = (FfiConverterOptionalTypePlatform.allocationSize(value.platform) +
        FfiConverterOptionalTimestamp.allocationSize(value.bootTime) +
        FfiConverterOptionalString.allocationSize(value.hostname) +
        FfiConverterOptionalString.allocationSize(value.kernelVersion) +
        FfiConverterOptionalString.allocationSize(value.osBuild) +
        FfiConverterOptionalString.allocationSize(value.osRelease) +
        FfiConverterOptionalString.allocationSize(value.osType) +
        FfiConverterOptionalString.allocationSize(value.systemName) +
        FfiConverterOptionalString.allocationSize(value.systemVersion) +
        FfiConverterOptionalString.allocationSize(value.vendorId) +
        FfiConverterOptionalString.allocationSize(value.name) +
        FfiConverterOptionalString.allocationSize(value.localeCurrent) +
        FfiConverterOptionalSequenceString.allocationSize(value.localePreferred) +
        FfiConverterOptionalString.allocationSize(value.timeZoneCurrent) +
        FfiConverterOptionalFloat.allocationSize(value.batteryLevel) +
        FfiConverterOptionalTypeBatteryState.allocationSize(value.batteryState) +
        FfiConverterOptionalString.allocationSize(value.fontsDigest) +
        FfiConverterOptionalBoolean.allocationSize(value.simulator) +
        FfiConverterOptionalTypeDeviceWebProperties.allocationSize(value.webProperties) +
        FfiConverterOptionalTypeDeviceAndroidProperties.allocationSize(value.androidProperties) +
        FfiConverterOptionalFloat.allocationSize(value.screenBrightness))

    /**
     * Each write advances the buffer's position, so this call sequence is the whole layout and
     * must mirror read exactly.
     */
    override fun write(value: Device, buf: ByteBuffer) {
        FfiConverterOptionalTypePlatform.write(value.platform, buf)
        FfiConverterOptionalTimestamp.write(value.bootTime, buf)
        FfiConverterOptionalString.write(value.hostname, buf)
        FfiConverterOptionalString.write(value.kernelVersion, buf)
        FfiConverterOptionalString.write(value.osBuild, buf)
        FfiConverterOptionalString.write(value.osRelease, buf)
        FfiConverterOptionalString.write(value.osType, buf)
        FfiConverterOptionalString.write(value.systemName, buf)
        FfiConverterOptionalString.write(value.systemVersion, buf)
        FfiConverterOptionalString.write(value.vendorId, buf)
        FfiConverterOptionalString.write(value.name, buf)
        FfiConverterOptionalString.write(value.localeCurrent, buf)
        // localePreferred is the only list-valued field, so it uses the optional string-sequence
        // converter rather than the single-string one.
        FfiConverterOptionalSequenceString.write(value.localePreferred, buf)
        FfiConverterOptionalString.write(value.timeZoneCurrent, buf)
        FfiConverterOptionalFloat.write(value.batteryLevel, buf)
        FfiConverterOptionalTypeBatteryState.write(value.batteryState, buf)
        FfiConverterOptionalString.write(value.fontsDigest, buf)
        FfiConverterOptionalBoolean.write(value.simulator, buf)
        // The nested web and Android property records are delegated to their own converters, which
        // define their inner layout.
        FfiConverterOptionalTypeDeviceWebProperties.write(value.webProperties, buf)
        FfiConverterOptionalTypeDeviceAndroidProperties.write(value.androidProperties, buf)
        // Although screenBrightness is a float like batteryLevel, it comes last, so it must stay
        // at this final position in read and allocationSize too.
        FfiConverterOptionalFloat.write(value.screenBrightness, buf)
    }
}
