package so.prelude.android.sdk

/**
 * The platforms a Device can report; Device names each through its properties.
 */
enum class Platform {
    /**
     * Written as 1 for ANDROID and 2 for WEB, so declaration order fixes the bytes.
     */
    ANDROID,
    WEB,
}
