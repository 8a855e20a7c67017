// Stand-in for ML Kit's Latin recogniser options: tesseract reads eng.
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions {

    public static final TextRecognizerOptionsInterface DEFAULT_OPTIONS = new TextRecognizerOptionsInterface("eng");
}
