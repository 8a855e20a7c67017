// Stand-in for ML Kit's Korean recogniser options: tesseract reads kor.
package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class KoreanTextRecognizerOptions extends TextRecognizerOptionsInterface {

    KoreanTextRecognizerOptions() {
        super("kor");
    }

    public static class Builder {

        public KoreanTextRecognizerOptions build() {
            return new KoreanTextRecognizerOptions();
        }
    }
}
