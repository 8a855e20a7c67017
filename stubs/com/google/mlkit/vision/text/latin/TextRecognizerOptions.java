// Stand-in for ML Kit's Latin recogniser options: tesseract reads eng.
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions extends TextRecognizerOptionsInterface {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    TextRecognizerOptions() {
        super("eng");
    }
}
