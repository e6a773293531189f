package cn.dordalin.bx.utils;

import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Imports cards from a file: a ".txt" file is one card, a ".zip" file gives one card per ".txt"
 * entry. The cards go into a classify named after the file without its extension.
 */
public class CardsFileUtils {
    private static final String TXT = ".txt";
    private static final String ZIP = ".zip";

    public interface Callback {
        void onStart();

        /**
         * @param value how many cards were stored, e.g. "2"; "0" when the file could not be read
         */
        void onEnd(String value);
    }

    public static void importFilesByPath(Callback callback, String path) {
        importFiles(callback, new File(path));
    }

    /**
     * onStart runs at once on the caller's thread, the import on a background thread, and onEnd
     * on the main thread, also when nothing could be imported.
     */
    public static void importFiles(final Callback callback, final File file) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                try {
                    count = importFile(file);
                } catch (Exception e) {
                    // Unreadable or malformed: onEnd still runs so the caller's dialog closes.
                    e.printStackTrace();
                }
                final String value = String.valueOf(count);
                HandlerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEnd(value);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads every card before storing any, so a file that fails halfway stores nothing.
     */
    private static int importFile(File file) throws IOException {
        String name = file.getName();
        List<String[]> cards = new ArrayList<>();
        if (name.endsWith(TXT)) {
            InputStream in = new FileInputStream(file);
            try {
                cards.add(new String[]{dropExtension(name), readText(in)});
            } finally {
                in.close();
            }
        } else if (name.endsWith(ZIP)) {
            ZipInputStream in = new ZipInputStream(new FileInputStream(file));
            try {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    // The title is the entry's own name, without its folders.
                    String entryName = new File(entry.getName()).getName();
                    if (!entry.isDirectory() && entryName.endsWith(TXT)) {
                        cards.add(new String[]{dropExtension(entryName), readText(in)});
                    }
                }
            } finally {
                in.close();
            }
        }
        if (cards.isEmpty()) {
            return 0;
        }
        ClassifyItem classify = ClassifyDataManager.insertOrUpdateClassify(dropExtension(name));
        for (String[] card : cards) {
            BxDataManager.save(classify, card[0], card[1], new ArrayList<TagItem>());
        }
        return cards.size();
    }

    /**
     * Both extensions handled here are four characters long.
     */
    private static String dropExtension(String name) {
        return name.substring(0, name.length() - TXT.length());
    }

    /**
     * Reads to the end of the stream (or of the current zip entry) as UTF-8, leaving it open.
     */
    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
