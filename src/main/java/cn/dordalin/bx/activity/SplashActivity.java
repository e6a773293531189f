/*
 * Shows the launch screen and decides when to leave it for MainActivity. On a first install it
 * seeds a default classify holding an intro card. It then checks the two permissions in
 * mPermissions: if either is missing, a dialog blocks the screen until both are granted or the
 * user quits. Once they are granted it fetches a splash ad into the container. The activity is its
 * own ad listener, so the ad callbacks below drive the countdown text and the moves to
 * MainActivity, after dismissal or straight away when no ad comes back.
 */
package cn.dordalin.bx.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.MainActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.AppSettings;
import cn.dordalin.bx.widget.dialog.DialogUtils;
import cn.dordalin.bx.widget.dialog.NormalAlertDialog;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

import ob.magicbox.permission.Permission;
import ob.magicbox.permission.PermissionManager;
import ob.magicbox.permission.RequestPermissionCallback;

/**
 * 启动页：首次安装时准备介绍内容，授权后拉取开屏广告
 */
public class SplashActivity extends BaseActivity implements SplashADListener {

  /**
   * Both entries are checked together by isGranted and requested together by requestPermission, so
   * anything added here also gates the ad.
   */
  private  String [] mPermissions = new String[]{ Manifest.permission.READ_PHONE_STATE ,Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private ViewGroup container;
  private TextView skipView;
  private SplashAD splashAD;
  private View splashHolder;
  private Handler mHandler;
  private PermissionManager mPermissionManager;
  /**
   * Only assigned when permissions were missing at start; the permission callback dismisses it
   * once everything is granted.
   */
  private NormalAlertDialog mDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //首次安装时写入介绍内容
    boolean firstInstall = AppSettings.getBoolean("first_install_DB",true);
    if(firstInstall){
      AppSettings.setBoolean("first_install_DB",false);
      AppSettings.setBoolean("need_guid",true);
      ClassifyItem classifyItem  = ClassifyDataManager.insertOrUpdateClassify("未归档");
      String content = "初、高中考纲里硬性要求的文言文、诗词歌赋、现代文；英语中你想要背诵的英文课文、复杂句子；你想要唱的流行歌曲歌词；需要只字不差背诵出来的法律条文，统统没问题！来来来，我们来一个大串烧，背背背课文《桃花源记》、背背背英语课文《HOW ARE YOU》、背背背歌词《I AM FINE.》、背背背唐诗宋词《THANK YOU!》、背诵法律条文《FUCK YOU !》\n" +
              "“网格记忆法”，由于补全残文的过程需要脑力的参与和反馈，这种脑力高强度运作特点使得识记所过之处，让字与字之间建立起了高强度的稳固链接。\n" +
              "具体方法很简单，请仔细理解：\n" +
              "1、准备文本。比如一篇课文。\n" +
              "2、处理文本。形成残文。\n" +
              "3、对照原文读通残文。这一步是关键：有了残文，根据X前后两个字的提示尝试把那个缺的字从脑子里补出来，如果不能，请尽力想个三秒钟再去看原文。为什么要尽力想三秒？岂不闻思考过的东西人的印象会更深刻？！这，正是记忆的来源。\n" +
              "4、减少原文参照次数，读通残文，直到不需要参照原文。\n" +
              "5、在不参照原文的基础上，读熟残文。\n" +
              "6、尝试背诵。这个时候我们可以说，你几乎已经可以背出来了。\n" +
              "激动不激动？！现在只需要你去把这些要背诵的文本处理成残文，就可以立刻检验该方法的有效性了！\n" +
              "激动不激动？！现在只要点击右下角的模版一、模版二就能看见残文啦！！！\n" +
              "当然这篇介绍主要还是感受一下，不要真的背下来哦，去新建你需要背诵的内容卡片吧！\n" +
              "小彩蛋：使用过程中你可能会遇到许多问题，现在我们的软件部分功能开发的并不完善，但是都有给大家想好替代的解决办法呢！在“我的”里可以找到到详细的“攻略”哦～\n";
      // The intro card is filed under the classify returned above, with the given title and body
      // and an empty tag list.
      BxDataManager.save(classifyItem,"网格记忆法介绍-1秒钟变身背诵小能手！",content,new ArrayList<TagItem>());
    }else{
      AppSettings.setBoolean("need_guid",false);
    }
    container = findViewById(R.id.splash_container);
    skipView = findViewById(R.id.skip_view);
    splashHolder = findView(R.id.splash_placeholder);

    // Must exist before isGranted is called on the next line, because isGranted reads it.
    mPermissionManager= new PermissionManager(this);
    boolean granted = isGranted();
    if(!granted){
      // The 授权 button requests the permissions and 退出 closes the activity; while the dialog is up,
      // no ad is fetched.
      mDialog= DialogUtils.showMessageDialog(this, "使用本App需要授权相应的权限", "授权", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          requestPermission();
        }
      },"退出", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          finish();
        }
      }, View.VISIBLE);
    }else{
      fetchSplashAd();
    }

  }

  /**
   * The callback ignores which single Permission it received and rechecks every permission: a
   * partial grant shows a toast and leaves the dialog open, and a full grant dismisses it and
   * fetches the ad.
   */
  private void requestPermission() {
    mPermissionManager.requestPermission(new RequestPermissionCallback() {
      @Override
      public void onCallback(Permission permission) {
        boolean isGranted = isGranted();
        if(!isGranted){
          Toast.makeText(SplashActivity.this , "请授权",Toast.LENGTH_SHORT).show();
        }else{
          mDialog.dismiss();
          fetchSplashAd();
        }
      }
    },mPermissions);
  }

  /**
   * Stops at the first permission that is not granted; for example, phone state granted but
   * storage denied returns false.
   */
  private boolean isGranted() {
    boolean granted = true;
    for (String permision:mPermissions
         ) {
      boolean isGranted = mPermissionManager.isGranted(permision);
      if(!isGranted){
        granted = false;
        break;
      }
    }
    return granted;
  }

  private void fetchSplashAd() {
    // Passes this activity both as the host and as the SplashADListener, so the on… methods below
    // receive the ad events.
    fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
  }

  /**
   * 拉取开屏广告并展示在容器中。
   *
   * @param activity      展示广告的Activity
   * @param container     展示广告的大容器
   * @param skipContainer 自定义的跳过按钮
   * @param appId         应用ID
   * @param posId         广告位ID
   * @param adListener    广告状态监听器
   * @param fetchDelay    拉取广告的超时时长
   */
  private void fetchSplashAD(Activity activity, ViewGroup container, View skipContainer,
          String appId, String posId, SplashADListener adListener, int fetchDelay) {
    splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
    splashAD.fetchAndShowIn(container);
  }

  @Override
  public void onADPresent() {
    // INVISIBLE hides the placeholder but keeps its layout space, and the custom skip view only
    // appears once an ad is actually showing.
    splashHolder.setVisibility(View.INVISIBLE);
    skipView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onADClicked() {
    Log.i("AD_DEMO", "SplashADClicked");
  }

  @Override
  public void onADTick(long millisUntilFinished) {
    // Under one second left, it triggers the skip view's click instead of showing a zero;
    // otherwise it rounds to whole seconds, e.g. 2600 ms → 2.6 → "跳过(3)".
    if (millisUntilFinished < 1000) {
      skipView.performClick();
    } else {
      skipView.setText(String.format("跳过(%s)", Math.round(millisUntilFinished / 1000f)));
    }
  }

  @Override
  public void onADExposure() {

  }

  @Override
  public void onADLoaded(long expireTimestamp) {
  }

  @Override
  public void onADDismissed() {
    Log.i("AD_DEMO", "SplashADDismissed");
    // Leaves for MainActivity at once through next().
    next();
  }

  @Override
  public void onNoAD(AdError adError) {
    // startNextPage posts on mHandler, and mHandler is created only here, so this assignment has
    // to come first.
    mHandler=new Handler();
    // Waits one second (1000 ms) before opening MainActivity and closing this screen.
    startNextPage(1000);
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Swallows back and home so the splash screen can't be left that way; other keys get the
    // default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_splash;
  }

  /**
   * Finishing after starting MainActivity means that pressing back there does not return to the
   * splash screen.
   */
  private void next() {
   startActivity(new Intent(this , MainActivity.class));
   finish();
  }

  private void startNextPage(long delayMillions){
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        MainActivity.start(SplashActivity.this);
        SplashActivity.this.finish();
      }
    },delayMillions);
  }
}
