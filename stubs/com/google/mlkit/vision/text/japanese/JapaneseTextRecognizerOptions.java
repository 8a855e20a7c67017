// Stand-in for ML Kit's Japanese recogniser options: tesseract reads jpn.
package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class JapaneseTextRecognizerOptions {

    public static class Builder {

        public TextRecognizerOptionsInterface build() {
            return new TextRecognizerOptionsInterface("jpn");
        }
    }
}
