/*
 * Private function object of type Function0 that only yields Unit.
 */
package us.zoom.meeting.inperson.ui

private val DefaultTimeBar1 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
