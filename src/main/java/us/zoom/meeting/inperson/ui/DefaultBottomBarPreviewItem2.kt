/*
 * File-private no-argument function object; calling it has no effect.
 */
package us.zoom.meeting.inperson.ui

private val DefaultBottomBarPreviewItem2 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
