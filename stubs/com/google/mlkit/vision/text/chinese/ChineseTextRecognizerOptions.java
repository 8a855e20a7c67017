// Stand-in for ML Kit's Chinese recogniser options: tesseract reads chi_sim.
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class ChineseTextRecognizerOptions {

    public static class Builder {

        public TextRecognizerOptionsInterface build() {
            return new TextRecognizerOptionsInterface("chi_sim");
        }
    }
}
