/*
 * File-private no-argument lambda object with an empty body returning Unit.
 */
package us.zoom.meeting.inperson.ui

private val ZmComposeableAlertDialogPreview1 = object : () -> Unit {
    override operator fun invoke() {}
}
