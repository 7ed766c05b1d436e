/*
 * Private Function0 object whose invoke does nothing and returns Unit.
 */
package us.zoom.meeting.inperson.ui

private val DefaultBottomBarPreview1 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
