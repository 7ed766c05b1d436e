/*
 * Holds a file-private function object that returns Unit without acting.
 */
package us.zoom.meeting.inperson.ui

private val DefaultBottomBarPreviewItem1 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
