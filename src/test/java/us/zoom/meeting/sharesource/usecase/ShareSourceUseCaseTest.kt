/*
 * Collects each handleIntent flow into a list to check which source an intent emits. meetingShows
 * plays the meeting's current source. JUnit makes a fresh instance per test, so one use case and
 * its store last through a single test.
 */
package us.zoom.meeting.sharesource.usecase

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import us.zoom.proguard.DisplayShareSource
import us.zoom.proguard.DisplayShareSourceIntent

@RunWith(RobolectricTestRunner::class)
class ShareSourceUseCaseTest {
    private val screen = DisplayShareSource("screen")
    private val whiteboard = DisplayShareSource("whiteboard")
    private var meetingShows: DisplayShareSource? = screen
    private val useCase = ShareSourceUseCase { meetingShows }

    private fun run(old: DisplayShareSource?, intent: DisplayShareSourceIntent) =
        runBlocking { useCase.handleIntent(old, intent).toList() }

    @Test
    fun eachIntentEmitsTheSourceToDisplay() {
        // Refresh with no previous source emits the meeting's screen.
        assertEquals(listOf(screen), run(null, DisplayShareSourceIntent.Refresh))
        assertEquals(listOf(whiteboard), run(screen, DisplayShareSourceIntent.Select(whiteboard)))
        // Sync emits the whiteboard stored by the earlier Select, which takes precedence over the
        // meeting's screen.
        assertEquals(listOf(whiteboard), run(null, DisplayShareSourceIntent.Sync))
        // Clear empties the store, so the meeting's screen is shown again.
        assertEquals(listOf(screen), run(whiteboard, DisplayShareSourceIntent.Clear))
    }

    @Test
    fun nothingIsEmittedWhenTheSourceDidNotChangeOrThereIsNone() {
        // Old and new are both screen, and handleShareSourceChange emits only a non-null source
        // that differs from the old one.
        assertEquals(emptyList<DisplayShareSource>(), run(screen, DisplayShareSourceIntent.Sync))
        assertEquals(emptyList<DisplayShareSource>(), run(screen, DisplayShareSourceIntent.Select(screen)))
        meetingShows = null
        // After Clear, with the meeting showing nothing, the result is null, so nothing is
        // emitted.
        assertEquals(emptyList<DisplayShareSource>(), run(screen, DisplayShareSourceIntent.Clear))
    }
}
