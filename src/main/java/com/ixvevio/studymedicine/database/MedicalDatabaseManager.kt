/*
 * Holds the file names and paths of two SQLite databases, a base one and a core one, each with
 * backup and server-side variants. On first use it copies the bundled base and core files from the
 * app's assets into the app database directory. The paths are resolved on every read through
 * StudyMedicineApplication.context, so that context must be set before any path is used.
 * dbDirectory is computed only once, when the object is first accessed. Both copy methods do
 * nothing if the target file already exists, so a newer asset never replaces a copy that is
 * already installed.
 */
package com.ixvevio.studymedicine.database

import android.content.Context
import com.ixvevio.studymedicine.StudyMedicineApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * 数据库存储的管理类
 */
object MedicalDatabaseManager {

    /**
     * 基础数据的库名
     */
    val baseDbName = "medical_base.db"

    /**
     * 基础数据的备份库名
     */
    private val baseBackupDbName = "medical_base_backup.db"

    /**
     * 基础数据的服务器端库名
     */
    private val baseServerDbName = "medical_base_server.db"

    /**
     * 核心数据的库名
     */
    val coreDbName = "medical_core.db"

    /**
     * 核心数据的备份库名
     */
    private val coreBackupDbName = "medical_core_backup.db"

    /**
     * 核心数据的服务器端库名
     */
    private val coreServerDbName = "medical_core_server.db"

    /**
     * 基础数据库的实际存放路径
     */
    val basePath get() = StudyMedicineApplication.context.getDatabasePath(baseDbName).absolutePath

    /**
     * 基础数据库的备份路径
     */
    val baseBackupPath get() = StudyMedicineApplication.context.getDatabasePath(baseBackupDbName).absolutePath

    /**
     * 基础数据库的服务器端路径
     */
    val baseServerPath get() = StudyMedicineApplication.context.getDatabasePath(baseServerDbName).absolutePath

    /**
     * 核心数据库的实际存放路径
     */
    val corePath get() = StudyMedicineApplication.context.getDatabasePath(coreDbName).absolutePath

    /**
     * 核心数据库的备份路径
     */
    val coreBackupPath get() = StudyMedicineApplication.context.getDatabasePath(coreBackupDbName).absolutePath

    /**
     * 核心数据库的服务器端路径
     */
    val coreServerPath get() = StudyMedicineApplication.context.getDatabasePath(coreServerDbName).absolutePath

    /**
     * 数据库的存储的目录
     */
    private val dbDirectory = basePath.substring(0, basePath.lastIndexOf("/"))


    /**
     * 复制数据库文件到系统的内部目录
     */
    fun copyBaseDatabase(context: Context) {
        // The existence check is the only guard, so a file left from an earlier successful copy is
        // kept as it is.
        val dbFile = File(basePath)
        if (!dbFile.exists()) {
            val dbPath = File(dbDirectory)
            // This creates the databases directory, which may not exist before any database has
            // been opened; the result is ignored.
            dbPath.mkdirs()
            var input: InputStream? = null
            var out: FileOutputStream? = null
            try {
                input = context.assets.open(baseDbName)
                out = FileOutputStream(dbFile)
                // Copies in 1024-byte chunks and stops when read returns -1 at the end, so a
                // 2500-byte asset is written as 1024, 1024 and 452 bytes.
                val byte = ByteArray(1024)
                var len = input.read(byte)
                while (len > 0) {
                    out.write(byte, 0, len)
                    len = input.read(byte)
                }
                out.flush()
            } catch (e: IOException) {
                e.printStackTrace()
                // A partial copy is removed so that the next call copies again.
                dbFile.delete()
            } finally {
                // The streams are closed after both success and failure, output first; an
                // IOException thrown by close is not caught here and reaches the caller.
                out?.close()
                input?.close()
            }
        }
    }

    /**
     * 复制数据库文件到系统的内部目录
     */
    fun copyCoreDatabase(context: Context) {
        // Works like copyBaseDatabase for the core file. It shares dbDirectory, which comes from
        // the base path, so both files must sit in the same directory.
        val dbFile = File(corePath)
        if (!dbFile.exists()) {
            val dbPath = File(dbDirectory)
            dbPath.mkdirs()
            var input: InputStream? = null
            var out: FileOutputStream? = null
            try {
                input = context.assets.open(coreDbName)
                out = FileOutputStream(dbFile)
                val byte = ByteArray(1024)
                var len = input.read(byte)
                while (len > 0) {
                    out.write(byte, 0, len)
                    len = input.read(byte)
                }
                out.flush()
            } catch (e: IOException) {
                e.printStackTrace()
                // A partial copy is deleted so that the next call copies again.
                dbFile.delete()
            } finally {
                out?.close()
                input?.close()
            }
        }
    }
}
