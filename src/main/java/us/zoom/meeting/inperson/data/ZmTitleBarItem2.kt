/*
 * Holds a private no-argument function object that does nothing when invoked.
 */
package us.zoom.meeting.inperson.data

private val ZmTitleBarItem2 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
