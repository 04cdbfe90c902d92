/*
 * Runs the media features, which are the picker, import, preview, local video playback and saving
 * to the gallery, against a fake media store registered under the "media" authority. setUp
 * replaces the RxJava io scheduler with trampoline, so work the app schedules on io runs right
 * away on the calling thread, and the @After method resets it. media() writes real files and
 * registers one store row for each, so the tests can check store rows, files on disk and
 * repository records. Lists are driven through the adapter's click listener, and dialogs through
 * the last showing dialog that holds the wanted view.
 */
package test

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.storagePermissions
import app.files.common.FileItem
import app.main.common.data.bean.MediaItem
import com.belnorex.app.ui.FileSelectActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.sc.player.yeye.R
import com.storage.database.Photo
import com.telvitor.jjghcnmcv.gjfuka.FolderPhotoActivity
import com.telvitor.jjghcnmcv.gjfuka.ImagePreviewActivity
import com.telvitor.jjghcnmcv.gjfuka.LocalVideoActivity
import com.telvitor.jjghcnmcv.gjfuka.PrivateFilesActivity
import com.telvitor.jjghcnmcv.gjfuka.VideoPlayActivity
import data.repository.local.FileRepository
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** The device's media store in tests: rows per collection, contents in real files. */
class FakeMediaStore : ContentProvider() {
    /**
     * Each row carries its collection URI under "uri", plus an _id and date_added that are both
     * set from the row count at insert.
     */
    val rows = mutableListOf<ContentValues>()
    /**
     * When set, every query throws SecurityException, as a device without media access would.
     */
    var denied = false
    /**
     * Only these columns reach a cursor; other keys, such as the mime type, stay in the rows for
     * tests to read.
     */
    private val cols = arrayOf("_id", "_data", "_display_name", "date_added", "duration")

    /**
     * Every added item gets a duration of 65000 ms.
     */
    fun add(collection: Uri, file: File) = insert(collection, ContentValues().apply {
        put("_data", file.path); put("_display_name", file.name); put("duration", 65000)
    })

    /**
     * Matches the collection URI exactly, so picture and video rows stay apart.
     */
    fun of(collection: Uri) = rows.filter { it.getAsString("uri") == collection.toString() }

    override fun onCreate() = true
    /**
     * Projection, selection and sort are ignored: a query returns every row of that collection in
     * insertion order.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        if (denied) throw SecurityException("no media access") else MatrixCursor(cols).apply { of(uri).forEach { r -> addRow(cols.map { r.get(it) }) } }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows.size + 1L
        val row = ContentValues(values).apply { put("_id", id); put("uri", uri.toString()); put("date_added", id) }
        // A row inserted without _data, as when the app saves into the gallery, gets a cache file
        // named after its display name.
        if (row.get("_data") == null) row.put("_data", File(context!!.cacheDir, "gallery_" + row.get("_display_name")).path)
        rows.add(row)
        val item = ContentUris.withAppendedId(uri, id)
        // Registering the supplier makes openOutputStream on the returned item URI write straight
        // into the row's _data file.
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(item) { FileOutputStream(row.getAsString("_data")) }
        return item
    }

    /**
     * Matches by id alone, whatever the collection in the URI, and reports 1 or 0 rows removed.
     */
    override fun delete(uri: Uri, s: String?, a: Array<String>?) =
        if (rows.removeIf { it.getAsLong("_id") == ContentUris.parseId(uri) }) 1 else 0

    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class MediaTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    private val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    private lateinit var store: FakeMediaStore

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ShadowEnvironment.addExternalDir("sdcard")
        // The "media" authority is the one the MediaStore URIs use, so the app's resolver calls on
        // those URIs reach this provider.
        store = Robolectric.setupContentProvider(FakeMediaStore::class.java, "media")
        // Storage permissions are granted, including MANAGE_EXTERNAL_STORAGE, before any screen
        // starts.
        shadowOf(app).grantPermissions(*storagePermissions, "android.permission.MANAGE_EXTERNAL_STORAGE")
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Creates device_1 to device_count, with a .mp4 or .jpg extension. Each file is 100 bytes
     * starting at its own index, e.g. file 2 holds 2, 3, 4 and so on, so copies can be told apart
     * by content.
     */
    private fun media(collection: Uri, count: Int): List<File> = (1..count).map {
        File(app.cacheDir, "device_$it" + if (collection == videos) ".mp4" else ".jpg").apply {
            writeBytes(ByteArray(100) { b -> (b + it).toByte() })
            store.add(collection, this)
        }
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun picker(fileType: Int) =
        open(FileSelectActivity::class.java, Intent(app, FileSelectActivity::class.java).putExtra("file_type", fileType))

    @Suppress("UNCHECKED_CAST")
    private fun Activity.list() = findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<Any, *>

    /**
     * Calls the item click listener directly with a throwaway View, so the position need not be
     * laid out on screen.
     */
    private fun Activity.tap(position: Int) {
        list().getOnItemClickListener()!!.onItemClick(list(), View(this), position)
        idle()
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun Activity.row(i: Int): View {
        // A 100 ms idle lets the RecyclerView bind its rows before the lookup; the !! fails the
        // test on a missing holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return findViewById<RecyclerView>(R.id.rv_file).findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Writes an 8×8 PNG that can be decoded for preview and saved back to the gallery.
     */
    private fun png() = File(app.cacheDir, "p.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dialogClick(id: Int) {
        // Several dialogs can stay on record, so this picks the last one still showing that holds
        // the view.
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun pickerListsDevicePicturesAndSelectsAtMostTwenty() {
        media(images, 21)
        val picker = picker(1)
        // All 21 pictures are listed, but tapping all of them selects only 20 and shows the limit
        // toast. Tapping position 0 again deselects it, giving 19.
        assertEquals(21, picker.list().data.size)
        (0 until 21).forEach { picker.tap(it) }
        assertEquals("已选20", picker.findViewById<TextView>(R.id.tv_select_count).text)
        assertEquals("一次最多导入20个文件", ShadowToast.getTextOfLatestToast())
        picker.tap(0)
        assertEquals("已选19", picker.findViewById<TextView>(R.id.tv_select_count).text)
    }

    @Test
    fun pickerWithoutMediaAccessShowsAnEmptyList() {
        store.denied = true
        // The SecurityException from the store ends in an empty list rather than a crash.
        assertTrue(picker(1).list().data.isEmpty())
    }

    @Test
    fun importIntoPrivatePageCopiesRecordsAndDeletesOriginalsOnConfirm() {
        val originals = media(images, 3)
        val picker = picker(1)
        (0 until 3).forEach { picker.tap(it) }
        // The third original is removed before import, and only the other two become records, each
        // holding the full 100 bytes.
        originals[2].delete()
        picker.click(R.id.tv_clear)
        val saved = FileRepository(app).queryAll().filter { it.type == 1 }
        assertEquals(2, saved.size)
        assertTrue(saved.all { it.fileType == 1 && File(it.absolutePath).readBytes().size == 100 })
        // Confirming deletes both the original files and their store rows, then closes the picker.
        dialogClick(R.id.bt_quit)
        assertTrue(originals.none { it.exists() })
        assertTrue(store.of(images).isEmpty())
        assertTrue(picker.isFinishing)
    }

    @Test
    fun folderAddImportsVideosWithResult701AndKeepsOriginalsOnCancel() {
        val originals = media(videos, 2)
        val folder = open(FolderPhotoActivity::class.java, Intent(app, FolderPhotoActivity::class.java).putExtra("file_type", 2))
        folder.click(R.id.iv_add)
        val request = shadowOf(folder).nextStartedActivityForResult
        // The folder screen asks for a result with request code 700. The picker returns 701 and a
        // list of Photo, even when the delete dialog is cancelled.
        assertEquals(700, request.requestCode)
        val picker = open(FileSelectActivity::class.java, request.intent)
        picker.tap(1)
        val chosen = File((picker.list().data[1] as MediaItem).path)
        picker.click(R.id.tv_clear)
        dialogClick(R.id.tv_cancel)
        assertEquals(701, shadowOf(picker).resultCode)
        val photo = shadowOf(picker).resultIntent.getParcelableArrayListExtra<Photo>("photo")!!.single()
        assertEquals(2, photo.fileType)
        // The returned photo points to a copy whose bytes match the chosen video, while the
        // originals and both store rows remain.
        assertArrayEquals(chosen.readBytes(), File(photo.absolutePath).readBytes())
        assertTrue(originals.all { it.exists() } && store.of(videos).size == 2)
    }

    @Test
    fun pictureRowOpensInPreview() {
        FileRepository(app).insert(FileItem().apply { type = 1; fileType = 1; title = "p.png"; absolutePath = png().path })
        val files = open(PrivateFilesActivity::class.java, Intent(app, PrivateFilesActivity::class.java).putExtra("file_type", 1))
        files.row(0).performClick()
        idle()
        // The preview is started from the intent that the tapped row sent.
        val preview = open(ImagePreviewActivity::class.java, shadowOf(files).nextStartedActivity!!)
        assertEquals("p.png", preview.findViewById<TextView>(R.id.tv_title).text)
        val image = preview.findViewById<ImageView>(R.id.iv_img)
        // The image loads off the main thread, so this polls for up to 50 rounds of 100 ms, about
        // 5 s, idling after each wait.
        for (i in 0 until 50) if (image.drawable == null) { Thread.sleep(100); idle() }
        assertTrue(image.drawable != null)
    }

    @Test
    fun localVideosListDeviceVideosAndPlayTheTappedOne() {
        media(videos, 2)
        val local = open(LocalVideoActivity::class.java)
        assertEquals(2, local.list().data.size)
        val row = local.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
        // The store's 65000 ms duration is shown as minutes and seconds.
        assertEquals("01:05", row.findViewById<TextView>(R.id.videoDuration).text.toString())
        val item = local.list().data[1] as MediaItem
        local.tap(1)
        val player = open(VideoPlayActivity::class.java, shadowOf(local).nextStartedActivity)
        assertEquals(item.name, player.findViewById<TextView>(R.id.tv_title).text)
        val video = player.findViewById<VideoView>(R.id.video_view)
        // The player is given the tapped item's path and starts playing at once.
        assertEquals(item.path, shadowOf(video).videoPath)
        assertTrue(video.isPlaying)
    }

    /** Folder screen of [photo]'s kind: edit, select the row, import, confirm the dialog. */
    private fun saveFromFolder(photo: Photo) {
        // The folder record is never stored; it only travels as JSON in the intent, and its kind
        // comes from the photo.
        val folder = FileItem().apply { type = 2; fileType = photo.fileType; photoList = Gson().toJson(listOf(photo)) }
        val screen = open(FolderPhotoActivity::class.java, Intent(app, FolderPhotoActivity::class.java)
            .putExtra("fileDao", Gson().toJson(folder)).putExtra("file_type", photo.fileType))
        screen.click(R.id.tv_edit)
        screen.row(0).findViewById<View>(R.id.select).performClick()
        screen.click(R.id.tv_import)
        dialogClick(R.id.bt_quit)
    }

    @Test
    fun saveToAlbumPutsPicturesAndVideosBackInTheGallery() {
        // The PNG is saved as a new image row with mime type image/jpeg. Its file, at the cache
        // path the fake store assigned, must not be empty.
        saveFromFolder(Photo("p.png", png().path, 1))
        val image = store.of(images).single()
        assertEquals("image/jpeg", image.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertTrue(File(image.getAsString("_data")).length() > 0)

        // The clip is registered first, so the store holds two video rows and last() is the saved
        // copy. That copy lives at a new path, with the same bytes as the clip.
        val clip = media(videos, 1)[0]
        saveFromFolder(Photo("v.mp4", clip.path, 2))
        val saved = store.of(videos).last()
        assertFalse(saved.getAsString("_data") == clip.path)
        assertArrayEquals(clip.readBytes(), File(saved.getAsString("_data")).readBytes())
        assertEquals("已保存到手机相册", ShadowToast.getTextOfLatestToast())
    }
}
