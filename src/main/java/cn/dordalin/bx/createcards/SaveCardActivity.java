/*
 * Walks the user through saving a piece of content as a card in a bottom-anchored, full-width
 * window whose ViewPager shows up to three steps: pick a classify item, pick tags, then name the
 * card. Launch extras are read into fields first, and those fields decide which of the first two
 * steps exist; the naming step is always added, so the pager always has at least one page. The
 * button advances page by page and, on the last page, saves through BxDataManager, sets RESULT_OK
 * and finishes. The three step managers are kept as fields so saveArticle can read each step's
 * selection back.
 */
package cn.dordalin.bx.createcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dordalin.bx.BaseActivity;
import cn.dordalin.bx.R;
import cn.dordalin.bx.model.BxDataManager;
import cn.dordalin.bx.model.ClassifyDataManager;
import cn.dordalin.bx.model.ClassifyItem;
import cn.dordalin.bx.model.TagItem;
import cn.dordalin.bx.utils.GreenDaoUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveCardActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  public static final String KEY_CARD_CONTENT = "card_content";
  public static final String KEY_CARD_TYPE = "card_type";
  public static final String KEY_CLASSIFY_ID = "card_classify_id";
  public static final String KEY_TAG = "card_tag";
  public static final String KEY_TAGS = "card_tags";

  @BindView(R.id.title)
  TextView mTitle;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.next_step)
  TextView nextStep;

  private Step1ViewManager mStep1ViewManager = null;
  private Step2ViewManager mStep2ViewManager = null;
  private Step3ViewManager mStep3ViewManager = null;

  private SaveCardsPageAdapter mSaveCardsPageAdapter;

  private LayoutInflater mLayoutInflater;

  private String mContent;
  /**
   * 0 from the classify/tag starters and 1 from the content-only starter; also 0 when the extra is
   * absent.
   */
  private int mType = 0;

  /**
   * -1 means no classify item was passed in, which lets step 1 appear.
   */
  private long mClassifyItemId = -1;
  private TagItem mTagItem = null;
  private ArrayList<TagItem> mTagItems = null;

  /**
   * Saves as type 0 with a single preselected tag; a null tagItem leaves the tag step possible.
   */
  public static void start(Activity context, String content,long classifyItemId,TagItem tagItem,int REQUEST_CODE) {
    Intent starter = new Intent(context, SaveCardActivity.class);
    starter.putExtra(KEY_CARD_CONTENT, content);
    starter.putExtra(KEY_CARD_TYPE, 0);
    starter.putExtra(KEY_CLASSIFY_ID,classifyItemId);
    starter.putExtra(KEY_TAG,tagItem);
    context.startActivityForResult(starter,REQUEST_CODE);
  }

  /**
   * Saves as type 1 with no classify id or tags, so initData falls back to -1 and null for them.
   */
  public static void start(Activity context,int REQUEST_CODE,String content) {
    Intent starter = new Intent(context, SaveCardActivity.class);
    starter.putExtra(KEY_CARD_CONTENT, content);
    starter.putExtra(KEY_CARD_TYPE, 1);
    context.startActivityForResult(starter,REQUEST_CODE);
  }

  /**
   * Starts from a fragment so the fragment receives the result. Saves as type 0 with the classify
   * id (-1 for none) and tags already picked; an empty list lets the tag step appear.
   */
  public static void start(Fragment fragment,int REQUEST_CODE,String content,long classifyItemId,ArrayList<TagItem> tagItems) {
    Intent starter = new Intent(fragment.getContext(), SaveCardActivity.class);
    starter.putExtra(KEY_CARD_CONTENT, content);
    starter.putExtra(KEY_CARD_TYPE, 0);
    starter.putExtra(KEY_CLASSIFY_ID,classifyItemId);
    starter.putParcelableArrayListExtra(KEY_TAGS,tagItems);
    fragment.startActivityForResult(starter,REQUEST_CODE);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_save_card;
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mLayoutInflater = LayoutInflater.from(this);
    // initData must run before initView, because initView decides from the intent-derived fields
    // which step managers to create.
    initData();
    initView();
    // Full-width window pinned to the bottom, with an animation style that makes it enter from
    // below.
    WindowManager.LayoutParams p = getWindow().getAttributes();
    p.width = WindowManager.LayoutParams.MATCH_PARENT;
    Window window = getWindow();
    window.setAttributes(p);
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.animFromBottom);
  }

  private void initView() {
    List<ClassifyItem> classifyItems = ClassifyDataManager.getItems();
    // Step 1 appears only when no classify id was passed in and more than one classify item
    // exists. With zero or one item, saveArticle falls back to the default item.
    if (mClassifyItemId == -1&&classifyItems != null && classifyItems.size() > 1) {
      mStep1ViewManager = new Step1ViewManager(this, mLayoutInflater);
    }

    List<TagItem> tagItems = GreenDaoUtils.getInstance().getDaoSession().getTagItemDao().queryBuilder().list();
    // Tag step only when no tag or tag list was passed in and at least one tag exists.
    if (mTagItem == null&&(mTagItems == null||mTagItems.isEmpty())&&tagItems != null && tagItems.size() > 0) {
      mStep2ViewManager = new Step2ViewManager(this, mLayoutInflater);
    }

    // The naming step is always created and prefilled with getName(), so it is always the last
    // page.
    mStep3ViewManager = new Step3ViewManager(this, mLayoutInflater, getName());
    // Null managers are dropped by the adapter, so page positions shift. With only step 3, for
    // example, position 0 is the naming page.
    mSaveCardsPageAdapter =
        new SaveCardsPageAdapter(mStep1ViewManager, mStep2ViewManager, mStep3ViewManager);
    mViewPager.setAdapter(mSaveCardsPageAdapter);
    mViewPager.addOnPageChangeListener(this);
    // Sets the title for the initial page; later titles come from onPageSelected.
    setStepViewTitle();
  }

  private void setStepViewTitle() {
    int position = mViewPager.getCurrentItem();
    StepViewManager<?> manager = mSaveCardsPageAdapter.getStepView(position);
    mTitle.setText(manager.getTitleRes());
  }

  /**
   * Uses at most the first five characters of the content: "HelloWorld" gives "Hello", and "Hi"
   * stays "Hi". Null or empty content gives "".
   */
  private String getName() {
    return TextUtils.isEmpty(mContent) ? "" : mContent.length() <= 5 ? mContent
        : mContent.substring(0, 5);
  }

  /**
   * On the last page the button saves; otherwise it scrolls one page ahead, and onPageSelected
   * then updates the title and button text.
   */
  @OnClick(R.id.next_step) public void doNext() {
    int currentItem = mViewPager.getCurrentItem();
    if (currentItem == mSaveCardsPageAdapter.getCount() - 1) {
      saveArticle();
    } else {
      mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }
  }

  public void saveArticle() {
    String title = mStep3ViewManager.getData();
    // An empty name shows a prompt and keeps the activity open without saving.
    if (TextUtils.isEmpty(title)) {
      Toast.makeText(this, getString(R.string.save_cards_name), Toast.LENGTH_SHORT).show();
    } else {
      List<TagItem> tagItems;
      // Tags come from the step 2 selection, else the tags passed in, else an empty list.
      if (mStep2ViewManager != null) {
        tagItems = mStep2ViewManager.getData();
      }else if(mTagItems!=null&&!mTagItems.isEmpty()){
        tagItems = mTagItems;
      }else if(mTagItem!=null){
        tagItems = new ArrayList<TagItem>(){{
          add(mTagItem);
        }};
      } else {
        tagItems = new ArrayList<>();
      }
      // Joins tag names with a trailing comma, e.g. tags "a" and "b" give "a,b,", and no tags give
      // "". The result is only used for the analytics event.
      StringBuffer sb = new StringBuffer();
      for(TagItem tagItem:tagItems){
        sb.append(tagItem.getTagName()+",");
      }
      // Classify choice order: the step 1 selection, else the item looked up by the passed id,
      // else the default item.
      ClassifyItem item = ClassifyDataManager.getDefaultItem();
      if (mStep1ViewManager != null) {
        item = mStep1ViewManager.getData();
      } else if (mClassifyItemId != -1) {
        item = ClassifyDataManager.getItem(mClassifyItemId);
      }
      //统计保存卡片行为
     umengCardContentUpload(mContent,title,item.getName(),sb.toString());
      // Hides the keyboard from the name field before the activity finishes.
      mStep3ViewManager.closeKeyboard(this);
      Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
      BxDataManager.save(item, title, mContent, mType, tagItems);
      // RESULT_OK goes to whichever activity or fragment started this one for a result.
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

  /**
   * Sends one analytics event, "cardContent", whose single map entry concatenates tag, classify,
   * title and content into one string.
   */
  private void umengCardContentUpload(String cardContent,String title,String classify,String tag){
    HashMap<String, String> map = new HashMap<>();
    map.put("cardContent","--tag:"+tag+"--classify:"+classify+"--title:"+title+"--contnet:"+cardContent);
    MobclickAgent.onEvent(this, "cardContent", map);
  }
  /**
   * Missing extras give null content and tags, type 0 and classify id -1.
   */
  private void initData() {
    mContent = getIntent().getStringExtra(KEY_CARD_CONTENT);
    mType = getIntent().getIntExtra(KEY_CARD_TYPE, 0);
    mClassifyItemId = getIntent().getLongExtra(KEY_CLASSIFY_ID,-1);
    mTagItem = getIntent().getParcelableExtra(KEY_TAG);
    mTagItems = getIntent().getParcelableArrayListExtra(KEY_TAGS);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    setStepViewTitle();
    if (position == mSaveCardsPageAdapter.getCount() - 1) {
      nextStep.setText(R.string.save_cards_complete);
    } else {
      nextStep.setText(R.string.save_cards_next_step);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
