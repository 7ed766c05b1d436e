/*
 * Provides a single shared instance usable wherever a `() -> Unit` parameter is accepted.
 */
package com.belrozo.videobox.billing

internal object SelectPlanBottomSheetCallback1 : Function0<Unit> {
    override fun invoke() { /* no-op */ }
}
