/*
 * Defines a composable alert dialog that stacks caller-supplied title, content and button slots in
 * a column inside a medium-shaped Material surface, plus a preview rendering it with placeholder
 * text and empty button slots.
 */
package us.zoom.meeting.inperson.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog

@Composable
fun AlertDialog(
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
    dismissButton: @Composable () -> Unit,
    confirmButton: @Composable () -> Unit,
    onDismiss: () -> Unit,
) {
    // Back presses and outside taps call onDismiss, but the dialog stays on screen until the
    // caller stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = MaterialTheme.shapes.medium,
        ) {
            Column {
                title()
                content()
                // Dismiss is placed before confirm, so the confirm button ends the row.
                Row {
                    dismissButton()
                    confirmButton()
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ZmComposeableAlertDialogPreview() {
    AlertDialog(
        onDismiss = { },
        title = {
            Text(text = "Title")
        }, content = {
            Text(text = "Content")
        }, confirmButton = {


        }, dismissButton = {


        }

    )
}
