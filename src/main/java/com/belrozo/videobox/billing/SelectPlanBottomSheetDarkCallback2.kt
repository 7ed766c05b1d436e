/*
 * Supplies one stateless `() -> Unit` object; every reference shares this same instance.
 */
package com.belrozo.videobox.billing

internal object SelectPlanBottomSheetDarkCallback2 : Function0<Unit> {
    override fun invoke() { /* no-op */ }
}
