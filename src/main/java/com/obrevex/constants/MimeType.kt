/*
 * Holds MIME type strings as constants grouped by media kind, plus String extension checks that
 * classify a type by its prefix. The extensions are members of this object, so callers use them
 * inside with(MimeType), as FileManager does when it picks a MediaStore collection.
 */
package com.obrevex.constants

object MimeType {
    const val ANY = "*/*"
    const val APK = "application/vnd.android.package-archive"
    const val FOLDER = "vnd.android.document/directory"

    /**
     * Prefix tests are case-sensitive, so "image/png" matches but "IMAGE/PNG" does not.
     */
    val String.mimeTypeImage: Boolean get() = startsWith("image/")
    val String.mimeTypeVideo: Boolean get() = startsWith("video/")
    val String.mimeTypeAudio: Boolean get() = startsWith("audio/")
    /**
     * True only when the type starts with "application/" and also contains one of the listed
     * document types as a substring, e.g. "application/pdf" passes while "application/zip" fails.
     */
    val String.mimeTypeDocument: Boolean
        get() = startsWith("application/") && (contains(MimeType.Document.PDF) ||
            contains(MimeType.Document.TXT) ||
            contains(MimeType.Document.DOCX) ||
            contains("application/doc") ||
            contains(MimeType.Document.POWERPOINT) ||
            contains(MimeType.Document.EXCEL) ||
            contains(MimeType.Document.DOCX) ||
            contains(MimeType.Document.XLSX) ||
            contains(MimeType.Document.PPTX))

    object Image {
        const val ANY = "image/*"
        const val PNG = "image/png"
        const val JPEG = "image/jpeg"
        const val WEBP = "image/webp"
        const val HEIC = "image/heic"
        const val GIF = "image/gif"

        // Builds a type from a subtype without checking it, e.g. of("bmp") gives "image/bmp".
        fun of(type: String) = "image/${type}"
    }

    object Video {
        const val ANY = "video/*"
        const val MP4 = "video/mp4"
    }

    object Audio {
        const val ANY = "audio/*"
        const val MP3 = "audio/mp3"
    }

    object Document {
        const val PDF = "application/pdf"
        const val TXT = "text/plain"
        const val WORD = "application/doc"
        const val POWERPOINT = "application/vnd.ms-powerpoint"
        const val PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        const val DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        const val EXCEL = "application/vnd.ms-excel"
        const val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    }

}
