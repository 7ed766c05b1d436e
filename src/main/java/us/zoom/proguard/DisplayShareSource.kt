package us.zoom.proguard

/** One share source the meeting can display, named by its id. */
data class DisplayShareSource(val id: String)
