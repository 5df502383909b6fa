package so.prelude.android.sdk

import java.nio.ByteBuffer
import java.time.Duration
import java.time.Instant
import kotlin.math.absoluteValue

/**
 * Writes a value into a byte buffer in the layout the native core reads, and reads it back.
 * allocationSize must equal the number of bytes write emits.
 */
public interface FfiConverterRustBuffer<KotlinType> {
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)
}

/**
 * One byte, 0 when the value is absent and nothing follows, 1 when it is present and follows.
 */
internal open class FfiConverterOptional<T : Any>(private val inner: FfiConverterRustBuffer<T>) : FfiConverterRustBuffer<T?> {
    /**
     * Any nonzero tag counts as present.
     */
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else inner.read(buf)

    override fun allocationSize(value: T?): ULong = 1UL + (value?.let { inner.allocationSize(it) } ?: 0UL)

    override fun write(value: T?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            inner.write(value, buf)
        }
    }
}

/**
 * An enum is its 1-based position in the declaration, as a 4-byte Int.
 */
internal open class FfiConverterEnum<T : Enum<T>>(private val values: List<T>) : FfiConverterRustBuffer<T> {
    /**
     * A position of 0 or past the last entry throws, since List indexing is bounds-checked.
     */
    override fun read(buf: ByteBuffer): T = values[buf.getInt() - 1]

    override fun allocationSize(value: T): ULong = 4UL

    override fun write(value: T, buf: ByteBuffer) {
        // The first entry is written as 1, the second as 2.
        buf.putInt(value.ordinal + 1)
    }
}

/**
 * A record with no fields takes no bytes.
 */
internal open class FfiConverterEmptyRecord<T>(private val create: () -> T) : FfiConverterRustBuffer<T> {
    /**
     * Each read builds a fresh instance; it still equals the written one because fieldless records
     * compare equal.
     */
    override fun read(buf: ByteBuffer): T = create()

    override fun allocationSize(value: T): ULong = 0UL

    override fun write(value: T, buf: ByteBuffer) {}
}

/**
 * The UTF-8 byte count as a 4-byte Int, then those bytes; the count is of bytes, not characters.
 */
internal object FfiConverterString : FfiConverterRustBuffer<kotlin.String> {
    override fun read(buf: ByteBuffer): kotlin.String {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes.toString(Charsets.UTF_8)
    }

    /**
     * "é" is two UTF-8 bytes, so it takes 4 + 2 = 6.
     */
    override fun allocationSize(value: kotlin.String): ULong = 4UL + value.toByteArray(Charsets.UTF_8).size.toULong()

    override fun write(value: kotlin.String, buf: ByteBuffer) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        buf.putInt(bytes.size)
        buf.put(bytes)
    }
}

internal object FfiConverterSequenceString : FfiConverterRustBuffer<List<kotlin.String>> {
    /**
     * The leading Int counts strings, not bytes; a negative count throws from List.
     */
    override fun read(buf: ByteBuffer): List<kotlin.String> = List(buf.getInt()) { FfiConverterString.read(buf) }

    override fun allocationSize(value: List<kotlin.String>): ULong = 4UL + value.sumOf { FfiConverterString.allocationSize(it) }

    override fun write(value: List<kotlin.String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { FfiConverterString.write(it, buf) }
    }
}

/**
 * Whole seconds from the epoch as an 8-byte Long, then nanoseconds as a 4-byte Int. Before the
 * epoch the seconds are negative and the nanoseconds count away from the epoch too, so 1.75 s
 * before it is -1 and 750000000, not Instant's own -2 and 250000000.
 */
internal object FfiConverterTimestamp : FfiConverterRustBuffer<Instant> {
    override fun read(buf: ByteBuffer): Instant {
        val seconds = buf.getLong()
        // Both parts measure distance from the epoch, so -1 and 750000000 give 1.75 s, then
        // subtracted.
        val offset = Duration.ofSeconds(seconds.absoluteValue, buf.getInt().toLong())
        return if (seconds < 0) Instant.EPOCH.minus(offset) else Instant.EPOCH.plus(offset)
    }

    /**
     * 8 bytes of seconds plus 4 of nanoseconds.
     */
    override fun allocationSize(value: Instant): ULong = 12UL

    override fun write(value: Instant, buf: ByteBuffer) {
        val offset = Duration.between(Instant.EPOCH, value)
        // A Duration of -1.75 s holds -2 s and 250000000 ns; its absolute value holds 1 s and
        // 750000000 ns.
        val magnitude = offset.abs()
        // The sign travels only on the seconds; the nanoseconds stay non-negative.
        buf.putLong(if (offset.isNegative) -magnitude.seconds else magnitude.seconds)
        buf.putInt(magnitude.nano)
    }
}

internal object FfiConverterFloat : FfiConverterRustBuffer<kotlin.Float> {
    override fun read(buf: ByteBuffer): kotlin.Float = buf.getFloat()

    /**
     * The Float's IEEE 754 bits, in the buffer's byte order.
     */
    override fun allocationSize(value: kotlin.Float): ULong = 4UL

    override fun write(value: kotlin.Float, buf: ByteBuffer) {
        buf.putFloat(value)
    }
}

internal object FfiConverterBoolean : FfiConverterRustBuffer<kotlin.Boolean> {
    /**
     * Any nonzero byte reads as true.
     */
    override fun read(buf: ByteBuffer): kotlin.Boolean = buf.get().toInt() != 0

    override fun allocationSize(value: kotlin.Boolean): ULong = 1UL

    override fun write(value: kotlin.Boolean, buf: ByteBuffer) {
        buf.put(if (value) 1 else 0)
    }
}

/**
 * Platform.entries order fixes the numbers: ANDROID is 1, WEB is 2.
 */
internal object FfiConverterTypePlatform : FfiConverterEnum<Platform>(Platform.entries)

internal object FfiConverterTypeBatteryState : FfiConverterEnum<BatteryState>(BatteryState.entries)

internal object FfiConverterTypeDeviceWebProperties : FfiConverterEmptyRecord<DeviceWebProperties>(::DeviceWebProperties)

internal object FfiConverterTypeDeviceAndroidProperties : FfiConverterEmptyRecord<DeviceAndroidProperties>(::DeviceAndroidProperties)

internal object FfiConverterOptionalString : FfiConverterOptional<kotlin.String>(FfiConverterString)

internal object FfiConverterOptionalSequenceString : FfiConverterOptional<List<kotlin.String>>(FfiConverterSequenceString)

internal object FfiConverterOptionalTimestamp : FfiConverterOptional<Instant>(FfiConverterTimestamp)

internal object FfiConverterOptionalFloat : FfiConverterOptional<kotlin.Float>(FfiConverterFloat)

internal object FfiConverterOptionalBoolean : FfiConverterOptional<kotlin.Boolean>(FfiConverterBoolean)

internal object FfiConverterOptionalTypePlatform : FfiConverterOptional<Platform>(FfiConverterTypePlatform)

internal object FfiConverterOptionalTypeBatteryState : FfiConverterOptional<BatteryState>(FfiConverterTypeBatteryState)

internal object FfiConverterOptionalTypeDeviceWebProperties : FfiConverterOptional<DeviceWebProperties>(FfiConverterTypeDeviceWebProperties)

internal object FfiConverterOptionalTypeDeviceAndroidProperties : FfiConverterOptional<DeviceAndroidProperties>(FfiConverterTypeDeviceAndroidProperties)
