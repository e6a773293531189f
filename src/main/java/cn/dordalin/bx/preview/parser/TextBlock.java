package cn.dordalin.bx.preview.parser;

/**
 * One block of a card's text on the preview screen: a Chinese character, a word or number, a
 * punctuation mark, or "\n" for a line break.
 *
 * equals and hashCode are deliberately Object's identity versions: the adapters key their marks
 * on hashCode(), and two blocks holding the same text must stay distinct.
 */
public class TextBlock {
    private final String value;
    // Ignored blocks (punctuation, line breaks) are never blanked out.
    private final boolean ignore;

    public TextBlock(String value, boolean ignore) {
        this.value = value;
        this.ignore = ignore;
    }

    public String getValue() {
        return value;
    }

    public boolean isIgnore() {
        return ignore;
    }
}
