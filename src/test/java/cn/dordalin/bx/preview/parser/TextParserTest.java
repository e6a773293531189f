/*
 * Checks how TextParser.parse splits text into TextBlock tokens and which tokens it flags as
 * ignored. Each Chinese character becomes its own block, and runs of Latin letters or digits stay
 * together. A run of spaces or tabs collapses to one space block, and any line ending collapses to
 * "\n". By default, punctuation, spaces and line breaks are ignored. An IgnoreItem saved through
 * IgnoreDatamanager takes over from the default punctuation set.
 */
package cn.dordalin.bx.preview.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.dordalin.bx.model.IgnoreDatamanager;
import cn.dordalin.bx.model.IgnoreItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextParserTest {

    /**
     * Reduces the blocks to their text so that a whole token sequence can be compared in one
     * assertion.
     */
    private static List<String> values(List<TextBlock> blocks) {
        List<String> result = new ArrayList<>();
        for (TextBlock block : blocks) {
            result.add(block.getValue());
        }
        return result;
    }

    @Test
    public void splitsChineseWordsNumbersAndLines() {
        List<TextBlock> blocks = TextParser.parse("床前明月\nTo be,  or\tnot 2024\r\n光");

        // Trace: the double space and the tab each collapse to one " " block, "\r\n" becomes a
        // single "\n", and "2024" stays one block. Index 4 is the first "\n" and index 9 is the
        // space from the double blank.
        assertEquals(Arrays.asList("床", "前", "明", "月", "\n", "To", " ", "be", ",", " ", "or", " ", "not", " ",
                "2024", "\n", "光"), values(blocks));
        assertTrue(blocks.get(4).isIgnore());
        assertTrue(blocks.get(9).isIgnore());
        assertTrue(TextParser.parse("").isEmpty());
        // A mix of letters and digits such as "MP3" forms one block, even between Chinese
        // characters.
        assertEquals(Arrays.asList("学", "MP3", "个"), values(TextParser.parse("学MP3个")));
    }

    @Test
    public void defaultPunctuationIsIgnoredAndLettersAreNot() {
        List<TextBlock> blocks = TextParser.parse("你好，world！Hi, ok.……");

        assertEquals(Arrays.asList("你", "好", "，", "world", "！", "Hi", ",", " ", "ok", ".", "……"),
                values(blocks));
        // Index 7 is the space after the comma. The two-character ellipsis "……" stays one block
        // and is flagged as ignored.
        boolean[] ignored = {false, false, true, false, true, false, true, true, false, true, true};
        for (int i = 0; i < ignored.length; i++) {
            assertEquals(blocks.get(i).getValue(), ignored[i], blocks.get(i).isIgnore());
        }
    }

    @Test
    public void storedIgnoreTextWinsOverDefault() {
        // The stored text lists the characters to ignore. With it in place, "好" and "。" are
        // flagged, while the full-width comma, which is ignored by default, no longer is.
        IgnoreDatamanager.save(new IgnoreItem("。好"));

        List<TextBlock> blocks = TextParser.parse("你好，再见。");

        assertEquals(Arrays.asList("你", "好", "，", "再", "见", "。"), values(blocks));
        assertFalse(blocks.get(0).isIgnore());
        assertTrue(blocks.get(1).isIgnore());
        assertFalse(blocks.get(2).isIgnore());
        assertTrue(blocks.get(5).isIgnore());
        // Line breaks and spaces stay ignored whatever the stored text.
        assertTrue(TextParser.parse("a\nb").get(1).isIgnore());
        assertTrue(TextParser.parse("a b").get(1).isIgnore());
    }

    @Test
    public void equalCharactersGiveDistinctBlocks() {
        List<TextBlock> blocks = TextParser.parse("人人");

        assertEquals(blocks.get(0).getValue(), blocks.get(1).getValue());
        // Blocks with equal text still differ under equals, so each occurrence stays distinct in
        // lists or maps keyed by block.
        assertNotEquals(blocks.get(0), blocks.get(1));
        assertFalse(blocks.get(0).equals(blocks.get(1)));
    }
}
