// Stand-in for ML Kit's Devanagari recogniser options: tesseract reads hin.
package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class DevanagariTextRecognizerOptions {

    public static class Builder {

        public TextRecognizerOptionsInterface build() {
            return new TextRecognizerOptionsInterface("hin");
        }
    }
}
