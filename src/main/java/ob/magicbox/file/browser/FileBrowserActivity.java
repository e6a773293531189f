/*
 * Lists one folder at a time: open starts a FileLoader for it, and the files arrive through the
 * Loader callbacks in onSuccess, which keeps folders and the files the static filter lets through.
 * mFiles and the adapter's names are filled in the same order, so a row's position picks its File.
 * mCurrent is the folder shown and mRoot the starting one, and onBackPressed climbs with
 * getParentFile until they match.
 */
package ob.magicbox.file.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.dordalin.bx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ob.magicbox.file.browser.filter.Filter;
import ob.magicbox.file.browser.internal.loader.FileLoader;
import ob.magicbox.file.browser.internal.loader.Loader;

/**
 * Browses the external storage from its root. A tap opens a folder or picks a file; back and up go
 * to the parent folder until the root is reached, then close the screen without a result.
 */
public class FileBrowserActivity extends AppCompatActivity implements Loader.Callbacks<List<File>> {
    /**
     * Key of the absolute path in the result Intent; callers read it with getStringExtra.
     */
    public static final String EXTRA_RESULT_PATH = "data";
    /**
     * Set by FileBrowser for the request being shown; null shows every file.
     */
    static Filter sFilter;

    /**
     * Files in row order, parallel to the adapter's names; open clears both together.
     */
    private final List<File> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private Toolbar mToolbar;
    private File mRoot;
    private File mCurrent;
    private FileLoader mLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_browser_activity);
        mToolbar = findViewById(R.id.file_browser_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.file_browser_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts empty; onSuccess adds names in the same order it fills mFiles.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.file_browser_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mFiles directly because onSuccess adds to mFiles and to the
                // names in step.
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    open(file);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_PATH, file.getAbsolutePath()));
                    finish();
                }
            }
        });

        // Fixed once here; onBackPressed compares against it, so the climb never goes above this
        // folder.
        mRoot = Environment.getExternalStorageDirectory();
        open(mRoot);
    }

    /**
     * Empties the list and loads dir; a load still running for the previous folder is dropped.
     */
    private void open(File dir) {
        if (mLoader != null) {
            mLoader.stopLoad();
        }
        mCurrent = dir;
        mToolbar.setSubtitle(dir.getAbsolutePath());
        // Both lists are emptied before the load starts, so rows of the old folder never show
        // under the new subtitle.
        mFiles.clear();
        mAdapter.clear();
        mLoader = new FileLoader(dir);
        mLoader.setCallbacks(this);
        mLoader.startLoad();
    }

    @Override
    public void onSuccess(List<File> data) {
        // Names are collected first and added with one addAll, so the list refreshes once per load
        // rather than once per file.
        List<String> names = new ArrayList<>();
        for (File file : data) {
            if (file.isDirectory()) {
                mFiles.add(file);
                // A trailing separator marks folders, e.g. a folder named Music is listed as
                // Music/.
                names.add(file.getName() + File.separator);
            } else if (sFilter == null || !sFilter.filter(file.getName())) {
                mFiles.add(file);
                names.add(file.getName());
            }
        }
        mAdapter.addAll(names);
    }

    @Override
    public void onFailed(Exception e) {
        // Only a short message is shown; mCurrent still points at this folder, so back climbs from
        // it as usual.
        Toast.makeText(this, R.string.file_browser_read_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // File.equals compares paths, and getParentFile of a child of the root gives the root's
        // path, so the climb stops there.
        if (!mCurrent.equals(mRoot)) {
            open(mCurrent.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // mLoader is set by the open call in onCreate, so it is never null here; this stops the
        // loader of the folder shown last.
        mLoader.stopLoad();
        super.onDestroy();
    }
}
