/*
 * A full-width sheet at the bottom of the screen that offers three ways to bring cards in: pick a
 * card file, open the store, or choose or capture an image. Each picker starts for a result under
 * its own request code, and onActivityResult routes on that code. A chosen file is imported behind
 * a progress dialog, and the sheet closes when the import ends. A chosen image is handed to the
 * preview screen. onCreate sets the window size, position and animation, and finish swaps in the
 * dialog exit transition.
 */
package cn.dordalin.bx.createcards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.OnClick;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.activity.StoreActivity;
import cn.dordalin.bx.preview.ImagePreviewActivity;
import cn.dordalin.bx.utils.CardsFileUtils;
import cn.dordalin.bx.widget.dialog.ProgressDialogUtils;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;

import ob.magicbox.file.browser.FileBrowser;
import ob.magicbox.file.browser.filter.Filter;

public class ImportActivity extends BaseActivity {

    /**
     * These codes only tell the two pickers' results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_IMPORT_CARDS = 1;
    private static final int REQUEST_CODE_IMG = 2;

    public static void start(Context context) {
        Intent starter = new Intent(context, ImportActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_import;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的值
        // Full parent width together with gravity BOTTOM makes the activity appear as a full-width
        // sheet at the foot of the screen.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animFromBottom);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the closing transition uses the dialog animations
        // instead of the default ones.
        overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
    }

    @OnClick(R.id.cancel_btn)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.file_import)
    public void fileImport() {
        // Allows one selection; the filter returns true for any name that ends neither in .zip nor
        // in .txt.
        FileBrowser.from(this)
                .selectCount(1)
                .filter(new Filter() {
                    @Override
                    public boolean filter(String name) {
                        return !name.endsWith(".zip") && !name.endsWith(".txt");
                    }
                })
                .forResult(REQUEST_CODE_IMPORT_CARDS);
    }

    @OnClick(R.id.storeImport)
    public void storeImport() {
        // The sheet closes as soon as the store opens.
        StoreActivity.start(this);
        finish();
    }

    @OnClick(R.id.album_import)
    public void realStartAlbumSelect() {
        // Picks one item of any media type and offers a camera entry; captured photos are shared
        // through the app's file provider authority.
        Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(false)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "cn.dordalin.bx.fileprovider"))
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_Bx)
                .forResult(REQUEST_CODE_IMG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_IMPORT_CARDS:
                // If the file pick is not RESULT_OK, the sheet stays open, unlike in the image
                // branch.
                if (resultCode == Activity.RESULT_OK) {
                    ProgressDialogUtils.show(this, "正在为您导入卡片");
                    // The file browser returns the chosen path under the extra key "data".
                    String fileName = data.getExtras().getString("data");
                    CardsFileUtils.importFilesByPath(new CardsFileUtils.Callback() {
                        @Override
                        public void onStart() {
                            ProgressDialogUtils.show(ImportActivity.this, "正在为您导入卡片");
                        }

                        @Override
                        public void onEnd(String value) {
                            // When the import ends the progress dialog and the sheet both close.
                            ProgressDialogUtils.dismiss();
                            Toast.makeText(ImportActivity.this, "导入完成", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }, fileName);
                }
                break;
            case REQUEST_CODE_IMG:
                // Any other result than RESULT_OK, including cancel, just closes the sheet.
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uriList = Matisse.obtainResult(data);
                    // maxSelectable(1) allows a single pick, so index 0 is the chosen item.
                    ImagePreviewActivity.start(this, uriList.get(0));
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
