/*
 * Scans text either from a live CameraX capture or from a gallery image, runs ML Kit text
 * recognition on it, stores the recognized text as a new row of the document table and opens
 * ResultActivity with that row's id. Preview and image capture are bound to this activity's
 * lifecycle whenever the camera permission is granted: from onCreate, from the permission callback
 * or from onRestart. They are all unbound again in onPause. Both scan paths turn the source into
 * an upright bitmap through ImageUtil and pass it to the recognizer chosen from the device
 * language. They then run the same insert, max-id lookup and launch sequence. The flashlight,
 * gallery and capture buttons each recheck their permission at click time.
 */
package com.cyvitro.textscanner;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions;
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions;
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions;
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class MainActivity extends AppCompatActivity {

    /**
     * Log tag under which each successfully recognized text is written.
     */
    String TAG = "MainActivity";
    ImageView flashlightImageView, galleryImageView, listImageView, settingImageView, captureImageView;
    PreviewView previewView;
    ProgressBar progressBar;
    AdView adView;
    /**
     * Obtained synchronously in onCreate and stays null if that lookup throws; every bind and the
     * unbindAll in onPause go through it.
     */
    ProcessCameraProvider processCameraProvider;
    ImageCapture imageCapture;
    /**
     * Assigned only by bindImageCapture, so the flashlight and capture callbacks depend on a bind
     * having run after the camera permission was granted.
     */
    Camera camera;
    /**
     * Both bind methods build their selector from this value, so the preview and the capture use
     * case attach to the same back-facing camera.
     */
    int lensFacing = CameraSelector.LENS_FACING_BACK;
    TextRecognizer textRecognizer;
    DocumentDBHelper documentDBHelper;
    MediaPlayer mediaPlayer;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        previewView = findViewById(R.id.previewView);
        flashlightImageView = findViewById(R.id.flashlightImageView);
        galleryImageView = findViewById(R.id.galleryImageView);
        listImageView = findViewById(R.id.listImageView);
        settingImageView = findViewById(R.id.settingImageView);
        captureImageView = findViewById(R.id.captureImageView);
        progressBar = findViewById(R.id.progressBar);
        adView = findViewById(R.id.adView);
        // Request code 1 is matched in onRequestPermissionsResult; the grant check below covers
        // the case where the camera permission was already granted before this launch.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        try {
            // get() blocks the main thread until the provider future completes; either exception
            // is only printed.
            processCameraProvider = ProcessCameraProvider.getInstance(this).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            bindPreview();
            bindImageCapture();
        }
        // Hide the camera preview on the x86 emulator image
        if (Build.PRODUCT.equals("sdk_gphone_x86")) {
            previewView.setVisibility(View.INVISIBLE);
        }
        // Chosen only here, from the device language at creation time, so a language change
        // affects scanning only once the activity is created again.
        textRecognizer = getTextRecognizer();
        documentDBHelper = new DocumentDBHelper(this);
        // Created once and released in onDestroy; it is replayed after each capture when the
        // shutter sound preference allows.
        mediaPlayer = MediaPlayer.create(this, R.raw.camera_shutter_click);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        flashlightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The torch state is read from the current value of the camera's LiveData, and the
                // icon is switched together with each enableTorch call so that it shows the
                // requested state.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && camera.getCameraInfo().hasFlashUnit()) {
                    if (camera.getCameraInfo().getTorchState().getValue() == TorchState.ON) {
                        camera.getCameraControl().enableTorch(false);
                        flashlightImageView.setImageResource(R.drawable.ic_flash_off_black_24dp);
                    }
                    else {
                        camera.getCameraControl().enableTorch(true);
                        flashlightImageView.setImageResource(R.drawable.ic_flash_on_black_24dp);
                    }
                }
            }
        });
        galleryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    // Request code 1 here is the gallery pick and is handled in onActivityResult,
                    // not in the permission callback.
                    startActivityForResult(intent, 1);
                }
            }
        });
        listImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ListActivity.class);
                startActivity(intent);
            }
        });
        settingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        captureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The callback runs on the main executor, so views such as the progress bar
                    // and the flashlight icon can be changed directly inside it.
                    imageCapture.takePicture(ContextCompat.getMainExecutor(MainActivity.this), new ImageCapture.OnImageCapturedCallback() {
                        @Override
                        public void onCaptureSuccess(@NonNull ImageProxy image) {
                            // The preference defaults to true when it was never set, and the
                            // isPlaying check keeps a quick second capture from restarting a sound
                            // that is still playing.
                            if (sharedPreferences.getBoolean("camera_shutter_sound", true) && !mediaPlayer.isPlaying()) {
                                mediaPlayer.start();
                            }
                            // The torch is switched off after every capture and the icon is reset,
                            // so it does not stay lit while the result screen is shown.
                            if (camera.getCameraInfo().hasFlashUnit() && camera.getCameraInfo().getTorchState().getValue() == TorchState.ON) {
                                camera.getCameraControl().enableTorch(false);
                                flashlightImageView.setImageResource(R.drawable.ic_flash_off_black_24dp);
                            }
                            progressBar.setVisibility(View.VISIBLE);
                            // The media image is converted to a bitmap and rotated by the reported
                            // rotation degrees. For example, a portrait shot reported at 90 comes
                            // out upright, which is why the InputImage is given a rotation of 0.
                            InputImage inputImage = InputImage.fromBitmap(ImageUtil.rotateBitmap(ImageUtil.mediaImageToBitmap(image.getImage()), image.getImageInfo().getRotationDegrees()), 0);
                            textRecognizer.process(inputImage).addOnSuccessListener(new OnSuccessListener<Text>() {
                                @Override
                                public void onSuccess(Text text) {
                                    progressBar.setVisibility(View.GONE);
                                    // Doubling single quotes lets the text sit inside the quoted
                                    // SQL literal below: it's becomes it''s, which SQLite stores
                                    // as it's.
                                    String recognizedText = text.getText().replace("'", "''");
                                    Log.d(TAG, recognizedText);
                                    long currentDateTime = new Date().getTime();
                                    SQLiteDatabase sqLiteDatabase = documentDBHelper.getWritableDatabase();
                                    // Locale.ROOT keeps the %d value as plain ASCII digits
                                    // whatever the device locale is; the date column gets epoch
                                    // milliseconds.
                                    String insertQuery = String.format(Locale.ROOT, "INSERT INTO document (text, date) VALUES ('%s', %d);", recognizedText, currentDateTime);
                                    sqLiteDatabase.execSQL(insertQuery);
                                    // The id of the new row is taken as the largest id in the
                                    // table right after the insert; for example, with ids 1 to 7
                                    // present this yields 7.
                                    String selectMaxQuery = "SELECT max(id) FROM document;";
                                    Cursor cursor = sqLiteDatabase.rawQuery(selectMaxQuery, null);
                                    // Remains 1 only when the cursor yields no row.
                                    int id = 1;
                                    if (cursor.getCount() > 0) {
                                        if (cursor.moveToNext()) {
                                            id = cursor.getInt(0);
                                        }
                                    }
                                    cursor.close();
                                    Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("afterScan", true);
                                    startActivity(intent);
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            });
                            // The default implementation closes the image, so this call comes
                            // after the bitmap has been built from it; recognition continues on
                            // that bitmap.
                            super.onCaptureSuccess(image);
                        }
                    });
                }
            }
        });
        // Initializes the ads SDK before the first banner request below.
        MobileAds.initialize(this);
        loadAdView();
    }

    /**
     * Picks an ML Kit recognizer by the ISO language code of the default locale: "zh" gives
     * Chinese; "hi", "mr" and "ne" give Devanagari; "ja" and "ko" give their own models; anything
     * else, such as "en" or "fr", gets the default Latin options.
     */
    TextRecognizer getTextRecognizer() {
        String language = Locale.getDefault().getLanguage();
        TextRecognizer textRecognizer = null;
        if (language.equals("zh")) {
            textRecognizer = TextRecognition.getClient(new ChineseTextRecognizerOptions.Builder().build());
        }
        else if (language.equals("hi") || language.equals("mr") || language.equals("ne")) {
            textRecognizer = TextRecognition.getClient(new DevanagariTextRecognizerOptions.Builder().build());
        }
        else if (language.equals("ja")) {
            textRecognizer = TextRecognition.getClient(new JapaneseTextRecognizerOptions.Builder().build());
        }
        else if (language.equals("ko")) {
            textRecognizer = TextRecognition.getClient(new KoreanTextRecognizerOptions.Builder().build());
        }
        else {
            textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        }
        return textRecognizer;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Rechecks the camera permission itself instead of reading grantResults; the storage
        // result needs no action here because the gallery button checks it at click time.
        if (requestCode == 1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                bindPreview();
                bindImageCapture();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void bindPreview() {
        // FILL_CENTER scales the stream to fill the view and crops the overflow evenly on both
        // sides.
        previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        Preview preview = new Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // Binds only the preview; image capture is bound by a separate call with the same
        // lifecycle and selector, which adds to the use cases already bound.
        processCameraProvider.bindToLifecycle(this, cameraSelector, preview);
    }

    void bindImageCapture() {
        CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        imageCapture = new ImageCapture.Builder().build();
        // The returned Camera is kept for the torch control and the flash unit checks.
        camera = processCameraProvider.bindToLifecycle(this, cameraSelector, imageCapture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Cancelled picks do nothing; the progress bar stays visible until recognition
            // succeeds or fails.
            if (resultCode == RESULT_OK) {
                progressBar.setVisibility(View.VISIBLE);
                Uri imageUri = data.getData();
                // The rotation that ImageUtil reports for the Uri is applied to the bitmap before
                // recognition, so the InputImage again receives 0, as in the camera path.
                float rotation = ImageUtil.getRotationDegrees(this, imageUri);
                InputImage inputImage = InputImage.fromBitmap(ImageUtil.rotateBitmap(ImageUtil.getBitmapFromUri(this, imageUri), rotation), 0);
                textRecognizer.process(inputImage).addOnSuccessListener(new OnSuccessListener<Text>() {
                    @Override
                    public void onSuccess(Text text) {
                        progressBar.setVisibility(View.GONE);
                        // Same quote doubling, insert, max-id lookup and ResultActivity launch as
                        // the camera path; the two copies must be changed together.
                        String recognizedText = text.getText().replace("'", "''");
                        Log.d(TAG, recognizedText);
                        long currentDateTime = new Date().getTime();
                        SQLiteDatabase sqLiteDatabase = documentDBHelper.getWritableDatabase();
                        String insertQuery = String.format(Locale.ROOT, "INSERT INTO document (text, date) VALUES ('%s', %d);", recognizedText, currentDateTime);
                        sqLiteDatabase.execSQL(insertQuery);
                        String selectMaxQuery = "SELECT max(id) FROM document;";
                        Cursor cursor = sqLiteDatabase.rawQuery(selectMaxQuery, null);
                        int id = 1;
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToNext()) {
                                id = cursor.getInt(0);
                            }
                        }
                        cursor.close();
                        Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("afterScan", true);
                        startActivity(intent);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds because onPause unbound everything; onRestart runs when the user returns to this
        // stopped activity, for example back from ListActivity or SettingActivity.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            bindPreview();
            bindImageCapture();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the preview and capture use cases together with the camera they hold.
        processCameraProvider.unbindAll();
        // The icon is reset to off so that it starts in that state when the camera is bound again.
        flashlightImageView.setImageResource(R.drawable.ic_flash_off_black_24dp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shutter sound player created in onCreate.
        mediaPlayer.release();
    }

    void loadAdView() {
        // A default request built with no extra options.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
