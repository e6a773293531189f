package cn.dordalin.bx.preview.parser;

import android.text.TextUtils;

import cn.dordalin.bx.model.IgnoreDatamanager;
import cn.dordalin.bx.model.IgnoreItem;

import java.util.ArrayList;

/**
 * Splits a card's plain-text content into the blocks the preview shows:
 * - each CJK character is one block;
 * - a run of letters or digits of other scripts (an English word, a number) is one block;
 * - "\n" is a block of its own and is always ignored, so it is never blanked;
 * - a run of spaces or tabs is one block " ", always ignored, so copied text keeps its word breaks;
 * - other whitespace ("\r") is dropped;
 * - any other character (punctuation) is one block, except that a run of "…" forms one block,
 *   so "……" matches the sentence end entry in SingleRecyclerAdapter.
 * A block is ignored when all its characters appear in the ignore text: the stored IgnoreItem's
 * value, or DEFAULT_IGNORE when none is stored.
 */
public class TextParser {

    public static final String NEW_LINE = "\n";
    public static final String SPACE = " ";
    private static final int ELLIPSIS = '…';

    public static final String DEFAULT_IGNORE =
            "，。！？、；：“”‘’（）《》〈〉【】「」『』…—～·"
                    + ",.!?;:'\"()[]{}<>-~/";

    public static ArrayList<TextBlock> parse(String content) {
        ArrayList<TextBlock> blocks = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return blocks;
        }
        String ignoreText = getIgnoreText();

        int length = content.length();
        int i = 0;
        while (i < length) {
            int c = content.codePointAt(i);
            int next = i + Character.charCount(c);

            if (c == '\n') {
                blocks.add(new TextBlock(NEW_LINE, true));
            } else if (isSpace(c)) {
                while (next < length && isSpace(content.charAt(next))) {
                    next++;
                }
                blocks.add(new TextBlock(SPACE, true));
            } else if (Character.isWhitespace(c)) {
                // "\r" of a "\r\n" line end.
            } else if (isCjk(c)) {
                addBlock(blocks, content.substring(i, next), ignoreText);
            } else if (Character.isLetterOrDigit(c)) {
                // Code points advance by their own width, so surrogate pairs stay whole.
                while (next < length) {
                    int n = content.codePointAt(next);
                    if (!Character.isLetterOrDigit(n) || isCjk(n)) {
                        break;
                    }
                    next += Character.charCount(n);
                }
                addBlock(blocks, content.substring(i, next), ignoreText);
            } else if (c == ELLIPSIS) {
                while (next < length && content.charAt(next) == ELLIPSIS) {
                    next++;
                }
                addBlock(blocks, content.substring(i, next), ignoreText);
            } else {
                addBlock(blocks, content.substring(i, next), ignoreText);
            }
            i = next;
        }
        return blocks;
    }

    private static void addBlock(ArrayList<TextBlock> blocks, String value, String ignoreText) {
        blocks.add(new TextBlock(value, isIgnore(value, ignoreText)));
    }

    private static boolean isIgnore(String value, String ignoreText) {
        for (int i = 0; i < value.length(); ) {
            int c = value.codePointAt(i);
            if (ignoreText.indexOf(c) < 0) {
                return false;
            }
            i += Character.charCount(c);
        }
        return true;
    }

    // An empty stored value counts as none, so a blank row never disables all punctuation.
    private static String getIgnoreText() {
        IgnoreItem item = IgnoreDatamanager.get();
        if (item != null && !TextUtils.isEmpty(item.getValue())) {
            return item.getValue();
        }
        return DEFAULT_IGNORE;
    }

    private static boolean isSpace(int c) {
        return c == '\t' || Character.isSpaceChar(c);
    }

    // Character.UnicodeScript needs API 24, so the blocks are checked instead (minSdk is 16).
    private static boolean isCjk(int c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES;
    }
}
