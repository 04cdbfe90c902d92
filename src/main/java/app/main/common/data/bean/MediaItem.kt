package app.main.common.data.bean

/**
 * A picture (mediaType 1) or video (mediaType 2) found in the device's media store.
 * [time] is when it was added and [duration] the video length, both in milliseconds.
 */
class MediaItem(
    val id: Long,
    val name: String,
    val path: String,
    val mediaType: Int,
    val time: Long,
    val duration: Long = 0
) {
    /**
     * Selection state in lists; every new item starts unselected.
     */
    var choose: Boolean = false
}
