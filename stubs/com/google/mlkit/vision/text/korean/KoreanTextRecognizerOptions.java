// Stand-in for ML Kit's Korean recogniser options: tesseract reads kor.
package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class KoreanTextRecognizerOptions {

    public static class Builder {

        public TextRecognizerOptionsInterface build() {
            return new TextRecognizerOptionsInterface("kor");
        }
    }
}
