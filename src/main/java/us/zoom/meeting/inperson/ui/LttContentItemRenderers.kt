/*
 * Compose renderers for the three LttContentItem kinds. Text items show their string, header items
 * show their title in the theme's titleMedium style, and image items draw their bitmap.
 */
package us.zoom.meeting.inperson.ui

import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import us.zoom.proguard.LttContentItem

@Composable
fun TextItemContent(item: LttContentItem.TextItem, index: Int) {
    Text(text = item.text)
}

@Composable
fun ImageItemContent(item: LttContentItem.ImageItem, index: Int) {
    // A null contentDescription leaves the image without a label for accessibility services.
    Image(bitmap = item.image, contentDescription = null)
}

@Composable
fun HeaderItemContent(item: LttContentItem.HeaderItem) {
    Text(text = item.title, style = MaterialTheme.typography.titleMedium)
}
