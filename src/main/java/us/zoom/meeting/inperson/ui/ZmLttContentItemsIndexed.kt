/*
 * Builds an item lambda for a lazy list that renders the entry at a given index with a renderer
 * picked by its LttContentItem subtype; other subtypes render nothing.
 */
package us.zoom.meeting.inperson.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import us.zoom.proguard.LttContentItem

private fun ZmLttContentItemsIndexed(items: List<LttContentItem>): @Composable LazyItemScope.(index: Int) -> Unit = ItemContent@{ index ->
    val listItem = items[index]
    when (listItem) {
        is LttContentItem.TextItem -> {
            TextItemContent(listItem, index)
        }

        is LttContentItem.ImageItem -> {
            ImageItemContent(listItem, index)
        }

        is LttContentItem.HeaderItem -> {
            HeaderItemContent(listItem)
        }

        else -> {

        }
    }
}
