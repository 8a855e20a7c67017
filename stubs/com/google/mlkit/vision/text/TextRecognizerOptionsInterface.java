// Stand-in for ML Kit's recogniser options: the tesseract language that a recogniser reads.
package com.google.mlkit.vision.text;

public class TextRecognizerOptionsInterface {

    final String language;

    public TextRecognizerOptionsInterface(String language) {
        this.language = language;
    }
}
