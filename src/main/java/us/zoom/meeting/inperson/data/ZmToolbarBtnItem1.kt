/*
 * File-private Function0 object whose invoke performs no work and yields Unit.
 */
package us.zoom.meeting.inperson.data

private val ZmToolbarBtnItem1 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
