/*
 * File-private function object taking no arguments whose invocation only returns Unit.
 */
package us.zoom.meeting.inperson.data

private val ZmTitleBarItem1 = object : Function0<Unit> {
    override operator fun invoke()  = Unit
}
