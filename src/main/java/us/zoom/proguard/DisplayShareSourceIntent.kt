package us.zoom.proguard

/**
 * Closed set of four share-source intents; only Select carries data, the source that was picked.
 */
sealed class DisplayShareSourceIntent {
    data object Refresh : DisplayShareSourceIntent()
    data object Sync : DisplayShareSourceIntent()
    data class Select(val shareSource: DisplayShareSource) : DisplayShareSourceIntent()
    data object Clear : DisplayShareSourceIntent()
}
