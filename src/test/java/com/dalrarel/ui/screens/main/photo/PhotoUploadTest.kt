/*
 * Tests both photo upload sources through to publishing. The camera flow grants the permission,
 * registers a capture handler and writes a sideways picture with an EXIF rotation into the app's
 * temp file. It then rebuilds the activity from saved state before delivering the result, and
 * expects an upright file and a multipart upload. The gallery flow returns a file URI, needs a
 * non-blank title, and leaves out a blank description. chooseSource clears requests first, so each
 * test sees only its own upload.
 */
package com.dalrarel.ui.screens.main.photo

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import com.dalrarel.R
import com.dalrarel.TestApp.server
import com.dalrarel.ui.screens.main.MainActivity
import com.dalrarel.ui.screens.main.photo.PhotoScreens.card
import com.dalrarel.ui.screens.main.photo.PhotoScreens.emptyFieldMessage
import com.dalrarel.ui.screens.main.photo.PhotoScreens.latestDialog
import com.dalrarel.ui.screens.main.photo.PhotoScreens.message
import com.dalrarel.ui.screens.main.photo.PhotoScreens.openPhotos
import com.dalrarel.ui.screens.main.photo.PhotoScreens.received
import com.dalrarel.ui.screens.main.photo.PhotoScreens.screen
import com.dalrarel.ui.screens.main.photo.PhotoScreens.tapAction
import com.dalrarel.ui.screens.main.photo.PhotoScreens.text
import com.dalrarel.ui.screens.main.photo.PhotoScreens.waitFor
import com.dalrarel.ui.screens.main.photo.PhotoScreens.writeImage
import com.dalrarel.ui.screens.main.photo.changed_photo.ChangedPhotoFragment
import com.dalrarel.ui.screens.main.photo.description_photo.DescriptionPhotoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
// Legacy graphics: native BitmapFactory.decodeFile needs java.io opened to Robolectric on Java 17.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class PhotoUploadTest {

    @Test
    fun cameraPhotoIsTurnedUprightPreviewedAndPublished() {
        val first = openPhotos()
        // Without the granted camera permission the capture intent would not be started.
        shadowOf(first.application).grantPermissions(Manifest.permission.CAMERA)
        // A camera app that answers the capture intent.
        shadowOf(first.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "test.camera"; name = "test.camera.Capture" } })

        chooseSource(first, R.id.llCameraSource)
        // The capture intent the app started for a result.
        val capture = shadowOf(first).nextStartedActivityForResult
        // The output URI comes from the app's FileProvider authority.
        assertEquals("com.dalrarel.fileprovider", capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
        // The camera writes a sideways picture into the app's temp file.
        val file = File(first.currentPhotoPath!!)
        // 40 wide by 20 tall.
        writeImage(file, 40, 20)
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        // Meanwhile the system closed the app; a new activity from the saved state gets the result.
        val state = Bundle().also { Instrumentation().callActivityOnSaveInstanceState(first, it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup(state).get()
        // Request code 0 is the camera request.
        shadowOf(activity).callOnActivityResult(0 /* camera */, Activity.RESULT_OK, null)
        waitFor { activity.screen() is ChangedPhotoFragment }
        // The file now decodes as 20 by 40, with width and height swapped, so the app rewrote it
        // rotated by the EXIF angle.
        BitmapFactory.decodeFile(file.path).let { assertEquals(listOf(20, 40), listOf(it.width, it.height)) }

        activity.tapAction(R.id.actionConfirm)
        waitFor { activity.screen() is DescriptionPhotoFragment }
        publish(activity, "Bake sale", "Lemon cakes")
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.photo_was_upload) && activity.screen() is PhotoFragment }
        val upload = server.received("POST", "v1/photos/app").single().body
        // The image part is named schoolPhoto and keeps the temp file's name.
        assertTrue(upload.contains("name=\"schoolPhoto\"; filename=\"${file.name}\""))
        assertTrue(upload.contains("name=\"title\"") && upload.contains("Bake sale"))
        assertTrue(upload.contains("name=\"description\"") && upload.contains("Lemon cakes"))
        // card(0) throws while position 0 has no bound view holder, and runCatching turns that
        // into false so the wait goes on.
        waitFor { runCatching { activity.card(0).text(R.id.tvTitle) == "Bake sale" }.getOrDefault(false) }
    }

    @Test
    fun galleryPhotoNeedsATitleBeforeItIsPublished() {
        val activity = openPhotos()
        // Without the storage permission the pick intent would not be started.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        chooseSource(activity, R.id.llLibrarySource)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = File(activity.cacheDir, "picked.png").also { writeImage(it, 30, 30) }
        // The result carries a file URI, as a gallery app would return.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor { activity.screen() is ChangedPhotoFragment }
        activity.tapAction(R.id.actionConfirm)
        waitFor { activity.screen() is DescriptionPhotoFragment }

        // A title of only a space counts as empty: the dialog shows the field name and the
        // empty-field text, and nothing is uploaded.
        publish(activity, " ", "No title")
        assertEquals(activity.emptyFieldMessage(R.string.error_title), latestDialog().message())
        assertEquals(0, server.received("POST", "v1/photos/app").size)

        publish(activity, "Garden", "")
        waitFor { activity.screen() is PhotoFragment }
        val upload = server.received("POST", "v1/photos/app").single().body
        assertTrue(upload.contains("filename=\"picked.png\"") && upload.contains("Garden"))
        // The description is optional: a blank one is not sent.
        assertTrue(!upload.contains("name=\"description\""))
    }

    private fun chooseSource(activity: MainActivity, source: Int) {
        server.clearRequests()
        activity.findViewById<View>(R.id.ivAddPhoto)!!.performClick()
        latestDialog().findViewById<View>(source)!!.performClick()
    }

    /**
     * Fills both fields of the description screen and taps Publish on its toolbar.
     */
    private fun publish(activity: MainActivity, title: String, description: String) {
        val screen = activity.screen()!!.view!!
        screen.findViewById<EditText>(R.id.etTitlePhoto)!!.setText(title)
        screen.findViewById<EditText>(R.id.etDescriptionPhoto)!!.setText(description)
        activity.tapAction(R.id.actionPublish)
    }
}
