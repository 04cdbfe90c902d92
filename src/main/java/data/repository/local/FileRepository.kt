/*
 * Keeps the add tile, files and folders as rows of one SQLite table named file in files.db, and
 * queryAll reads every row back into FileItem objects in id order. insert and update write columns
 * through the same mapping in values, so a new column must be added there, in onCreate and in
 * queryAll. Booleans are stored as the integers 1 or 0, and text columns that read back as null
 * become empty strings.
 */
package data.repository.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.files.common.FileItem

/**
 * The stored records (add tile, files, folders) in one SQLite table.
 */
class FileRepository(context: Context) : SQLiteOpenHelper(context, "files.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only when the database file is first created, at schema version 1; id is assigned
        // by autoincrement when a row is inserted without one.
        db.execSQL(
            "CREATE TABLE file (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, fileType INTEGER, " +
                "title TEXT, absolutePath TEXT, createTime INTEGER, photoList TEXT, size INTEGER, " +
                "parentId INTEGER, isFolder INTEGER, isDefault INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun queryAll(): List<FileItem> {
        val list = mutableListOf<FileItem>()
        // A null selection and projection read every column of every row, sorted by id ascending.
        readableDatabase.query("file", null, null, null, null, null, "id").use { c ->
            while (c.moveToNext()) {
                list.add(FileItem().apply {
                    id = c.getLong(c.getColumnIndexOrThrow("id"))
                    type = c.getInt(c.getColumnIndexOrThrow("type"))
                    fileType = c.getInt(c.getColumnIndexOrThrow("fileType"))
                    title = c.getString(c.getColumnIndexOrThrow("title")) ?: ""
                    absolutePath = c.getString(c.getColumnIndexOrThrow("absolutePath")) ?: ""
                    createTime = c.getLong(c.getColumnIndexOrThrow("createTime"))
                    photoList = c.getString(c.getColumnIndexOrThrow("photoList")) ?: ""
                    size = c.getLong(c.getColumnIndexOrThrow("size"))
                    parentId = c.getInt(c.getColumnIndexOrThrow("parentId"))
                    // Any stored value other than 1, including a null read as 0, gives false.
                    isFolder = c.getInt(c.getColumnIndexOrThrow("isFolder")) == 1
                    isDefault = c.getInt(c.getColumnIndexOrThrow("isDefault")) == 1
                })
            }
        }
        return list
    }

    /** Returns the new row id; a record whose fixed id is already stored is kept (-1). */
    fun insert(item: FileItem): Long {
        val values = values(item)
        // An id of 0 is left out so SQLite assigns the next one; any other id is written as given.
        // For example, inserting id 5 twice keeps the first row, and the second call returns -1.
        if (item.id != 0L) values.put("id", item.id)
        return writableDatabase.insertWithOnConflict("file", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    /**
     * Rewrites every column except id for the matching row and returns the number of rows changed,
     * which is 0 when the id is not stored.
     */
    fun update(item: FileItem): Int =
        writableDatabase.update("file", values(item), "id = ?", arrayOf(item.id.toString()))

    fun delete(item: FileItem): Int =
        writableDatabase.delete("file", "id = ?", arrayOf(item.id.toString()))

    /**
     * id is not in this map: insert adds it when it is non-zero, and update and delete use it only
     * in the where clause.
     */
    private fun values(item: FileItem) = ContentValues().apply {
        put("type", item.type)
        put("fileType", item.fileType)
        put("title", item.title)
        put("absolutePath", item.absolutePath)
        put("createTime", item.createTime)
        put("photoList", item.photoList)
        put("size", item.size)
        put("parentId", item.parentId)
        put("isFolder", item.isFolder)
        put("isDefault", item.isDefault)
    }
}
