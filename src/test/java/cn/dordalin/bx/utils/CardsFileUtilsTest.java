/*
 * Checks that card import turns files into database rows. A .txt file becomes one card named after
 * the file. A .zip gives one card per .txt entry and skips other entries. A missing file stores
 * nothing. Progress is reported through CardsFileUtils.Callback: onStart must already have fired
 * when the import call returns, while onEnd may come later on the main looper and carries the
 * number of stored cards as a string. The helper polls the looper until that value appears.
 */
package cn.dordalin.bx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.dordalin.bx.model.BxItem;
import cn.dordalin.bx.model.BxItemDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsFileUtilsTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /** Imports and runs the main looper until onEnd arrives; returns its value. */
    private static String importAndWait(File file, boolean byPath) throws InterruptedException {
        // Single-element arrays let the anonymous callback write values that the enclosing method
        // then reads, because captured locals must be effectively final.
        final boolean[] started = new boolean[1];
        final String[] value = new String[1];
        CardsFileUtils.Callback callback = new CardsFileUtils.Callback() {
            @Override
            public void onStart() {
                started[0] = true;
            }

            @Override
            public void onEnd(String v) {
                value[0] = v;
            }
        };
        if (byPath) {
            CardsFileUtils.importFilesByPath(callback, file.getAbsolutePath());
        } else {
            CardsFileUtils.importFiles(callback, file);
        }
        assertTrue(started[0]);
        for (int i = 0; value[0] == null && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value[0];
    }

    /**
     * Orders by id so that the cards come back in insertion order.
     */
    private static List<BxItem> cards() {
        return GreenDaoUtils.getInstance().getDaoSession().getBxItemDao()
                .queryBuilder().orderAsc(BxItemDao.Properties.Id).list();
    }

    @Test
    public void txtFileBecomesOneCardInItsClassify() throws Exception {
        File txt = mFolder.newFile("静夜思.txt");
        FileOutputStream out = new FileOutputStream(txt);
        out.write("床前明月光，\n疑是地上霜。".getBytes("UTF-8"));
        out.close();

        assertEquals("1", importAndWait(txt, true));

        BxItem card = cards().get(0);
        assertEquals("静夜思", card.getTitle());
        assertEquals("床前明月光，\n疑是地上霜。", card.getContent());
        // The classify is also given the file's name.
        assertEquals("静夜思", card.getClassify().getName());
    }

    @Test
    public void zipGivesOneCardPerTxtEntry() throws Exception {
        File zip = mFolder.newFile("唐诗.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // There are three entries: a .txt inside a folder, a .md that must be skipped, and a .txt
        // at the root. The expected count is therefore 2.
        String[][] entries = {{"李白/静夜思.txt", "床前明月光"}, {"说明.md", "略"}, {"春晓.txt", "春眠不觉晓"}};
        for (String[] entry : entries) {
            out.putNextEntry(new ZipEntry(entry[0]));
            out.write(entry[1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();

        assertEquals("2", importAndWait(zip, false));

        List<BxItem> cards = cards();
        assertEquals(2, cards.size());
        // The folder part of the entry path is dropped, so the title comes from the file name
        // alone.
        assertEquals("静夜思", cards.get(0).getTitle());
        assertEquals("床前明月光", cards.get(0).getContent());
        assertEquals("春晓", cards.get(1).getTitle());
        // The root entry's card goes into a classify named after the archive.
        assertEquals("唐诗", cards.get(1).getClassify().getName());
    }

    @Test
    public void missingFileEndsWithZeroAndStoresNothing() throws Exception {
        assertEquals("0", importAndWait(new File(mFolder.getRoot(), "无.txt"), true));
        assertTrue(cards().isEmpty());
        // Besides storing no card, a failed import creates no classify either.
        assertEquals(0, GreenDaoUtils.getInstance().getDaoSession().getClassifyItemDao().count());
    }
}
