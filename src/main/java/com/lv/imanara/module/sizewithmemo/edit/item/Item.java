/*
 * Represents one memo drawn over a photo: either a scale line with two ends and a label, or a
 * comment box at one point. Positions are stored as fractions of the photo rectangle. The view
 * passes its current photo rect to hitTest, move and draw, and toView converts fractions to pixels
 * with it, so items keep their place when the photo is scaled. hitTest reports which part a touch
 * lands on, and move shifts that part by a fractional delta. draw reads the injected settings and
 * multiplies their dp sizes by the density.
 */
package com.lv.imanara.module.sizewithmemo.edit.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import javax.inject.Inject;

/**
 * 写真の上のメモ1件。座標は写真に対する割合（0～1）
 * Scale: (x1,y1)-(x2,y2) の寸法線と、その中央のサイズ文字
 * Comment: (x1,y1) を中心にしたコメント文字
 */
public class Item {

    public enum Type {
        Scale,
        Comment
    }

    /** hitTest の結果: 当たらない */
    public static final int HIT_NONE = 0;
    /** hitTest の結果: 寸法線の始点 */
    public static final int HIT_START = 1;
    /** hitTest の結果: 寸法線の終点 */
    public static final int HIT_END = 2;
    /** hitTest の結果: アイテム全体 */
    public static final int HIT_ALL = 3;

    @Inject
    ScaleSetting mScaleSetting;
    @Inject
    CommentSetting mCommentSetting;

    /**
     * Screen density, used to turn dp values from settings and fixed offsets into pixels.
     */
    private final float mDensity;
    private final Type mType;
    private float mX1;
    private float mY1;
    private float mX2;
    private float mY2;
    /**
     * The label is fixed at construction; only the coordinates change, through move.
     */
    private final String mText;

    public Item(Context context, Type type, float x1, float y1, float x2, float y2, String text) {
        DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);
        mDensity = context.getResources().getDisplayMetrics().density;
        mType = type;
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
        mText = text;
    }

    public Type getType()
    {
        return mType;
    }

    public float getX1()
    {
        return mX1;
    }

    public float getY1()
    {
        return mY1;
    }

    public float getX2()
    {
        return mX2;
    }

    public float getY2()
    {
        return mY2;
    }

    public String getText()
    {
        return mText;
    }

    /**
     * 画面上の点 (x, y) がこのアイテムのどこに当たるか
     *
     * @param rect   写真を描いている範囲
     * @param radius 当たりとみなす距離（px）
     */
    public int hitTest(RectF rect, float x, float y, float radius)
    {
        // A comment has one target: a circle of twice the radius around its point. A scale item
        // tries the start, then the end, then the midpoint with twice the radius, so where targets
        // overlap the start wins. Take radius 72 and a line from (100,100) to (400,100). A touch
        // at (110,105) is 11 px from the start and gives HIT_START. A touch at (250,150) is 158 px
        // from both ends but 50 px from the midpoint (250,100), within 144, so it gives HIT_ALL.
        PointF start = toView(rect, mX1, mY1);
        if (mType == Type.Comment) {
            return Math.hypot(x - start.x, y - start.y) <= radius * 2 ? HIT_ALL : HIT_NONE;
        }
        PointF end = toView(rect, mX2, mY2);
        if (Math.hypot(x - start.x, y - start.y) <= radius) {
            return HIT_START;
        }
        if (Math.hypot(x - end.x, y - end.y) <= radius) {
            return HIT_END;
        }
        return Math.hypot(x - (start.x + end.x) / 2, y - (start.y + end.y) / 2) <= radius * 2 ? HIT_ALL : HIT_NONE;
    }

    /**
     * hitTest で当たった部分を (dx, dy)（写真に対する割合）だけ動かす
     */
    public void move(int hit, float dx, float dy)
    {
        // HIT_ALL shifts both points, including on comments, where the second point is not drawn;
        // HIT_NONE changes nothing. Results are not clamped, so an item can move past the 0 to 1
        // range and be drawn outside the photo.
        if (hit == HIT_START || hit == HIT_ALL) {
            mX1 += dx;
            mY1 += dy;
        }
        if (hit == HIT_END || hit == HIT_ALL) {
            mX2 += dx;
            mY2 += dy;
        }
    }

    public void draw(Canvas canvas, RectF rect)
    {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PointF start = toView(rect, mX1, mY1);
        if (mType == Type.Scale) {
            PointF end = toView(rect, mX2, mY2);
            paint.setColor(mScaleSetting.getColor());
            paint.setStrokeWidth(mScaleSetting.getStrokeWidth() * mDensity);
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            // 両端に線と直角の目盛りを描く
            float length = (float) Math.hypot(end.x - start.x, end.y - start.y);
            // A line with both ends on one point has length zero and would divide by zero below,
            // so it gets no ticks.
            if (length > 0) {
                // (tx, ty) is the line direction turned a quarter turn and scaled to 8 dp. For a
                // line from (100,100) to (400,100) at density 3, length is 300, tx is 0 and ty is
                // 24, so each tick runs from y 76 to y 124.
                float tx = -(end.y - start.y) / length * 8 * mDensity;
                float ty = (end.x - start.x) / length * 8 * mDensity;
                canvas.drawLine(start.x - tx, start.y - ty, start.x + tx, start.y + ty, paint);
                canvas.drawLine(end.x - tx, end.y - ty, end.x + tx, end.y + ty, paint);
            }
            paint.setTextSize(mScaleSetting.getTextSize() * mDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            // The size label is centred on the midpoint, 10 dp above it; a null label is drawn as
            // empty.
            canvas.drawText(mText == null ? "" : mText, (start.x + end.x) / 2,
                    (start.y + end.y) / 2 - 10 * mDensity, paint);
        } else {
            String text = mText == null ? "" : mText;
            paint.setTextSize(mCommentSetting.getTextSize() * mDensity);
            float padding = 4 * mDensity;
            float width = paint.measureText(text);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            paint.setColor(mCommentSetting.getBackgroundColor());
            // ascent is negative and descent is positive, so the box spans from above the text to
            // below the baseline at start.y. It is widened by 4 dp of padding on each side and
            // centred on start.x like the text.
            canvas.drawRect(start.x - width / 2 - padding, start.y + metrics.ascent - padding,
                    start.x + width / 2 + padding, start.y + metrics.descent + padding, paint);
            paint.setColor(mCommentSetting.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, start.x, start.y, paint);
        }
    }

    private static PointF toView(RectF rect, float x, float y)
    {
        // Maps a fraction to pixels inside rect: with rect (0, 555)-(1080, 1365), the point (0.5,
        // 0.5) becomes (540, 960).
        return new PointF(rect.left + rect.width() * x, rect.top + rect.height() * y);
    }
}
