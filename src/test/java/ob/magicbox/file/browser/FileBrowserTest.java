/*
 * End-to-end test of the file browser. It builds a folder tree in Robolectric's external storage,
 * then launches FileBrowserActivity with the intent that FileBrowser.from(...).forResult(7)
 * started. It walks the tree by clicking list rows and pressing back. Rows can arrive after a
 * click returns, so rows() polls until the expected count shows. The test checks that folders come
 * before files, that the filter hides files, how navigation behaves, and that the picked file's
 * absolute path comes back under the "data" extra.
 */
package ob.magicbox.file.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import cn.dordalin.bx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ob.magicbox.file.browser.filter.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    /** Runs the main looper until the list shows the expected number of rows. */
    private static List<String> rows(ListView list, int expected) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds). Each pass idles the main looper
        // so posted updates reach the adapter. If the count never matches, the rows present are
        // returned and the caller's assertion shows them.
        for (int i = 0; list.getAdapter().getCount() != expected && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void listsFoldersFirstHidesFilteredFilesAndReturnsTappedPath() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File poems = new File(root, "poems");
        // mkdirs creates both poems and poems/empty, so poems holds one subfolder and one file
        // later.
        assertTrue(new File(poems, "empty").mkdirs());
        assertTrue(new File(root, "a.txt").createNewFile());
        assertTrue(new File(root, "b.jpg").createNewFile());
        assertTrue(new File(root, "z").mkdir());
        File picked = new File(poems, "静夜思.txt");
        assertTrue(picked.createNewFile());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // a.txt is listed and b.jpg is not, so a true result hides a file. The folder z has no
        // extension yet is still listed.
        FileBrowser.from(caller).selectCount(1).filter(new Filter() {
            @Override
            public boolean filter(String name) {
                return !name.endsWith(".txt");
            }
        }).forResult(7);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, request.intent)
                .setup().get();
        ListView list = (ListView) browser.findViewById(R.id.file_browser_list);

        // Folders come first, each with a trailing "/", then files; b.jpg is filtered out.
        assertEquals(Arrays.asList("poems/", "z/", "a.txt"), rows(list, 3));

        shadowOf(list).performItemClick(0);
        assertEquals(Arrays.asList("empty/", "静夜思.txt"), rows(list, 2));
        // Back goes up to the start folder, then closes from there.
        browser.onBackPressed();
        assertEquals(3, rows(list, 3).size());
        shadowOf(list).performItemClick(0);
        // Waits for poems' two rows, so index 1 is 静夜思.txt when it is clicked.
        rows(list, 2);
        shadowOf(list).performItemClick(1);

        ShadowActivity result = shadowOf(browser);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(picked.getAbsolutePath(), result.getResultIntent().getStringExtra("data"));
        assertTrue(browser.isFinishing());
    }
}
