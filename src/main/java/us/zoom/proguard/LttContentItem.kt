package us.zoom.proguard

import androidx.compose.ui.graphics.ImageBitmap

/** One entry of the live transcript list. */
sealed class LttContentItem {
    data class TextItem(val text: String) : LttContentItem()
    data class ImageItem(val image: ImageBitmap) : LttContentItem()
    data class HeaderItem(val title: String) : LttContentItem()
}
