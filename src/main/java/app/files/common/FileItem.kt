package app.files.common

/**
 * One stored record of the private lists: type 0 is the add tile, 1 a file, 2 a folder whose
 * contents are a JSON list of Photo in photoList. fileType 1/3 are pictures, 2/4 videos (3 and 4:
 * the default folders).
 */
class FileItem {
    var id: Long = 0
    var type: Int = 0
    var fileType: Int = 0
    var title: String = ""
    var absolutePath: String = ""
    var createTime: Long = 0
    /**
     * Empty for files; for a folder, the JSON list of its Photo entries.
     */
    var photoList: String = ""
    var size: Long = 0
    var parentId: Int = 0
    var isFolder: Boolean = false
    var isDefault: Boolean = false
    // Selection state of lists and dialogs, not stored.
    var isChoose: Boolean = false
}
