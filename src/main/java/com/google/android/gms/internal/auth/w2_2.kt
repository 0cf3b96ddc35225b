/*
 * Provides a Glide transcoder that copies a GIF drawable's data buffer into a byte-array resource,
 * and a companion of independent static helpers. The helpers copy sets and collections into
 * arrays, read, write, move and recursively delete files, apply ZIP entry metadata and extract
 * password-protected archives with zip4j, and keep document ids consistent across several app
 * tables when a document is deleted or moved. Others build token shingles and modular hashes, read
 * unsigned and fixed-point numbers from a ByteBuffer, validate a frame header against stream
 * parameters, check preconditions, and turn an owned-items Bundle into a billing result. Calls
 * between helpers are few: deleteRecursively builds on collectFiles, readUInt64 on readUInt32, and
 * readFrameHeader on getBlockSize. The helpers keep no state of their own between calls.
 */
package com.google.android.gms.internal.auth

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.db.media.AlbumStore
import app.task2.BillingResult as ResponseInfo
import app.task2.BillingResponse as StandardResponses
import app.billingutil.BillingLog
import app.buffer.ByteArrayResource
import com.google.android.gms.internal.ads.ey1
import com.google.android.gms.internal.ads.hv1
import com.google.android.gms.internal.ads.iv1
import com.google.android.gms.internal.ads.j90
import com.google.android.gms.internal.ads.m91
import com.google.android.gms.internal.ads.ql
import com.google.android.gms.internal.ads.ry1
import com.google.android.gms.internal.ads.sy1
import com.google.android.gms.internal.ads.tl
import com.google.android.gms.internal.ads.uv2
import com.google.android.gms.internal.ads.wv2
import com.google.android.gms.internal.ads.x31
import com.bumptech.glide.load.resource.gif.GifDrawable as GifImage
import com.bumptech.glide.load.Options as LoadOptions
import app.provider.MediaDocumentsDb
import app.recent.RecentDocStore
import app.recycle.DocumentPath
import com.bumptech.glide.load.engine.Resource as LoadedResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder as Transcoder
import app.tree.FileTreeTable
import app.tree.TreeTable
import net.lingala.zip4j.progress.ProgressMonitor
import net.lingala.zip4j.util.Zip4jUtil
import net.lingala.zip4j.ZipFile as ZipArchive
import net.lingala.zip4j.exception.ZipException as ZipArchiveException
import net.lingala.zip4j.model.FileHeader as EntryHeader
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.PriorityQueue
import java.util.SortedSet

/**
 * Glide calls transcode for each GIF resource that must be delivered as bytes.
 */
class w2_2 : Transcoder<GifImage, ByteArray> {

    override fun transcode(resource: LoadedResource<GifImage>, options: LoadOptions): LoadedResource<ByteArray> {
        // A read-only view has its own position, so reading from it leaves the drawable's buffer
        // position untouched.
        val buffer = resource.get().buffer.asReadOnlyBuffer()
        val slice = if (!buffer.isReadOnly && buffer.hasArray()) {
            Triple(buffer.array(), buffer.arrayOffset(), buffer.limit())
        } else {
            null
        }
        val bytes: ByteArray
        // The backing array is used as is only when it covers the whole buffer; otherwise the content is copied.
        if (slice != null && slice.second == 0 && slice.third == slice.first.size) {
            bytes = buffer.array()
        } else {
            // A second view is taken and rewound so the copy starts at index 0 whatever the first
            // view's position. Exactly limit() bytes are copied, so nothing past the limit is
            // included. The call goes through Buffer so that it binds to Buffer.position, which
            // older runtimes also have.
            val readOnly = buffer.asReadOnlyBuffer()
            bytes = ByteArray(readOnly.limit())
            (readOnly as Buffer).position(0)
            readOnly.get(bytes)
        }
        return ByteArrayResource(bytes)
    }

    companion object {

        @JvmField
        val sortedSetFactory: u2_2 = u2_2()

        @JvmField
        val setFilter: v2_2 = v2_2()

        /**
         * Shared zero-length array that toArray returns for an empty collection, so a caller must
         * not assume the result is a new array.
         */
        @JvmField
        val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)

        /**
         * Removes from set every element found in collection and reports whether set changed. When
         * the argument is an ey1, the collection from its a() is used instead.
         */
        @JvmStatic
        fun removeAll(set: MutableSet<*>, collection: Collection<*>): Boolean {
            val iterable = (if (collection is ey1) collection.a() else collection) as Collection<Any?>
            // The loop runs over the smaller side. For example, with set holding 3 elements and a
            // Set argument of 100, the 3 elements are tested against the argument; a List
            // argument, or a Set no larger than set, is walked and each item removed from set.
            return if (iterable is Set<*> && iterable.size > set.size) {
                var changed = false
                val iterator = set.iterator()
                while (iterator.hasNext()) {
                    if (iterable.contains(iterator.next())) {
                        iterator.remove()
                        changed = true
                    }
                }
                changed
            } else {
                var changed = false
                for (item in iterable) {
                    // The or keeps changed true once any removal succeeds; a duplicate in the
                    // argument simply finds nothing on its second remove.
                    changed = changed or (set as MutableSet<Any?>).remove(item)
                }
                changed
            }
        }

        /**
         * Applies an entry's stored time and attributes to an extracted file. A null header or a
         * missing file throws before anything is changed.
         */
        @JvmStatic
        @Throws(ZipArchiveException::class)
        fun setFileProperties(header: EntryHeader?, file: File) {
            if (header == null) {
                throw ZipArchiveException("cannot set file properties: file header is null")
            }
            if (!file.exists()) {
                throw ZipArchiveException("cannot set file properties: file doesnot exist")
            }
            // The modification time is packed in the DOS date/time layout.
            val packed = header.lastModifiedTime.toInt()
            // A packed value of zero or below is taken as having no time, and the file's own time
            // is kept.
            if (packed > 0 && file.exists()) {
                val c = Calendar.getInstance()
                // Fields from high to low bits: year (7 bits, counted from 1980), month (4 bits,
                // made zero-based for Calendar), day (5), hour (5), minute (6) and seconds (5
                // bits, in two-second steps). For example, low bits of 29 give 58 seconds.
                c.set(
                    ((packed shr 25) and 0x7F) + 1980,
                    ((packed shr 21) and 0xF) - 1,
                    (packed shr 16) and 0x1F,
                    (packed shr 11) and 0x1F,
                    (packed shr 5) and 0x3F,
                    (packed and 0x1F) * 2
                )
                c.set(Calendar.MILLISECOND, 0)
                file.setLastModified(c.time.time)
            }
            // Only the first attribute byte is tested: one of the listed values makes the file
            // read-only, and any other value leaves its permissions as they are.
            if (header.externalFileAttributes != null) {
                when (header.externalFileAttributes!![0]) {
                    1.toByte(),
                    3.toByte(),
                    38.toByte(),
                    33.toByte(),
                    35.toByte() -> { file.setReadOnly() }
                    else -> {}
                }
            }
        }

        /**
         * Deletes everything under file, then file itself.
         */
        @JvmStatic
        fun deleteRecursively(file: File) {
            val list = ArrayList<File>()
            collectFiles(file, list)
            // collectFiles lists each directory before its contents, so reversing puts children
            // ahead of their parent and each directory is empty when its turn comes.
            Collections.reverse(list)
            for (ff in list) {
                // At the first failed delete the method stops, leaving the remaining entries and
                // the root in place.
                if (!ff.delete()) return
            }
            file.delete()
        }

        /**
         * Appends, depth first, every file and directory under file, each directory before its own
         * contents. A null file, a plain file or an unlistable directory adds nothing.
         */
        @JvmStatic
        fun collectFiles(file: File?, list: ArrayList<File>) {
            if (file == null) return
            val files = file.listFiles() ?: return
            for (ff in files) {
                list.add(ff)
                if (ff.isDirectory) {
                    collectFiles(ff, list)
                }
            }
        }

        /**
         * Returns the file's text in the platform's default charset with lines joined by a single
         * newline and no trailing newline, so CRLF endings become LF. A null file or any read
         * error gives null, and an empty file gives an empty string.
         */
        @JvmStatic
        fun readFileToString(file: File?): String? {
            if (file == null) {
                return null
            }
            try {
                val inputStream = FileInputStream(file)
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val sb = StringBuilder()
                var line: String?

                bufferedReader.use {
                while (true) {
                    line = bufferedReader.readLine()
                    if (line == null) break
                    // The separator goes before every line except the first, so a file of "a" and
                    // "b" lines yields "a\nb".
                    if (sb.isNotEmpty()) {
                        sb.append("\n")
                    }
                    sb.append(line)
                }
                }
                val closeables = arrayOfNulls<AutoCloseable>(2)
                closeables[0] = inputStream
                closeables[1] = bufferedReader
                for (qtyClosed in closeables.indices) {
                    val closeable = closeables[qtyClosed]
                    if (closeable != null) {
                        try {
                            closeable.close()
                        } catch (e: Exception) {
                            Log.e("closeQuietly()", "" + e)
                        }
                    }
                }
                return sb.toString()
            } catch (e: Exception) {
                Log.e("getString()", "" + e)
                return null
            }
        }

        /**
         * Replaces the file's content with str in the default charset. A null file, or a null or
         * empty string, returns before the file is opened, so an existing file is then not
         * truncated. Write errors are logged, not thrown.
         */
        @JvmStatic
        fun writeStringToFile(file: File?, str: String?) {
            if (file == null || TextUtils.isEmpty(str)) {
                return
            }
            try {
                FileOutputStream(file).use { stream ->
                    OutputStreamWriter(stream).use { writer ->
                        writer.write(str)
                        writer.close()
                    }
                }
            } catch (e: IOException) {
                Log.e("saveString()", "" + e)
            }
        }

        /**
         * Copies the collection into a new Object array sized to the elements the iterator
         * actually yields, even if the collection changes size while it is copied. An empty
         * collection gives the shared EMPTY_OBJECTS.
         */
        @JvmStatic
        fun toArray(collection: Collection<*>): Array<Any?> {
            val size = collection.size
            var result = EMPTY_OBJECTS
            if (size != 0) {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    result = arrayOfNulls(size)
                    var index = 0
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // The collection grew while copying: enlarge by half, capped below the array limit.
                            var newSize = (next * 3 + 1) ushr 1
                            // With next at 10 the new size is 31 ushr 1, which is 15. When next *
                            // 3 + 1 wraps, the result is no larger than next, so the size jumps to
                            // the cap, and an array already at the cap cannot grow.
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // Fewer elements came out than size promised, so the array is cut to
                            // the next elements actually written.
                            result = Arrays.copyOf(result, next)
                            return result
                        }
                        index = next
                    }
                }
            }
            return result
        }

        /**
         * Follows the Collection.toArray(array) rules. The caller's array is filled when it is
         * large enough; otherwise a new array of the same component type is made.
         */
        @JvmStatic
        fun toArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
            val size = collection.size
            var index = 0
            if (size == 0) {
                if (array.size > 0) {
                    array[0] = null
                }
            } else {
                val iterator = collection.iterator()
                if (iterator.hasNext()) {
                    var result: Array<Any?> = if (size <= array.size) {
                        array
                    } else {
                        // Reflection creates an array of the caller's runtime component type, so a
                        // String array argument yields a String array.
                        java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                    }
                    while (true) {
                        val next = index + 1
                        result[index] = iterator.next()
                        if (next >= result.size) {
                            if (!iterator.hasNext()) {
                                return result
                            }
                            // The collection grew while copying: enlarge by half, capped below the array limit.
                            var newSize = (next * 3 + 1) ushr 1
                            if (newSize <= next) {
                                newSize = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            result = Arrays.copyOf(result, newSize)
                        } else if (!iterator.hasNext()) {
                            // When the caller's array has room left over, the slot after the last
                            // element is set to null to mark the end; the rest of the array is
                            // left as it was.
                            if (result === array) {
                                array[next] = null
                                return array
                            }
                            return Arrays.copyOf(result, next)
                        }
                        index = next
                    }
                }
                // Reached when size was non-zero but the iterator yielded nothing; the array is
                // then treated like the empty case.
                if (array.size > 0) {
                    array[0] = null
                }
            }
            return array
        }

        /**
         * Moves src into dstDir under the same name by copying bytes, replacing any file already
         * there.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun moveFile(src: File, dstDir: File) {
            val dst = File(dstDir, src.name)
            // The source is opened first, so a missing source throws before the directory is
            // created or an existing destination is deleted.
            FileInputStream(src).use { input ->
                dstDir.mkdirs()
                if (dst.exists()) dst.delete()
                FileOutputStream(dst).use { output ->
                    val buffer = ByteArray(1024)
                    var count: Int
                    while (input.read(buffer).also { count = it } > 0) {
                        output.write(buffer, 0, count)
                    }
                }
            }
            // The source is deleted only when both lengths match. If they differ, both files
            // remain and no error is reported.
            if (src.length() == dst.length()) {
                src.delete()
            }
        }

        /**
         * Removes every stored reference to documentId from the recent, album, media, and tree
         * stores, in that order.
         */
        @JvmStatic
        fun deleteDocumentRows(context: Context, documentId: String) {
            // The recent and tree stores match the id exactly, so rows for documents below it are
            // kept.
            RecentDocStore(context).delete("_doc_id = ?", arrayOf(documentId))

            // The LIKE pattern matches ids below documentId, with its "_" and "%" taken as
            // themselves, and the equality test matches the id itself.
            AlbumStore(context).delete("_doc_id_src LIKE ? ESCAPE '\\' OR _doc_id_src = ?", arrayOf(MediaDocumentsDb.escapeLike(documentId) + "/%", documentId))

            MediaDocumentsDb(context).deleteDocument(documentId)

            FileTreeTable(context)

            TreeTable(context).delete("_doc_id = ?", arrayOf(documentId))
        }

        /**
         * Rewrites each stored id that lies under oldPrefix so it uses newPrefix, across the same
         * stores that deleteDocumentRows clears. String.replace swaps every occurrence of
         * oldPrefix in the id, not only the leading one.
         */
        @JvmStatic
        fun renameDocumentIds(context: Context, oldPrefix: String, newPrefix: String) {
            val recentDb = RecentDocStore(context)
            val values = recentDb.query(null, null, null) as ArrayList<ContentValues>
            for (value in values) {
                val docId = value.getAsString("_doc_id")
                // Each changed row is written back on its own through update with the "_id" key
                // column name, so there is no single transaction across rows or stores.
                if (DocumentPath(docId).isUnderPath(oldPrefix)) {
                    value.put("_doc_id", docId.replace(oldPrefix, newPrefix))
                    recentDb.update("_id", value)
                }
            }

            val albumDb = AlbumStore(context)
            val value = albumDb.query(null, null, null) as ArrayList<ContentValues>
            for (values in value) {
                val docId = values.getAsString("_doc_id_src")
                // Album rows with no source id are skipped. The recent and media loops do not
                // check for null.
                if (docId != null && DocumentPath(docId).isUnderPath(oldPrefix)) {
                    values.put("_doc_id_src", docId.replace(oldPrefix, newPrefix))
                    albumDb.update("_id", values)
                }
            }

            val mediaDb = MediaDocumentsDb(context)
            // The static documentPaths value is cleared before the media rows are read and
            // rewritten.
            MediaDocumentsDb.documentPaths = null
            val mediaValue = mediaDb.query(null, null, null) as ArrayList<ContentValues>
            for (mediaDocs in mediaValue) {
                val docId = mediaDocs.getAsString("_doc_id")
                if (DocumentPath(docId).isUnderPath(oldPrefix)) {
                    mediaDocs.put("_doc_id", docId.replace(oldPrefix, newPrefix))
                    mediaDb.update("_id", mediaDocs)
                }
            }

            FileTreeTable(context)
            // Tree rows are rewritten in one call to replaceDocPrefix, not row by row.
            TreeTable(context).replaceDocPrefix(oldPrefix, newPrefix)
        }

        /**
         * Extracts every entry of an encrypted archive into destDirFile using password. It throws
         * when no entry is encrypted, when the password is null or empty, when the destination
         * cannot be created or written, or when zip4j is already busy.
         */
        @JvmStatic
        fun extractZipWithPassword(file: File?, destDirFile: File?, password: String?) {

            val zipFile = ZipArchive(file)
            // Reading the headers reads the archive's model first; an archive that cannot be read
            // throws ZipArchiveException here.
            val fileHeaderList = zipFile.fileHeaders as List<EntryHeader?>?

            if (fileHeaderList == null) {
                throw ZipArchiveException("invalid zip file")
            }

            var encrypted = false
            val len = fileHeaderList.size
            for (k in 0 until len) {
                val fileHeader = fileHeaderList[k]
                if (fileHeader != null && fileHeader.isEncrypted) {
                    encrypted = true
                    break
                }
            }

            // A plain archive is refused even when a password is given, and an encrypted one is
            // refused without a password; both give the same generic Exception.
            if (!encrypted || TextUtils.isEmpty(password)) {
                throw Exception("Invalid file!")
            }

            // A null destination throws NullPointerException here, after the archive has already
            // been read.
            val destDir = destDirFile!!
            destDir.mkdirs()

            if (!Zip4jUtil.isStringNotNullAndNotEmpty(password)) {
                throw NullPointerException()
            }
            val passwordChars = password!!.toCharArray()

            //check if zip model contains at least a fileheader
            val directory = zipFile.fileHeaders
            if (directory == null) {
                throw ZipArchiveException("invalid zip file")
            }

            var headerList = directory as List<EntryHeader?>

            // The password is kept by the archive, not by each entry, and is used for every
            // encrypted entry.
            var i = 0
            while (i < headerList.size) {
                if (headerList[i] != null && headerList[i]!!.isEncrypted) {
                    zipFile.setPassword(passwordChars)
                }
                i++
            }

            var outPath = destDir.absolutePath
            if (!Zip4jUtil.isStringNotNullAndNotEmpty(outPath)) {
                throw ZipArchiveException("output path is null or invalid")
            }

            if (!Zip4jUtil.isStringNotNullAndNotEmpty(outPath)) {
                throw ZipArchiveException(NullPointerException("output path is null"))
            }

            val outPathFile = File(outPath)
            // Any failure while creating or checking a new folder, including the two checks
            // inside, is reported as "Cannot create destination folder".
            if (!outPathFile.exists()) {
                //try creating this folder
                try {
                    outPathFile.mkdirs()
                    if (!outPathFile.isDirectory) {
                        throw ZipArchiveException("output folder is not valid")
                    }

                    if (!outPathFile.canWrite()) {
                        throw ZipArchiveException("no write access to destination folder")
                    }
                } catch (e: Exception) {
                    throw ZipArchiveException("Cannot create destination folder")
                }
            } else {
                if (!outPathFile.isDirectory) {
                    throw ZipArchiveException("output folder is not valid")
                }

                if (!outPathFile.canWrite()) {
                    throw ZipArchiveException("no write access to output folder")
                }
            }

            val progMonitor = zipFile.progressMonitor
            // BUSY marks a running task; extractAll sets it once it starts.
            if (progMonitor.state == ProgressMonitor.State.BUSY) {
                throw ZipArchiveException("invalid operation - Zip4j is in busy state")
            }

            val zipModel = zipFile.fileHeaders
            if (zipModel != null) {
                headerList = zipModel as List<EntryHeader?>

                // Total work is the sum of compressed sizes. An entry whose ZIP64 record has a
                // positive uncompressed size uses the ZIP64 compressed size, and any other entry
                // uses the header's own. For example, entries of 100 and 250 bytes give 350.
                var totalBytes: Long = 0
                for (fileHeader in headerList) {
                    val zip64Info = fileHeader!!.zip64ExtendedInfo
                    if (zip64Info != null && zip64Info.uncompressedSize > 0) {
                        totalBytes += zip64Info.compressedSize
                        continue
                    }

                    totalBytes += fileHeader.compressedSize
                }
                progMonitor.totalWork = totalBytes
            } else {
                throw ZipArchiveException("invalid central directory in zipModel")
            }

            // Extraction uses the password set on the archive above and writes all entries under
            // outPath.
            zipFile.extractAll(outPath)
        }

        /**
         * Joins numShingles consecutive tokens from startIndex with single spaces. When the tokens
         * run out before the end, it logs through j90 and returns an empty string. numShingles
         * must be at least 1.
         */
        @JvmStatic
        fun buildShingle(tokens: Array<String>, startIndex: Int, numShingles: Int): String {
            val endIndex = startIndex + numShingles
            if (tokens.size < endIndex) {
                j90.d("Unable to construct shingle")
                return ""
            }

            val shingleBuilder = StringBuilder()
            // For tokens a, b, c, d with startIndex 1 and numShingles 2, the loop adds "b " and
            // the last append adds "c", giving "b c".
            for (i in startIndex until endIndex - 1) {
                shingleBuilder.append(tokens[i])
                shingleBuilder.append(' ')
            }
            shingleBuilder.append(tokens[endIndex - 1])
            return shingleBuilder.toString()
        }

        /**
         * Hashes the first size tokens as a polynomial modulo 1073807359, multiplying by 16785407
         * before each new token is added. size must be between 1 and the array length.
         */
        @JvmStatic
        fun hashStrings(tokens: Array<String>, size: Int): Long {
            // Each token's value from ql.a is raised by 2147483647 before reduction, and each step
            // reduces again, so intermediate products stay small enough for a Long.
            var hash = (ql.a(tokens[0]) + 2147483647L) % 1073807359L
            for (i in 1 until size) {
                hash = (hash * 16785407L % 1073807359L + ((ql.a(tokens[i]) + 2147483647L) % 1073807359L)) % 1073807359L
            }
            return hash
        }

        /**
         * Computes base to the power power modulo 1073807359 by repeated squaring. For power 3 the
         * odd branch takes modPow(1, base²) and multiplies by base, giving base³. power must be at
         * least 1, and base should already be below the modulus so that base * base fits in a
         * Long.
         */
        @JvmStatic
        fun modPow(power: Int, base: Long): Long {
            return if (power == 1) {
                base
            } else if (power and 1 == 0) {
                modPow(power shr 1, base * base % 1073807359L) % 1073807359L
            } else {
                (modPow(power shr 1, base * base % 1073807359L) % 1073807359L) * base % 1073807359L
            }
        }

        /**
         * Reads four bytes in the buffer's byte order as an unsigned value. A signed -1 becomes
         * 4294967295 by adding 2^32.
         */
        @JvmStatic
        fun readUInt32(byteBuffer: ByteBuffer): Long {
            val intval = byteBuffer.int.toLong()
            return if (intval < 0) intval + 0x100000000L else intval
        }

        /**
         * Reads two unsigned 32-bit halves, high first. Values with the top bit set do not fit in
         * a signed Long and throw instead.
         */
        @JvmStatic
        fun readUInt64(byteBuffer: ByteBuffer): Long {
            var high = readUInt32(byteBuffer).shl(32)
            if (high < 0) {
                throw RuntimeException(
                    "I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt"
                )
            }

            return high + readUInt32(byteBuffer)
        }

        /**
         * Reads four big-endian bytes as a signed 32-bit value divided by 2^30. Bytes 40 00 00 00
         * give 1073741824, which reads as 1.0.
         */
        @JvmStatic
        fun readFixedPoint(byteBuffer: ByteBuffer): Double {
            val bytes = ByteArray(4)
            byteBuffer.get(bytes)
            // The mask on the first byte keeps its sign bits, so a leading byte of C0 gives a
            // negative result, -1.0.
            return (bytes[0].toInt() shl 24 and 0xffffff.inv() or (bytes[1].toInt() shl 16 and 0xff0000) or
                    (bytes[2].toInt() shl 8 and 0xff00) or (bytes[3].toInt() and 0xff)) / 1.073741824E9
        }


        /**
         * Reads four big-endian bytes as a signed value divided by 65536. Bytes 00 01 80 00 give
         * 98304, which reads as 1.5.
         */
        @JvmStatic
        fun readFixed1616(bb: ByteBuffer): Double {
            val buf = ByteArray(4)
            bb[buf]
            return (buf[0].toInt() shl 24 and 0xffffff.inv()
                    or (buf[1].toInt() shl 16 and 0xff0000) or (buf[2].toInt() shl 8 and 0xff00)
                    or (buf[3].toInt() and 0xff)) / 65536.0
        }

        /**
         * Wraps set with hv. A set that is already an ry1 is unwrapped and its o is merged with hv
         * through an iv1, so one wrapper layer holds both instead of two nested layers. A
         * SortedSet yields an sy1, and any other set yields an ry1.
         */
        @JvmStatic
        fun wrapSet(set: Set<*>, hv: hv1): ry1 {
            return if (set is SortedSet<*>) {
                val sortedSet = set as SortedSet<Any?>
                if (sortedSet is ry1) {
                    val subHv = sortedSet.o
                    val hv = iv1(Arrays.asList(subHv, hv))
                    val decorated = sortedSet.n as SortedSet<Any?>
                    sy1(decorated, hv)
                } else {
                    sy1(set, hv)
                }
            } else {
                if (set is ry1) {
                    val subHv = set.o
                    val hv = iv1(Arrays.asList(subHv, hv))
                    val decorated = set.n as Set<Any?>
                    ry1(decorated, hv)
                } else ry1(set, hv)
            }
        }

        /**
         * True when both are the same reference, both null included, or when a equals b. A null a
         * with a non-null b gives false.
         */
        @JvmStatic
        fun equalsNullable(a: Any?, b: String?): Boolean {
            return a === b || (a != null && a == b)
        }

        /**
         * Keeps at most capacity tl entries in pq, built from freq, l and word.
         */
        @JvmStatic
        fun offerTopN(capacity: Int, l: Long, word: String, freq: Int, pq: PriorityQueue<tl>) {
            val e = tl(freq, l, word)
            // When the queue is full, a candidate is dropped if the head's c exceeds freq or the
            // head's a exceeds l, without being compared further.
            if (pq.size == capacity && (pq.peek().c > freq || pq.peek().a > l)) {
                return
            }

            // An entry equal to one already queued is not added twice.
            if (pq.contains(e)) {
                return
            }

            pq.add(e)
            // After an addition overflows the capacity, the head is removed, so the size returns
            // to capacity.
            if (pq.size > capacity) {
                pq.poll()
            }
        }

        /**
         * Checks that the bits at the reader's position form a frame header that agrees with
         * streamInfo. Any mismatch returns false. sampleNumberHolder is set partway through, so it
         * may change even when false is returned.
         */
        @JvmStatic
        fun readFrameHeader(source: x31, streamInfo: wv2, frameStartMarker: Int, sampleNumberHolder: uv2): Boolean {
            val headerStart = source.b
            val headerBits = source.t()
            // All bits above the low 16 must equal frameStartMarker, including the lowest one that
            // becomes blockingStrategy, so the caller's marker fixes the strategy too.
            val frameStart = headerBits ushr 16

            if (frameStart != frameStartMarker.toLong()) {
                return false
            }

            val blockingStrategy = if ((frameStart and 0x1L) == 1L) 1 else 0
            val blockSizeIndex = ((headerBits shr 12) and 0xFL).toInt()
            val sampleRateIndex = ((headerBits shr 8) and 0xFL).toInt()
            val channelAssignmentIndex = ((headerBits shr 4) and 0xFL).toInt()
            val sampleSizeIndex = ((headerBits shr 1) and 0x7L).toInt()

            // Indices 0 to 7 require streamInfo.g to be the index plus one, indices 8 to 10
            // require streamInfo.g to be 2, and 11 to 15 always fail. For example, index 1 passes
            // only when g is 2.
            val channelsMatch =
                if (channelAssignmentIndex <= 7) channelAssignmentIndex == streamInfo.g - 1 else channelAssignmentIndex <= 10 && streamInfo.g == 2

            if (!channelsMatch) {
                return false
            }

            // Sample-size index 0 is accepted whatever streamInfo.i is; any other index must equal
            // it.
            if (sampleSizeIndex == 0 || sampleSizeIndex == streamInfo.i) {

                // The lowest header bit must be zero.
                if ((headerBits and 0x1L) == 1L) {
                    return false
                }

                val frameOrSampleNumber: Long
                try {
                    frameOrSampleNumber = source.v()
                } catch (e: NumberFormatException) {
                    return false
                }

                // With blockingStrategy 0 the number read is multiplied by streamInfo.b, so 5 and
                // a b of 4096 give 20480. Otherwise it is stored as read.
                sampleNumberHolder.a = if (blockingStrategy != 0) frameOrSampleNumber else frameOrSampleNumber * streamInfo.b

                val blockSampleCount = getBlockSize(blockSizeIndex, source)

                // Index 0 gives -1 and is refused, as is any block larger than streamInfo.b.
                if (blockSampleCount == -1 || blockSampleCount > streamInfo.b) {
                    return false
                }

                // Index 0 skips the rate check, 1 to 11 must equal streamInfo.f, 12 to 14 read one
                // more value from source, and 15 fails.
                if (sampleRateIndex != 0) {
                    if (sampleRateIndex <= 11) {
                        if (sampleRateIndex != streamInfo.f) {
                            return false
                        }
                    } else {
                        val expectedSampleRate = streamInfo.e
                        // For example, index 14 with source.p() giving 4410 passes only when
                        // streamInfo.e is 44100. Index 12 multiplies by 1000, and 13 uses the
                        // value as is.
                        when (sampleRateIndex) {
                            12 -> if (source.m() * 1000 != expectedSampleRate) {
                                return false
                            }
                            13, 14 -> {
                                val sampleRate = source.p()
                                if ((if (sampleRateIndex == 14) sampleRate * 10 else sampleRate) != expectedSampleRate) {
                                    return false
                                }
                            }
                            else -> return false
                        }
                    }
                }

                // Read the header CRC-8 and compare it with one computed over the header bytes.
                val frameCrc = source.m()
                // The loop runs from the position saved at entry to one short of the current
                // source.b, so the last byte taken is left out of the computed value. Each step
                // indexes m91.l with the running value xor the next byte. Every other header read
                // must happen before this point.
                val headerPosition = source.b
                val headerBytes = source.a
                var actualCrc = 0
                for (index in headerStart until headerPosition - 1) {
                    actualCrc = m91.l[actualCrc xor (headerBytes[index].toInt() and 0xff)]
                }
                return frameCrc == actualCrc
            }
            return false
        }

        /**
         * Maps a 4-bit index to a block size. Index 1 gives 192, 2 to 5 give 576 shifted left by
         * index minus 2 (4 gives 2304), and 8 to 15 give 256 shifted left by index minus 8 (12
         * gives 4096). Indices 6 and 7 read one more value from source and add 1, and 0 gives -1.
         */
        @JvmStatic
        fun getBlockSize(blockSizeIndex: Int, source: x31): Int {
            return when (blockSizeIndex) {
                1 -> 192
                2, 3, 4, 5 -> 576 shl blockSizeIndex - 2
                6 -> source.m() + 1
                7 -> source.p() + 1
                else -> if (8 <= blockSizeIndex && blockSizeIndex <= 15) 256 shl blockSizeIndex - 8 else -1
            }
        }

        /**
         * These checks throw IllegalArgumentException or IllegalStateException when the expression
         * is false; the message forms put errorMessage in the exception.
         */
        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgumentWithMessage(errorMessage: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }

        @JvmStatic
        fun checkStateWithMessage(errorMessage: String, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(errorMessage)
            }
        }

        /**
         * Sums the elements' hash codes, counting null as 0, so the result does not depend on
         * order and wraps on overflow, as Set.hashCode requires.
         */
        @JvmStatic
        fun hashSetCode(set: Set<*>): Int {
            var hashCode = 0
            for (o in set) {
                hashCode += o?.hashCode() ?: 0
            }
            return hashCode
        }

        /**
         * Two sets are equal when they have the same size and a contains every element of b. A
         * NullPointerException or ClassCastException from containsAll counts as not equal.
         */
        @JvmStatic
        fun setEquals(a: Set<*>, b: Any?): Boolean {
            if (a === b) {
                return true
            }

            return if (b !is Set<*>) {
                false
            } else {
                try {
                    a.size == b.size && a.containsAll(b)
                } catch (e: NullPointerException) {
                    false
                } catch (e: ClassCastException) {
                    false
                }
            }
        }

        /**
         * Turns an owned-items Bundle into a billing result and logs each failure with action.
         */
        @JvmStatic
        fun parseOwnedItems(ownedItems: Bundle?, action: String): ResponseInfo {
            if (ownedItems == null) {
                BillingLog.warn(
                    "BillingClient", String.format("%s got null owned items list", action)
                )
                return StandardResponses.ERROR
            } else {
                val response = BillingLog.getResponseCode(ownedItems, "BillingClient")
                val debugMessage = BillingLog.getDebugMessage(ownedItems, "BillingClient")
                val billingResult = ResponseInfo()
                billingResult.responseCode = response
                billingResult.debugMessage = debugMessage
                // A non-zero code returns a result carrying the bundle's code and debug message. A
                // zero code instead falls through to the list checks.
                if (response != 0) {
                    BillingLog.warn(
                        "BillingClient",
                        String.format(
                            "%s failed. Response code: %s",
                            action, response
                        )
                    )
                    return billingResult
                } else if (ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                    && ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                    && ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")
                ) {
                    // Only null lists are refused. Lists of different lengths, or empty ones,
                    // still give OK.
                    val ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
                    val purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
                    val signatureList =
                        ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
                    if (ownedSkus == null) {
                        BillingLog.warn(
                            "BillingClient",
                            String.format(
                                "Bundle returned from %s contains null SKUs list.",
                                action
                            )
                        )
                        return StandardResponses.ERROR
                    } else if (purchaseDataList == null) {
                        BillingLog.warn(
                            "BillingClient",
                            String.format(
                                "Bundle returned from %s contains null purchases list.",
                                action
                            )
                        )
                        return StandardResponses.ERROR
                    } else if (signatureList == null) {
                        BillingLog.warn(
                            "BillingClient",
                            String.format(
                                "Bundle returned from %s contains null signatures list.",
                                action
                            )
                        )
                        return StandardResponses.ERROR
                    } else {
                        // Success returns the shared OK result, not billingResult, so the bundle's
                        // debug message is dropped.
                        return StandardResponses.OK
                    }
                } else {
                    BillingLog.warn(
                        "BillingClient",
                        String.format(
                            "Bundle returned from %s doesn't contain required fields.",
                            action
                        )
                    )
                    return StandardResponses.ERROR
                }
            }
        }
    }
}
