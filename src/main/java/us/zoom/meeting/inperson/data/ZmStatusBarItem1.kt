/*
 * File-private no-argument function object; invoking it does nothing and returns Unit.
 */
package us.zoom.meeting.inperson.data

private val ZmStatusBarItem1 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
