/*
 * Compose UI test for AlertDialog. It fills the title, content, dismiss and confirm slots with
 * text and checks that all are displayed. It checks that the dismiss button is laid out before the
 * confirm button. It also checks that a back gesture, sent through a supplied navigation
 * dispatcher, calls onDismiss exactly once.
 */
package us.zoom.meeting.inperson.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigationevent.DirectNavigationEventInput
import androidx.navigationevent.NavigationEventDispatcher
import androidx.navigationevent.NavigationEventDispatcherOwner
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class AlertDialogTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun showsSlotsWithDismissBeforeConfirmAndBackCallsOnDismiss() {
        val back = DirectNavigationEventInput()
        // A DirectNavigationEventInput added to this dispatcher lets the test send back events
        // without an Activity.
        val owner = object : NavigationEventDispatcherOwner {
            override val navigationEventDispatcher = NavigationEventDispatcher().apply { addInput(back) }
        }
        var dismissed = 0
        rule.setContent {
            CompositionLocalProvider(LocalNavigationEventDispatcherOwner provides owner) {
                AlertDialog(
                    title = { Text("Leave meeting?") },
                    content = { Text("Others stay in the meeting.") },
                    dismissButton = { Text("Cancel") },
                    confirmButton = { Text("Leave") },
                    onDismiss = { dismissed++ },
                )
            }
        }

        rule.onNodeWithText("Leave meeting?").assertIsDisplayed()
        rule.onNodeWithText("Others stay in the meeting.").assertIsDisplayed()
        val dismissBounds = rule.onNodeWithText("Cancel").getUnclippedBoundsInRoot()
        val confirmBounds = rule.onNodeWithText("Leave").getUnclippedBoundsInRoot()
        // Cancel ends at or before where Leave starts, so dismiss sits to the left of confirm.
        assertTrue(dismissBounds.right <= confirmBounds.left)

        // Completing the back gesture goes through the dispatcher to the dialog, which must call
        // onDismiss.
        rule.runOnIdle { back.backCompleted() }
        rule.runOnIdle { assertEquals(1, dismissed) }
        // The dialog stays shown because onDismiss here only counts; hiding it is left to the
        // caller.
        rule.onNodeWithText("Leave meeting?").assertIsDisplayed()
    }
}
