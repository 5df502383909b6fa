/*
 * Checks that each converter writes exactly allocationSize bytes and reads back an equal value. It
 * also checks the big-endian layout of presence tags, byte-count lengths and sign-split
 * timestamps, and that a truncated buffer fails to read.
 */
package so.prelude.android.sdk

import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.time.Instant
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ConvertersTest {
    private val full = Device(
        Platform.WEB, Instant.parse("2026-12-01T08:30:00.123456789Z"), "host", "6.1.0", "build",
        "14", "Linux", "system", "14.1", "vendor", "Zoë", "fr_FR", listOf("fr-FR", "en-US"), "Europe/Paris",
        0.25f, BatteryState.FULL, "digest", true, DeviceWebProperties(), DeviceAndroidProperties(), 0.75f,
    )

    /** Writes into a buffer sized by allocationSize, checks that it ends exactly full, and flips it. */
    private fun <T> write(value: T, converter: FfiConverterRustBuffer<T>): ByteBuffer {
        val buf = ByteBuffer.allocate(converter.allocationSize(value).toInt())
        converter.write(value, buf)
        // An over-estimate leaves unused bytes here; an under-estimate makes write overflow the
        // buffer.
        assertFalse(buf.hasRemaining())
        // Flipping sets the limit to the bytes written and the position to 0, so read starts at
        // the first byte.
        return buf.flip()
    }

    @Test
    fun applicationSdkInfoRoundTripsWithoutDistributionId() {
        val info = ApplicationSdkInfo("1.2.0", "0.9.1")
        assertEquals(info, FfiConverterTypeApplicationSdkInfo.read(write(info, FfiConverterTypeApplicationSdkInfo)))
    }

    @Test
    fun applicationSdkInfoWritesTagsLengthsAndUtf8BytesBigEndian() {
        val bytes = write(ApplicationSdkInfo("1", null, "é"), FfiConverterTypeApplicationSdkInfo).array()
        // Tag 1, length 1 as a big-endian Int, then '1'; tag 0 for the null; tag 1, length 2 and
        // the two UTF-8 bytes of é, since lengths count bytes, not characters.
        assertArrayEquals(byteArrayOf(1, 0, 0, 0, 1, '1'.code.toByte(), 0, 1, 0, 0, 0, 2, 0xC3.toByte(), 0xA9.toByte()), bytes)
    }

    @Test
    fun deviceRoundTripsWithEveryFieldSetAndWithNone() {
        val none = Device(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
        for (device in listOf(full, none)) {
            val buf = write(device, FfiConverterTypeDevice)
            assertEquals(device, FfiConverterTypeDevice.read(buf))
            assertFalse(buf.hasRemaining())
        }
    }

    @Test
    fun bootTimeBeforeTheEpochCountsSecondsAndNanosAwayFromIt() {
        val buf = write(full.copy(bootTime = Instant.EPOCH.minusMillis(1750)), FfiConverterTypeDevice)
        // Platform fills bytes 0 to 4 with its tag and Int, and bootTime's tag is byte 5, so its
        // seconds start at byte 6 and its nanoseconds at 14. 1.75 s before the epoch is -1 and
        // 750000000.
        assertEquals(-1L, buf.getLong(6))
        assertEquals(750_000_000, buf.getInt(14))
        assertEquals(Instant.EPOCH.minusMillis(1750), FfiConverterTypeDevice.read(buf).bootTime)
    }

    @Test(expected = BufferUnderflowException::class)
    fun bufferCutShortThrows() {
        val buf = write(full, FfiConverterTypeDevice)
        // With the limit one byte short, the last value read lacks a byte and ByteBuffer throws
        // BufferUnderflowException.
        FfiConverterTypeDevice.read(buf.limit(buf.limit() - 1))
    }
}
