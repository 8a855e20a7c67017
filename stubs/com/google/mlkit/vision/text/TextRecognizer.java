// Stand-in for ML Kit's text recogniser, which can't run off a device: it writes the image to a
// temporary PNG and reads it with Debian's tesseract in the recogniser's language.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TextRecognizer {

    public final String language;

    TextRecognizer(String language) {
        this.language = language;
    }

    public Task<Text> process(InputImage inputImage) {
        try {
            File file = File.createTempFile("scan", ".png");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                inputImage.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", language).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int exitCode = process.waitFor();
            file.delete();
            if (exitCode != 0) {
                throw new IOException("tesseract exited with " + exitCode);
            }
            // Returns an already completed task whose result is ready at once, whereas ML Kit's
            // recogniser completes its task later, in the background.
            return Tasks.forResult(new Text(output.trim()));
        } catch (IOException | InterruptedException e) {
            return Tasks.forException(e);
        }
    }
}
