package app.icons

import okio.ByteString.Companion.encodeUtf8

/** A text as a name safe for files, preferences and SQL patterns: the hex MD5 of its UTF-8 bytes. */
fun String.sanitize(): String = encodeUtf8().md5().hex()
