/*
 * Converts ApplicationSdkInfo to and from a byte buffer by passing each of its three optional
 * strings to FfiConverterOptionalString. allocationSize adds up the three per-field sizes.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeApplicationSdkInfo: FfiConverterRustBuffer<ApplicationSdkInfo> {
    override fun read(buf: ByteBuffer): ApplicationSdkInfo {
        // The arguments consume the buffer in constructor order, so reordering them would swap
        // fields relative to write.
        return ApplicationSdkInfo(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ApplicationSdkInfo) = (
            FfiConverterOptionalString.allocationSize(value.`sdkVersion`)
                    + FfiConverterOptionalString.allocationSize(value.`coreVersion`)
                    + FfiConverterOptionalString.allocationSize(value.`sdkDistributionId`)
            )

    /**
     * These writes must stay in the same order as the reads in read, or values decode into the
     * wrong fields.
     */
    override fun write(value: ApplicationSdkInfo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`sdkVersion`, buf)
        FfiConverterOptionalString.write(value.`coreVersion`, buf)
        FfiConverterOptionalString.write(value.`sdkDistributionId`, buf)
    }
}
