/*
 * Drives a print adapter by hand through its start, layout, write and finish steps, starting each
 * step only from the success callback of the step before, so nothing is written unless layout
 * finishes. The file sits in the android.print package so that it can subclass the layout and
 * write callback classes, whose constructors are not public. Every end of the chain, whether
 * success, failure or cancellation, goes through finish, which pairs the opening onStart with
 * onFinish before the caller hears the result.
 */
package android.print

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor

import java.io.File

/**
 * Prints a PrintDocumentAdapter (e.g. a WebView's) into a PDF file without the system print UI:
 * lays it out with the given attributes, writes all pages to directory/fileName and reports the
 * file's path, or null when layout or writing fails.
 */
class PdfPrint(private val printAttributes: PrintAttributes) {

    fun print(
        printAdapter: PrintDocumentAdapter,
        directory: File,
        fileName: String,
        callback: (String?) -> Unit
    ) {
        // onStart must come before layout; finish makes the matching onFinish call on every path.
        printAdapter.onStart()
        printAdapter.onLayout(null, printAttributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo?, changed: Boolean) {
                // The directory is made only when missing, and a failed mkdirs ends the print with
                // a null path before any file is opened.
                if (!directory.exists() && !directory.mkdirs()) {
                    finish(printAdapter, callback, null)
                    return
                }
                val file = File(directory, fileName)
                // MODE_TRUNCATE empties a file already at this name, so a shorter new PDF leaves
                // no bytes of an older, longer one behind. Any failure to open also reports null.
                val descriptor = try {
                    ParcelFileDescriptor.open(
                        file,
                        ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
                    )
                } catch (e: Exception) {
                    finish(printAdapter, callback, null)
                    return
                }
                // The CancellationSignal is never cancelled here, so onWriteCancelled comes only
                // if the adapter cancels on its own.
                printAdapter.onWrite(
                    arrayOf(PageRange.ALL_PAGES),
                    descriptor,
                    CancellationSignal(),
                    object : PrintDocumentAdapter.WriteResultCallback() {
                        override fun onWriteFinished(pages: Array<out PageRange>?) {
                            // The descriptor is closed in each write outcome before finish, so the
                            // file is closed by the time its path reaches the caller.
                            descriptor.close()
                            finish(printAdapter, callback, file.absolutePath)
                        }

                        override fun onWriteFailed(error: CharSequence?) {
                            descriptor.close()
                            finish(printAdapter, callback, null)
                        }

                        override fun onWriteCancelled() {
                            descriptor.close()
                            finish(printAdapter, callback, null)
                        }
                    })
            }

            override fun onLayoutFailed(error: CharSequence?) {
                finish(printAdapter, callback, null)
            }

            override fun onLayoutCancelled() {
                finish(printAdapter, callback, null)
            }
        }, null)
    }

    /**
     * onFinish runs before the callback, so the adapter is done by the time the caller acts on the
     * path.
     */
    private fun finish(printAdapter: PrintDocumentAdapter, callback: (String?) -> Unit, path: String?) {
        printAdapter.onFinish()
        callback(path)
    }
}
