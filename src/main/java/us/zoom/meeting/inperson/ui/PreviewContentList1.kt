/*
 * File-private function object whose empty invoke body returns Unit.
 */
package us.zoom.meeting.inperson.ui

private val PreviewContentList1 = object : Function0<Unit> {
    override operator fun invoke()  {

    }
}
