/*
 * Declares a singleton `Function0<Unit>` whose calls leave no state and return Unit.
 */
package com.belrozo.videobox.billing

internal object SelectPlanBottomSheetDarkCallback3 : Function0<Unit> {
    override fun invoke() { /* no-op */ }
}
