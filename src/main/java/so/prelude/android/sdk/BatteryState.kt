/*
 * Battery state of a device, encoded by 1-based position: UNKNOWN is 1, FULL is 4.
 */
package so.prelude.android.sdk

enum class BatteryState {
    UNKNOWN,
    UNPLUGGED,
    CHARGING,
    FULL,
}
