/*
 * Wraps another RequestBody and passes its type and length straight through. During writeTo it
 * counts bytes as they move through a forwarding sink and posts each new percentage to the
 * listener on the main thread.
 */
package com.meldelia.utils

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio

/**
 * An upload part's body that reports, on the main thread, the percent of it written so far.
 */
class ImageProgressUpdate(private val body: RequestBody, private val listener: UpdateProgress) : RequestBody() {

    interface UpdateProgress {
        fun startUploading()
        fun uploadingError()
        fun progressUpdate(count: Int)
        fun onFinish()
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        var reported = -1
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // For example, 500 of 2000 bytes gives 25, while an unknown length (-1) or a zero
                // length reports 100 straight away.
                val percent = if (total > 0) (written * 100 / total).toInt() else 100
                // Posting only when the whole-number percent changes keeps many small writes from
                // flooding the main thread.
                if (percent != reported) {
                    reported = percent
                    mainHandler.post { listener.progressUpdate(percent) }
                }
            }
        }
        val buffered = Okio.buffer(counting)
        // The wrapped body writes into the buffered counting sink, and the flush pushes the last
        // buffered bytes through so the final percentage is counted.
        body.writeTo(buffered)
        buffered.flush()
    }
}
