// Stand-in for ML Kit's recogniser options: which tesseract language a recogniser reads.
package com.google.mlkit.vision.text;

public class TextRecognizerOptionsInterface {

    final String language;

    protected TextRecognizerOptionsInterface(String language) {
        this.language = language;
    }
}
