/*
 * Robolectric tests that drive the app's screens end to end on a simulated Android. Each test
 * starts real activities from their intents, works on the same SQLite file through
 * DocumentDBHelper, and checks views, started intents, stored rows and preferences. Camera tests
 * describe a back camera to the camera service before launch. Every test ends by shutting down the
 * process-wide CameraX provider. Text recognition goes through the stub recogniser, which runs
 * tesseract, so the expected texts need that program and its language data installed.
 */
package com.cyvitro.textscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Size;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.mlkit.vision.common.InputImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextScannerTest {

    /** "HELLO SCANNER", stored turned a quarter left, with EXIF orientation 6 (turn right). */
    File words = new File("src/test/resources/words.jpg");
    /**
     * Built on the application context, so it opens the same document.db as the activities' own
     * helpers and sees their writes.
     */
    DocumentDBHelper documentDBHelper = new DocumentDBHelper(RuntimeEnvironment.getApplication());

    static ActivityController<MainActivity> launch(String... grantedPermissions) {
        // Permissions are granted before setup, so they hold from the first lifecycle call. Any
        // permission not listed stays denied under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grantedPermissions);
        // setup drives the activity through create, start, postCreate, resume and visible, leaving
        // it in the foreground.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A back camera with a flash unit, as CameraX needs it described. */
    static void addBackCamera() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, new Size(640, 480)).addOutputSize(0x22, new Size(320, 240)).addOutputSize(0x23, new Size(640, 480)).build());
        // Registering the characteristics with the shadow CameraManager makes camera "0" appear in
        // the device's camera list.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("0", characteristics);
    }

    @After
    public void shutDownCameraX() throws Exception {
        // get() blocks until the shutdown has finished, so the next test begins with no camera
        // bound.
        ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get().shutdownAsync().get();
    }

    @Test
    public void launchAsksPermissionsAndBindsBackCamera() {
        addBackCamera();
        MainActivity activity = launch(Manifest.permission.CAMERA).get();
        // The last permission request must list storage read as its second entry, even though
        // camera had already been granted.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        // With camera permission and the described back camera, the capture use case is expected
        // to be bound.
        assertTrue(activity.processCameraProvider.isBound(activity.imageCapture));
        for (View view : new View[]{activity.previewView, activity.adView, activity.flashlightImageView, activity.galleryImageView,
                activity.captureImageView, activity.listImageView, activity.settingImageView}) {
            // isShown is true only if the view and all its ancestors are visible and attached, so
            // this checks the whole layout is up.
            assertTrue(view.isShown());
        }
    }

    int flashIcon(MainActivity activity) {
        // The shadow records which resource a drawable was created from, so icons are compared by
        // resource id rather than by pixels.
        return shadowOf(activity.flashlightImageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void torchTogglesAndPauseResetsIcon() {
        addBackCamera();
        ActivityController<MainActivity> controller = launch(Manifest.permission.CAMERA);
        MainActivity activity = controller.get();
        // The expected icon after the first, second and third click: on, off, on.
        for (int icon : new int[]{R.drawable.ic_flash_on_black_24dp, R.drawable.ic_flash_off_black_24dp, R.drawable.ic_flash_on_black_24dp}) {
            // Idling before each click runs callbacks queued on the main looper, such as the
            // camera's, first.
            ShadowLooper.idleMainLooper();
            activity.flashlightImageView.performClick();
            assertEquals(icon, flashIcon(activity));
        }
        // After three clicks the torch is left on; 1 is CameraX's TorchState.ON.
        assertEquals(1, (int) activity.camera.getCameraInfo().getTorchState().getValue());
        controller.pause();
        // Pausing must show the off icon again, although the torch was on.
        assertEquals(R.drawable.ic_flash_off_black_24dp, flashIcon(activity));
    }

    @Test
    public void galleryScanStoresUprightTextAndOpensResult() {
        Locale.setDefault(new Locale("ar"));
        MainActivity activity = launch(Manifest.permission.READ_EXTERNAL_STORAGE).get();
        activity.galleryImageView.performClick();
        // The gallery click starts an activity for result. Its intent is taken back so that the
        // reply below answers that request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked file is stored turned, so the stored text only comes out upright if the EXIF
        // turn is applied.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(words)));
        // Task listeners run on the main thread, so the looper is idled before the result screen's
        // intent is looked for.
        ShadowLooper.idleMainLooper();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertTrue(result.getBooleanExtra("afterScan", false));
        // The started intent carries the new row's id, so the row is looked up by it.
        Cursor cursor = activity.documentDBHelper.getReadableDatabase().rawQuery("SELECT text, date FROM document WHERE id = " + result.getIntExtra("id", 0), null);
        assertTrue(cursor.moveToNext());
        assertEquals("HELLO SCANNER", cursor.getString(0));
        // The date must be the scan time in milliseconds, within one minute of now.
        assertTrue(System.currentTimeMillis() - cursor.getLong(1) < 60000);
    }

    /** Robolectric's camera gives no frame: the capture path from a JPEG frame on. */
    @Test
    public void capturedJpegFrameIsTurnedUprightAndRead() throws Exception {
        MainActivity activity = launch().get();
        Image image = mock(Image.class);
        Image.Plane plane = mock(Image.Plane.class);
        // A single plane whose buffer holds the whole JPEG file, as a captured frame provides it.
        when(image.getPlanes()).thenReturn(new Image.Plane[]{plane});
        when(plane.getBuffer()).thenReturn(ByteBuffer.wrap(Files.readAllBytes(words.toPath())));
        // A turn of 90 degrees, the same one the file's EXIF orientation 6 asks for.
        Bitmap upright = ImageUtil.rotateBitmap(ImageUtil.mediaImageToBitmap(image), 90);
        // getResult works immediately because the stub recogniser returns an already completed
        // task.
        assertEquals("HELLO SCANNER", activity.textRecognizer.process(InputImage.fromBitmap(upright, 0)).getResult().getText());
    }

    @Test
    public void recognizerFollowsDeviceLanguage() {
        MainActivity activity = launch().get();
        // Each pair is a device language and the model language the recogniser must use. French
        // has no model of its own here and falls to the Latin one, eng.
        for (String languageAndModel : new String[]{"zh chi_sim", "hi hin", "ja jpn", "ko kor", "fr eng"}) {
            Locale.setDefault(new Locale(languageAndModel.split(" ")[0]));
            // getTextRecognizer is called again after every locale change, so its choice must
            // follow the current default locale.
            assertEquals(languageAndModel.split(" ")[1], activity.getTextRecognizer().language);
        }
    }

    @Test
    public void listShowsDocumentsAndOpensOne() {
        MainActivity activity = launch().get();
        // Inserted in this order, the rows get ids 1 and 2. Date 2 makes 'new', id 2, the first
        // row in the list.
        activity.documentDBHelper.getWritableDatabase().execSQL("INSERT INTO document (text, date) VALUES ('old', 1), ('new', 2);");
        activity.listImageView.performClick();
        // The list screen is built from the intent MainActivity started, as the system would do.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // A manual layout gives the RecyclerView a size, which it needs before it creates and
        // binds any rows.
        list.recyclerView.layout(0, 0, 480, 800);
        View row = list.recyclerView.getChildAt(0);
        assertEquals(2, list.recyclerView.getChildCount());
        assertEquals("new", ((TextView) row.findViewById(R.id.textTextView)).getText());
        row.performClick();
        assertEquals(2, shadowOf(list).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void settingSwitchesSaveWhatScanAndResultRead() {
        MainActivity activity = launch().get();
        activity.settingImageView.performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Switch shutter = setting.findViewById(R.id.cameraShutterSoundSwitch);
        // The switch starts checked because camera_shutter_sound defaults to true.
        assertTrue(shutter.isChecked());
        // performClick toggles the switch, and its listener saves the new value at once.
        shutter.performClick();
        ((Switch) setting.findViewById(R.id.speakAfterScanSwitch)).performClick();
        // MainActivity's preferences see both writes immediately, since apply updates the shared
        // in-memory copy.
        assertFalse(activity.sharedPreferences.getBoolean("camera_shutter_sound", true));
        assertTrue(activity.sharedPreferences.getBoolean("speak_after_scan", false));
    }

    /** Opens a new document "scanned" as MainActivity does. */
    ActivityController<ResultActivity> open(boolean afterScan) {
        // Each test starts with an empty database, so the first call's row gets id 1, the id
        // opened below. Later calls in the same test add ids 2 and 3 but still open id 1, whose
        // text is also 'scanned'.
        documentDBHelper.getWritableDatabase().execSQL("INSERT INTO document (text, date) VALUES ('scanned', 1);");
        return Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("id", 1).putExtra("afterScan", afterScan)).setup();
    }

    static String speakOnInit(ResultActivity activity) {
        // The shadow keeps the init listener, so the test fires a successful init itself and then
        // reads what was spoken.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // null when speak was never called on this engine.
        return shadowOf(activity.textToSpeech).getLastSpokenText();
    }

    static String shown(ResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.textTextView)).getText().toString();
    }

    @Test
    public void showsTextAndSpeaksAfterScanOnlyWhenSet() {
        ResultActivity activity = open(true).get();
        assertEquals("scanned", shown(activity));
        // afterScan is set but the setting is still off, so nothing is spoken.
        assertNull(speakOnInit(activity));
        // apply updates the shared preferences at once, so the activities opened next see the
        // setting on.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("speak_after_scan", true).apply();
        // The setting is on, but the screen wasn't opened after a scan, so it stays silent.
        assertNull(speakOnInit(open(false).get()));
        // Both conditions hold, so the stored text is spoken.
        assertEquals("scanned", speakOnInit(open(true).get()));
    }

    @Test
    public void speakItemSpeaks() {
        ResultActivity activity = open(false).get();
        shadowOf(activity).clickMenuItem(R.id.speakItem);
        assertEquals("scanned", shadowOf(activity.textToSpeech).getLastSpokenText());
    }

    @Test
    public void shareItemSendsTextInChooser() {
        ResultActivity activity = open(false).get();
        shadowOf(activity).clickMenuItem(R.id.shareItem);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // createChooser wraps the send intent as the EXTRA_INTENT of the chooser it returns.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertEquals("text/plain", send.getType());
        assertEquals("scanned", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editSavesTextShownOnReturn() {
        ActivityController<ResultActivity> controller = open(false);
        shadowOf(controller.get()).clickMenuItem(R.id.editItem);
        // The edit screen is built from ResultActivity's intent, so it edits id 1.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        EditText editText = edit.findViewById(R.id.editText);
        assertEquals("scanned", editText.getText().toString());
        editText.setText("edited");
        shadowOf(edit).clickMenuItem(R.id.saveItem);
        assertEquals(edit.getString(R.string.save_done), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        // Pausing and resuming ResultActivity reads the row again, so the saved text is shown.
        assertEquals("edited", shown(controller.pause().resume().get()));
    }

    @Test
    public void deleteAsksAndOnlyOkDeletes() {
        ResultActivity activity = open(false).get();
        // Cancel comes first: afterwards the activity is still open and the row is still there. OK
        // comes second and must delete the row and finish.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(activity.isFinishing());
            assertEquals(1, documentDBHelper.getReadableDatabase().rawQuery("SELECT id FROM document", null).getCount());
            shadowOf(activity).clickMenuItem(R.id.deleteItem);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Dialog button callbacks arrive through a posted message, so the looper is idled
            // before the checks.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(0, documentDBHelper.getReadableDatabase().rawQuery("SELECT id FROM document", null).getCount());
    }
}
