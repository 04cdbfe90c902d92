/*
 * Drives the private-files page, the folder screen and FileRepository together under Robolectric,
 * and checks both what the adapter shows and what the repository stores. Screens are built from
 * intents carrying "file_type" and, for a folder, the folder record serialized with Gson under
 * "fileDao". Each click helper idles the main looper, so list refreshes and new dialogs exist
 * before the next lookup. A folder's photos are kept as a JSON list of Photo in its photoList
 * field, and contents() reads that list back as titles.
 */
package test

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.files.common.FileItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.player.app.MainActivity
import com.sc.player.yeye.R
import com.storage.database.Photo
import com.telvitor.jjghcnmcv.gjfuka.FolderPhotoActivity
import com.telvitor.jjghcnmcv.gjfuka.PhotoListTypeToken
import com.telvitor.jjghcnmcv.gjfuka.PrivateFilesActivity
import data.repository.local.FileRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repo = FileRepository(app)

    @After
    fun close() = repo.close()

    /**
     * idleFor also moves the clock forward one second, so work posted with a delay inside that
     * window runs too, not only work that is already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun Dialog.tap(id: Int) { findViewById<View>(id).performClick(); idle() }
    /**
     * Each tap acts on the most recently shown dialog, so a step must open the dialog it then
     * taps.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.type(text: String) = findViewById<EditText>(R.id.edt_name).setText(text)
    /**
     * Idling first lets the RecyclerView bind its rows. The !! fails the test when position i has
     * no attached holder.
     */
    private fun Activity.row(i: Int): View {
        idle()
        return findViewById<RecyclerView>(R.id.rv_file).findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun privateFiles(type: Int) = Robolectric.buildActivity(PrivateFilesActivity::class.java,
        Intent(app, PrivateFilesActivity::class.java).putExtra("file_type", type)).setup().get().also { idle() }

    /**
     * Each adapter item becomes "type:title", e.g. "2:Trip" for a folder or "1:a.jpg" for a file.
     * The first row has type 0 and an empty title, giving "0:".
     */
    private fun rows(a: PrivateFilesActivity) = a.adapter!!.data.map { "${it.type}:${it.title}" }

    /**
     * single() throws when no record or more than one record has the title, so folder titles must
     * be unique within a test.
     */
    private fun folder(title: String) = repo.queryAll().single { it.title == title }
    private fun contents(title: String) =
        Gson().fromJson<List<Photo>>(folder(title).photoList, PhotoListTypeToken().type).map { it.title }

    /**
     * The intent carries the record as currently stored, so a reopened folder reflects edits saved
     * earlier in the test.
     */
    private fun openFolder(title: String) = Robolectric.buildActivity(FolderPhotoActivity::class.java,
        Intent(app, FolderPhotoActivity::class.java).putExtra("fileDao", Gson().toJson(folder(title)))
            .putExtra("file_type", 1)).setup().get().also { idle() }

    /**
     * Type 2 marks a folder and kind goes into fileType. Each name becomes a Photo with the path
     * "/data/<name>.jpg", e.g. "p1" gives "/data/p1.jpg", which the last test reads back.
     */
    private fun addFolder(title: String, kind: Int, vararg photos: String) = repo.insert(FileItem().apply {
        type = 2; fileType = kind; this.title = title
        photoList = Gson().toJson(photos.map { Photo(it, "/data/$it.jpg", 1, 1L) })
    })

    @Test
    fun homeRecordsAreListedOnceWithTheFilesOfThePageKind() {
        // MainActivity is launched twice, yet each page below expects exactly one folder row, so
        // the second launch must not add another.
        repeat(2) { Robolectric.buildActivity(MainActivity::class.java).setup(); idle() }
        repo.insert(FileItem().apply { type = 1; fileType = 1; title = "a.jpg" })
        repo.insert(FileItem().apply { type = 1; fileType = 2; title = "b.mp4" })
        // Rows come in order: the type-0 row, folders, then files whose fileType matches the page.
        // b.mp4 has fileType 2, so it shows only on page 2.
        assertEquals(listOf("0:", "2:默认文件夹", "1:a.jpg"), rows(privateFiles(1)))
        assertEquals(listOf("0:", "2:默认文件夹", "1:b.mp4"), rows(privateFiles(2)))

        // a row that showed the default folder (no more button) is reused for the file row
        val a = privateFiles(1)
        // The holder bound at position 1 belongs to the folder row; binding it again to position 2
        // checks that the more button is shown again for a file.
        val holder = a.findViewById<RecyclerView>(R.id.rv_file).getChildViewHolder(a.row(1)) as BaseViewHolder
        a.adapter!!.bindViewHolder(holder, 2)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.moreIv).visibility)
    }

    @Test
    fun folderIsCreatedRenamedAndDeletedFromTheList() {
        // A bare record with only id 1 set is stored first, and the expected rows include no entry
        // for it.
        repo.insert(FileItem().apply { id = 1 })
        val a = privateFiles(1)
        a.row(0).performClick(); idle()
        dialog().tap(R.id.tv_create)
        dialog().apply { type("Trip"); tap(R.id.tv_sure) }
        assertEquals(listOf("0:", "2:Trip"), rows(a))

        // The long press must not open a dialog, so the latest dialog is still the name dialog
        // that has already closed.
        a.row(1).performLongClick(); idle()
        assertFalse(dialog().isShowing)
        a.row(1).findViewById<View>(R.id.moreIv).performClick(); idle()
        dialog().tap(R.id.tv_rename)
        dialog().apply { type("Home"); tap(R.id.tv_sure) }
        assertEquals(1, folder("Home").fileType)
        // A fresh page reads from the repository, proving the rename was saved and not only
        // applied to the adapter.
        assertEquals(listOf("0:", "2:Home"), rows(privateFiles(1)))

        a.row(1).findViewById<View>(R.id.moreIv).performClick(); idle()
        dialog().tap(R.id.tv_delete)
        dialog().tap(R.id.bt_quit)
        // After the delete is confirmed, both the adapter and the stored records lose the folder.
        assertEquals(listOf("0:"), rows(a))
        assertTrue(repo.queryAll().none { it.type == 2 })
    }

    @Test
    fun folderOpensWithContentsAndEditsPersist() {
        // Three folders of kinds 1, 3 and 2. Page 1 lists F, and the move dialog below is expected
        // to show T at position 0.
        addFolder("F", 1, "p1", "p2", "p3")
        addFolder("T", 3, "t1")
        addFolder("V", 2, "v1")
        val list = privateFiles(1)
        // The row is found by its rendered text, so the test does not rely on the position of F.
        list.row(rows(list).indexOf("2:F")).performClick(); idle()
        val f = Robolectric.buildActivity(FolderPhotoActivity::class.java, shadowOf(list).nextStartedActivity)
            .setup().get().also { idle() }
        assertEquals(listOf("p1", "p2", "p3"), f.photos.map { it.title })

        // edit mode: select p1; confirming the folder choice with none chosen moves nothing
        f.tap(R.id.tv_edit)
        f.row(0).findViewById<View>(R.id.select).performClick(); idle()
        f.tap(R.id.tv_move)
        // Confirming with no target selected leaves every photo in F.
        dialog().tap(R.id.bt_quit)
        assertEquals(listOf("p1", "p2", "p3"), contents("F"))
        // then p1 goes to the only other picture folder once it is chosen
        f.tap(R.id.tv_move)
        dialog().apply {
            findViewById<RecyclerView>(R.id.rv_folder).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            tap(R.id.bt_quit)
        }
        assertEquals(listOf("p2", "p3"), contents("F"))
        // The moved photo is appended after the photos T already held.
        assertEquals(listOf("t1", "p1"), contents("T"))

        // reopened: rename p2, then select p3 and delete it
        val g = openFolder("F")
        g.tap(R.id.tv_edit)
        // In edit mode the row's shareIv opens the name dialog used for renaming the photo.
        g.row(0).findViewById<View>(R.id.shareIv).performClick(); idle()
        dialog().apply { type("q2"); tap(R.id.tv_sure) }
        g.row(1).findViewById<View>(R.id.select).performClick(); idle()
        g.tap(R.id.tv_delete)
        dialog().tap(R.id.bt_quit)
        assertEquals(listOf("q2"), contents("F"))
        assertEquals(listOf("q2"), openFolder("F").photos.map { it.title })
    }

    @Test
    fun movingOutWithoutAnotherFolderMakesFilesOfTheFolderKind() {
        addFolder("F", 1, "p1")
        val f = openFolder("F")
        f.tap(R.id.tv_edit)
        // tv_all selects every photo, here only p1.
        f.tap(R.id.tv_all)
        f.tap(R.id.tv_move)
        dialog().tap(R.id.bt_quit)
        // With no other folder of this kind, confirming still empties F and closes the screen. The
        // photo comes back as a type-1 file with fileType 1, keeping the path addFolder gave it.
        assertEquals(emptyList<String>(), contents("F"))
        assertTrue(f.isFinishing)
        assertEquals(listOf("2:F", "1:p1"), rows(privateFiles(1)))
        assertEquals("/data/p1.jpg", repo.queryAll().single { it.type == 1 }.absolutePath)
    }
}
