package us.zoom.meeting.sharesource.usecase

import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.DisplayShareSource
import us.zoom.proguard.DisplayShareSourceIntent
import us.zoom.proguard.Logger

// Resolves the new display share source for the intent and hands it on together with the old one.
internal suspend fun ShareSourceUseCase.refreshDisplayShareSource(
    collector: FlowCollector<DisplayShareSource>,
    oldDisPlayShareSource: DisplayShareSource?,
    intent: DisplayShareSourceIntent
) {
    Logger.e(
        "ShareSourceUseCase",
        "[handleRefreshDisplayShareSourceIntent] oldDisPlayShareSource:" + oldDisPlayShareSource + ", intent:" + intent
    )
    // Refresh and Sync are handled alike. An intent of any other type matches no branch and hands
    // nothing to the collector.
    if (intent is DisplayShareSourceIntent.Refresh || intent is DisplayShareSourceIntent.Sync) {
        handleShareSourceChange(collector, oldDisPlayShareSource, currentShareSource())
    } else if (intent is DisplayShareSourceIntent.Select) {
        // Remember the chosen source before switching to it.
        shareSourceStore.update(intent.shareSource)
        // Passes the selected source directly rather than reading it back through
        // currentShareSource().
        handleShareSourceChange(collector, oldDisPlayShareSource, intent.shareSource)
    } else if (intent is DisplayShareSourceIntent.Clear) {
        // Drop the chosen source and fall back to the current one.
        shareSourceStore.update(null)
        // currentShareSource() is read only after the store has been cleared.
        handleShareSourceChange(collector, oldDisPlayShareSource, currentShareSource())
    }
}
