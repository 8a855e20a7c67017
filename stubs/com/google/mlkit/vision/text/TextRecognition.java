// Stand-in for ML Kit's text recognition, which can't run off a device.
package com.google.mlkit.vision.text;

public class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer(options.language);
    }
}
