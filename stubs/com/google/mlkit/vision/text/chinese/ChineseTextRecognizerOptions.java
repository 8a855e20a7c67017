// Stand-in for ML Kit's Chinese recogniser options: tesseract reads chi_sim.
package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class ChineseTextRecognizerOptions extends TextRecognizerOptionsInterface {

    ChineseTextRecognizerOptions() {
        super("chi_sim");
    }

    public static class Builder {

        public ChineseTextRecognizerOptions build() {
            return new ChineseTextRecognizerOptions();
        }
    }
}
