// Stand-in for the phone's native text line: one line of text laid out in a font.
package com.nokia.mid.impl.isa.ui.gdi;

public class TextLine {

    final String text;
    final Font font;

    TextLine(String text, Font font) {
        this.text = text;
        this.font = font;
    }
}
