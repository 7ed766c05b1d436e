package us.zoom.meeting.sharesource.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import us.zoom.proguard.DisplayShareSource
import us.zoom.proguard.DisplayShareSourceIntent

/**
 * Decides which share source the meeting displays: the one the user chose, else the one the
 * meeting shows now, as meetingShareSource reports it.
 */
class ShareSourceUseCase(private val meetingShareSource: () -> DisplayShareSource?) {

    /** Keeps the share source the user chose, or null for none. */
    class ShareSourceStore {
        var shareSource: DisplayShareSource? = null
            private set

        fun update(shareSource: DisplayShareSource?) {
            this.shareSource = shareSource
        }
    }

    internal val shareSourceStore = ShareSourceStore()

    internal fun currentShareSource(): DisplayShareSource? = shareSourceStore.shareSource ?: meetingShareSource()

    internal suspend fun handleShareSourceChange(
        collector: FlowCollector<DisplayShareSource>,
        oldShareSource: DisplayShareSource?,
        newShareSource: DisplayShareSource?
    ) {
        if (newShareSource != null && newShareSource != oldShareSource) {
            collector.emit(newShareSource)
        }
    }

    /** Runs the intent and emits the source to display when it differs from oldShareSource. */
    fun handleIntent(oldShareSource: DisplayShareSource?, intent: DisplayShareSourceIntent): Flow<DisplayShareSource> =
        flow { refreshDisplayShareSource(this, oldShareSource, intent) }
}
