/*
 * Holds optional SDK and core version strings, plus a distribution id that defaults to null.
 */
package so.prelude.android.sdk

data class ApplicationSdkInfo (
    val `sdkVersion`: kotlin.String?
    , val `coreVersion`: kotlin.String?
    , val `sdkDistributionId`: kotlin.String? = null
) {
    companion object
}
