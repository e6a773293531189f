/*
 * Draws two lists of rectangles through a transform matrix: red filled ones and translucent black
 * ones. In edit mode it lets the user create, move, resize and delete them by touch. setEditType
 * moves every rect into the translucent list when editing starts and back into the red list when
 * it ends, so the list a rect sits in decides its color. A touch down picks or creates
 * currentRectF and decides the gesture from where the touch landed. Later move events grow, resize
 * or shift that one rect, and each handled event requests a redraw through onDraw.
 */
package cn.dordalin.bx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.dordalin.bx.R;

import java.util.ArrayList;
import java.util.List;

public class ImageEditView extends View {
  private String TAG = "PicReadView";
  /**
   * Rects drawn translucent; while editing, this list holds every rect moved in by setEditType and
   * every newly created rect.
   */
  private List<RectF> mTransparentRectFs;
  /**
   * Rects drawn red; emptied into the translucent list when edit mode starts and refilled from it
   * when edit mode ends.
   */
  private List<RectF> mRectFs;
  private Paint         paint;
  private Paint         paintTran;
  private Bitmap        deleteIcon;
  private Bitmap        moveIcon;
  private Bitmap        scaleIcon;
  /**
   * The rect under the current gesture, set on touch down and changed in place by later move
   * events. It is the same object held in a list, so the changes show on the next draw.
   */
  private RectF         currentRectF;
  /**
   * True when the gesture began outside every rect and therefore grows a new one.
   */
  private boolean       isNew         = false;
  /**
   * Half the side of the square around a rect's top-left corner whose touch deletes the rect.
   */
  private static final int RECT_DELETE      = 40;
  /**
   * Half the side of the square around a rect's bottom-right corner whose touch resizes the rect.
   */
  private static final int RECT_CHANGE      = 60;
  /**
   * Minimum width and height that both created and resized rects are held to.
   */
  private static final int INIT_RECT_WIDTH  = 100;
  private static final int INIT_RECT_HEIGHT = 70;
  private              boolean isEdit       = false;
  private              boolean isMarkShow   = true;

  /**
   * Concatenated onto the canvas before any rect is drawn, so rect coordinates live in the
   * untransformed space.
   */
  protected Matrix mCurrentImageMatrix = new Matrix();
  private final float[] mMatrixValues = new float[9];

  /**
   * The lists are created here, before any touch or setter can reach them.
   */
  public ImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mTransparentRectFs = new ArrayList<>();
    mRectFs = new ArrayList<>();
    currentRectF = null;
    initView();
  }

  public ImageEditView(Context context) {
    this(context, null);
  }

  public ImageEditView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void initView() {
    initPaint();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setColor(Color.RED);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(10);
    paintTran = new Paint();
    paintTran.setColor(Color.parseColor("#50000000"));
    paintTran.setStyle(Paint.Style.FILL);
    paintTran.setStrokeWidth(10);

    deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.picedit_delete);
    moveIcon = BitmapFactory.decodeResource(getResources(), R.drawable.picedit_move);
    scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.picedit_scale);
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Remembers the save depth so that restoreToCount undoes the matrix concat below.
    int index = canvas.getSaveCount();
    canvas.save();
    canvas.concat(mCurrentImageMatrix);
    if (paint != null && mRectFs != null && mTransparentRectFs != null) {
      // In edit mode each rect also gets its marker icons through showEditRect.
      if (isEdit) {
        if (mRectFs.size() > 0) {
          for (RectF iter : mRectFs) {
            showEditRect(iter, canvas, paint);
          }
        }
        //画黑色透明色
        if (mTransparentRectFs.size() > 0) {
          for (RectF iter : mTransparentRectFs) {
            showEditRect(iter, canvas, paintTran);
          }
        }
      } else {

        if (mRectFs.size() > 0) {
          for (RectF iter : mRectFs) {
            canvas.drawRect(iter, paint);
          }
        }
        if (mTransparentRectFs.size() > 0) {
          for (RectF iter : mTransparentRectFs) {
            canvas.drawRect(iter, paintTran);
          }
        }
      }
      canvas.restoreToCount(index);
    }
  }

  /**
   * edit模式下矩形框展示
   */
  private void showEditRect(RectF rectF, Canvas canvas, Paint paint) {
    float startX = rectF.left;
    float endX = rectF.right;
    float startY = rectF.top;
    float endY = rectF.bottom;
    canvas.drawRect(rectF, paint);
    // The icons always use the red paint, whatever fill paint is passed in. The move icon's
    // top-left corner sits at the rect's center, and the scale icon is inset 50 px from the
    // bottom-right corner.
    if (isMarkShow) {
      //绘制删除图标
      canvas.drawBitmap(deleteIcon, startX, startY, this.paint);
      //绘制移动图标
      canvas.drawBitmap(moveIcon, startX + (endX - startX) / 2, startY + (endY - startY) / 2, this.paint);
      //绘制变形图标
      canvas.drawBitmap(scaleIcon, endX - 50, endY - 50, this.paint);
    }
  }


  /**
   * Press position of the current gesture; a new rect is anchored here.
   */
  float startX = 0;
  float startY = 0;
  /**
   * Last pointer position, so moveRect shifts the rect by the step since the previous event rather
   * than since the press.
   */
  float moveX  = 0;
  float moveY  = 0;
  //判断是否是点移动或者改变大小btn
  private boolean isChange;
  //判断是否是删除的btn
  private boolean isDelete;

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    boolean result = true;
    //如果不是用户编归类型的，进入这里
    if (!isEdit) {
      return super.onTouchEvent(event);
    }
    switch (event.getAction()) {
      //下笔
      case MotionEvent.ACTION_DOWN:
        // Cleared so that a press that hits nothing cannot reuse the previous gesture's rect.
        currentRectF = null;
        startX = event.getX();
        startY = event.getY();
        moveX = event.getX();
        moveY = event.getY();
        //判断是否对已有rect操作
        if (isExistRectF(startX, startY)) {
          isNew = false;
          // Searches the lists in the same order as isExistRectF, so it finds a rect here and does
          // not return null.
          currentRectF = getCurrentRectF(startX, startY);
          if (isEdit) {
            float rectRight = currentRectF.right;
            float rectLeft = currentRectF.left;
            float rectTop = currentRectF.top;
            float rectBottom = currentRectF.bottom;
            //判断此rect 点击的范围
            RectF changeRect = new RectF(rectRight - RECT_CHANGE, rectBottom - RECT_CHANGE, rectRight + RECT_CHANGE, rectBottom + RECT_CHANGE);
            RectF deleteRect = new RectF(rectLeft - RECT_DELETE, rectTop - RECT_DELETE, rectLeft + RECT_DELETE, rectTop + RECT_DELETE);
            // The press is already inside the rect, so only the inner quadrant of each square
            // counts. For a rect (0,0,200,100), a press at (30,30) hits delete and a press at
            // (150,60) hits resize.
            isChange = changeRect.contains(startX, startY);
            isDelete = deleteRect.contains(startX, startY);

            if (isDelete) {
              // A rect added by setRects while in edit mode sits in the red list.
              mTransparentRectFs.remove(currentRectF);
              // ArrayList.remove matches with RectF.equals, so the first rect with the same edges
              // is the one removed.
              mRectFs.remove(currentRectF);
            }
          } else {
            changeRectColorToTranslation();
          }
        } else {
          // A press outside every rect starts a new rect at the press point with the minimum size.
          isNew = true;
          if (isEdit) {
            //新建区域
            createRect();
          }
        }
        break;
      //移动
      case MotionEvent.ACTION_MOVE:
        float endX = event.getX();
        float endY = event.getY();
        if (isNew) {
          if (isEdit) {
            //新建阶段,限定最小值
            if (endX - startX < INIT_RECT_WIDTH && endY - startY < INIT_RECT_HEIGHT) {
              currentRectF.set(startX, startY, startX + INIT_RECT_WIDTH, startY + INIT_RECT_HEIGHT);
            } else if (endY - startY < INIT_RECT_HEIGHT) {
              currentRectF.set(startX, startY, endX, startY + INIT_RECT_HEIGHT);
            } else if (endX - startX < INIT_RECT_WIDTH) {
              currentRectF.set(startX, startY, startX + INIT_RECT_WIDTH, endY);
            } else {
              currentRectF.set(startX, startY, endX, endY);
            }
          }
        } else {
          if (isEdit) {
            if (isChange) {
              //变形操作
              endX = currentRectF.left;
              endY = currentRectF.top;
              if (event.getX() - endX < INIT_RECT_WIDTH && event.getY() - endY < INIT_RECT_HEIGHT) {
                currentRectF.set(endX, endY, endX + INIT_RECT_WIDTH, endY + INIT_RECT_HEIGHT);
              } else if (event.getY() - endY < INIT_RECT_HEIGHT) {
                currentRectF.set(endX, endY, event.getX(), endY + INIT_RECT_HEIGHT);
              } else if (event.getX() - endX < INIT_RECT_WIDTH) {
                currentRectF.set(endX, endY, endX + INIT_RECT_WIDTH, event.getY());
              } else {
                currentRectF.set(endX, endY, event.getX(), event.getY());
              }
            } else {
              //移动操作
              moveRect(event);
            }
          }
        }

        break;
      //结束
      case MotionEvent.ACTION_UP:
        break;
      default:
        result = false;
    }

    // Down, move and up return true so the view keeps receiving the gesture; any other action
    // value returns false and skips the redraw.
    if (result) {
      postInvalidate();
    }
    return result;
  }

  /**
   * 判断点(x,y)是否在已定义的框中
   */
  private boolean isExistRectF(float x, float y) {

    // Red rects are tested first, and getCurrentRectF uses the same order so both agree on which
    // rect was hit.
    for (RectF tempRectF : mRectFs) {
      if (tempRectF.contains(x, y)) {
        return true;
      }
    }
    for (RectF tempRectF : mTransparentRectFs) {
      if (tempRectF.contains(x, y)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 找到当前点所在的矩形
   *
   * @param tempx
   * @param tempy
   */
  private RectF getCurrentRectF(float tempx, float tempy) {
    for (RectF tempRectF : mRectFs) {
      if (tempRectF.contains(tempx, tempy)) {
        return tempRectF;
      }
    }
    for (RectF tempRectF : mTransparentRectFs) {
      if (tempRectF.contains(tempx, tempy)) {
        return tempRectF;
      }
    }
    return null;

  }

  /**
   * 新建矩形
   */
  private void createRect() {
    RectF rectF = new RectF(startX, startY, startX + INIT_RECT_WIDTH, startY + INIT_RECT_HEIGHT);
    if (isEdit) {
      mTransparentRectFs.add(rectF);
    } else {
      mRectFs.add(rectF);
    }
    currentRectF = rectF;
  }

  //红色-> 透明色  透明色->红色
  private void changeRectColorToTranslation() {
    // Swaps currentRectF between the two lists, which flips its fill color on the next draw.
    if (mTransparentRectFs.contains(currentRectF)) {
      mRectFs.add(currentRectF);
      mTransparentRectFs.remove(currentRectF);
    } else {
      mTransparentRectFs.add(currentRectF);
      mRectFs.remove(currentRectF);
    }
  }

  private void deleteRect() {
  }

  /**
   * 删除所有矩形框
   */
  public void deleteAllRect() {
    mTransparentRectFs.clear();
    mRectFs.clear();
    postInvalidate();
  }

  /**
   * 移动矩形框
   *
   * @param event
   */
  private void moveRect(MotionEvent event) {
    float startX = currentRectF.left;
    float endX = currentRectF.right;
    float startY = currentRectF.top;
    float endY = currentRectF.bottom;
    // Step since the previous event. With moveX at 100 and the pointer at 110, both side edges
    // move right by 10.
    float interactionX = event.getX() - moveX;
    float interactionY = event.getY() - moveY;

    currentRectF.set(startX + interactionX, startY + interactionY, endX + interactionX, endY + interactionY);
    // Stored so the next move event measures only its own step.
    moveX = event.getX();
    moveY = event.getY();
  }

  //=============other==================

  /**
   * 为true是编辑模式,false是浏览模式
   */
  public void setEditType(boolean type) {
    this.isEdit = type;
    // Entering edit mode draws every rect translucent; leaving it draws every rect red.
    if (isEdit) {
      mTransparentRectFs.addAll(mRectFs);
      mRectFs.clear();
      postInvalidate();
    } else {
      mRectFs.addAll(mTransparentRectFs);
      mTransparentRectFs.clear();
      postInvalidate();
    }
  }

  /**
   * marker是否显示
   *
   * @param isShow
   */
  public void setMarkShowType(boolean isShow) {
    this.isMarkShow = isShow;
    postInvalidate();
  }

  public void getRects() {

  }

  public void setRects(List<RectF> rectArrayList) {
    // The caller's RectF objects themselves go into the red list, so later edits change those same
    // objects.
    mRectFs.addAll(rectArrayList);
    postInvalidate();
  }


  public void postScale(float currentScale) {
    Log.d("LZC", "post scale:" + currentScale);
  }

  public void postScalTest() {
    // Doubles only the horizontal scale of the drawing matrix, which stretches every rect
    // sideways. invalidate, unlike the postInvalidate used elsewhere, must be called on the UI
    // thread.
    mCurrentImageMatrix.postScale(2, 1);
    invalidate();
  }

  /**
   * Length of the matrix's first column: with a scale x of 2 and a skew y of 0 the result is 2,
   * and a pure rotation gives 1.
   */
  public float getMatrixScale(@NonNull Matrix matrix) {
    return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
  }

  protected float getMatrixValue(@NonNull Matrix matrix, int valueIndex) {
    // Reuses the view's single nine-slot array instead of allocating a new one on each call.
    matrix.getValues(mMatrixValues);
    return mMatrixValues[valueIndex];
  }
}
