/*
 * Extracts the entries of a zip archive into a destination directory and returns the files it
 * created. It takes either every entry or only those whose names contain a keyword. Both public
 * entry points lead into the File-based unzipFileByKeyword, which walks the entries and hands each
 * chosen one to unzipChildFile. That helper checks the resolved path with isInsideDir, creates
 * folders and files, and copies the bytes. Extraction stops at the first rejected or failed entry,
 * and whatever was already written and listed is kept.
 */
package app.im.util

import vector.util.FileUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

object ZipUtils {
    /**
     * 解压zip文件中的全部文件
     */
    @Throws(IOException::class)
    fun unzipFile(zipFile: File, destDir: File): List<File>? = unzipFileByKeyword(zipFile, destDir, null)

    /**
     * 解压zip文件中名称包含keyword的文件，keyword为空时解压全部文件
     */
    @Throws(IOException::class)
    fun unzipFileByKeyword(zipFilePath: String, destDirPath: String, keyword: String?): List<File>? =
        unzipFileByKeyword(FileUtils.getFileByPath(zipFilePath), FileUtils.getFileByPath(destDirPath), keyword)

    /**
     * 解压zip文件中名称包含keyword的文件，keyword为空时解压全部文件；
     * 遇到名称含 "../" 的条目时停止解压
     */
    @Throws(IOException::class)
    fun unzipFileByKeyword(
        zipFile: File?,
        destDir: File?,
        keyword: String?
    ): List<File>? {
        // If either argument is null, the result is null rather than an empty list.
        if (zipFile == null || destDir == null) return null
        val files: MutableList<File> = ArrayList()
        // use closes the archive even when the loops return early from inside the lambda.
        ZipFile(zipFile).use {
            val entries = it.entries()
            if (isSpace(keyword)) {
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val entryName = entry.name
                    // A name containing "../" ends extraction, so only the entries extracted
                    // before it are returned.
                    if (entryName.contains("../")) {
                        return files
                    }
                    if (!unzipChildFile(destDir, files, it, entry)) return files
                }
            } else {
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val entryName = entry.name
                    if (entryName.contains("../")) {
                        return files
                    }
                    if(entryName.contains(keyword!!)){
                        if (!unzipChildFile(destDir, files, it, entry)) return files
                    }
                }
            }
        }
        return files
    }

    @Throws(IOException::class)
    private fun unzipChildFile(
        destDir: File, files: MutableList<File>, zip: ZipFile,
        entry: ZipEntry
    ): Boolean {
        val file = File(destDir, entry.name)
        // Canonical paths resolve ".." and symbolic links, so an entry that resolves outside
        // destDir stops extraction without being listed.
        if (!isInsideDir(destDir, file)) return false
        // The file is listed before it is created, so an entry whose directory or file cannot be
        // created still appears in the result.
        files.add(file)
        if (entry.isDirectory) {
            return createOrExistsDir(file)
        } else {
            if (!createOrExistsFile(file)) return false
            var `in`: InputStream? = null
            var out: OutputStream? = null
            try {
                `in` = BufferedInputStream(zip.getInputStream(entry))
                out = BufferedOutputStream(FileOutputStream(file))
                val buffer = ByteArray(BUFFER_LEN)
                var len: Int
                while (`in`.read(buffer).also { len = it } != -1) {
                    out.write(buffer, 0, len)
                }
            } finally {
                `in`?.close()
                out?.close()
            }
        }
        return true
    }

    @Throws(IOException::class)
    private fun isInsideDir(dir: File, file: File): Boolean {
        val base = dir.canonicalPath
        val path = file.canonicalPath
        // Appending the separator stops a sibling such as /data/out2 from matching the base
        // /data/out.
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return path == base || path.startsWith(prefix)
    }

    private fun createOrExistsFile(file: File?): Boolean {
        if (file == null) return false
        // An existing directory at the target path makes this fail, while an existing file is
        // reused and then overwritten by FileOutputStream.
        if (file.exists()) return file.isFile
        if (!createOrExistsDir(file.getParentFile())) return false
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun createOrExistsDir(file: File?): Boolean {
        return file != null && if (file.exists()) file.isDirectory else file.mkdirs()
    }

    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        // An empty string also counts as blank, because all returns true when there are no
        // characters.
        return s.all { Character.isWhitespace(it) }
    }

    private const val BUFFER_LEN = 8192
}
