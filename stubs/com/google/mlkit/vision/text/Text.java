// Stand-in for ML Kit's recognised text: the text that tesseract read.
package com.google.mlkit.vision.text;

public class Text {

    final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
