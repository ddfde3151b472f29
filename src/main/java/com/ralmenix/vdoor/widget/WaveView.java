/*
 * Draws several animated waves across the view's width, each one as a row of short vertical
 * strokes. Line count, width, colors, speeds and amplitudes come from XML attributes. The defaults
 * are 3 lines, black, speed 100 and amplitude 35. onSizeChanged computes one period of a sine or
 * cosine for each line. onDraw copies each curve rotated by that line's offset, draws it around
 * the vertical centre, advances the offset by the line's speed and schedules the next frame about
 * 100 ms later.
 */
package com.ralmenix.vdoor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.ralmenix.vdoor.R;

public class WaveView extends View {

    private static final String TAG = WaveView.class.getSimpleName();

    private float lineWide = 2;  // 线的宽度
    private int lineCount = 3; // 绘制线的数量
    /**
     * Every per-line array has lineCount entries, so initArrays must run after lineCount is read
     * and before any load method fills them.
     */
    private int lineColors[]; //每条线的颜色
    private int lineSpeeds[]; //每条线的移动速度
    private int lineAmplitudes[]; //每条线的移动幅度
    private int lineOffsets[]; //每条线横向的偏移
    private int viewWidth;  //控件的宽度
    private int viewHeight; //控件的高度
    private Paint linePaints[]; //画笔
    /**
     * Both point arrays are lineCount by viewWidth and are rebuilt on each size change; drawPoints
     * is the rotated copy that each frame draws.
     */
    private float drawPoints[][]; //波的点数据
    private float linePoints[][]; //每条线未移位的函数数据

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        // initPaints reads lineColors, so it must follow loadAttributes.
        initPaints();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.WaveView);
        lineCount = ta.getInt(R.styleable.WaveView_lineCount, lineCount);
        Log.i(TAG, "wave count:" + lineCount);
        lineWide = ta.getDimension(R.styleable.WaveView_lineWide, lineWide);

        // Arrays are sized only after lineCount is read from XML; the array resources below then
        // override the defaults index by index.
        initArrays();

        TypedValue value = new TypedValue();
        // Each array attribute must reference an array resource, which is opened through its
        // resourceId.
        if(ta.getValue(R.styleable.WaveView_lineColors, value)){
            loadColors(value.resourceId);
        }
        if(ta.getValue(R.styleable.WaveView_lineSpeeds, value)){
            loadSpeeds(value.resourceId);
        }
        if(ta.getValue(R.styleable.WaveView_lineAmplitudes, value)){
            loadAmplitudes(value.resourceId);
        }
        ta.recycle();
    }

    private void initArrays() {
        lineOffsets = new int[lineCount];
        lineColors = new int[lineCount];
        lineSpeeds = new int[lineCount];
        lineAmplitudes = new int[lineCount];

        for (int i = 0; i < lineCount; i++) {
            lineColors[i] = Color.BLACK;
            lineSpeeds[i] = 100;
            lineAmplitudes[i] = 35;
        }

    }

    private void initPaints(){
        linePaints = new Paint[lineCount];
        for(int i = 0; i < linePaints.length; i++){
            linePaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaints[i].setStyle(Paint.Style.FILL_AND_STROKE);
            linePaints[i].setColor(lineColors[i]);
        }
    }

    private void loadColors(int arrayId){
        Log.i(TAG, "loadColorArray");
        TypedArray ta = getContext().getResources().obtainTypedArray(arrayId);
        for(int i = 0; i < lineCount; i ++){
            try{
                TypedValue value = ta.peekValue(i);
                // Each item must itself reference a color resource; a missing item, a
                // non-reference item or an index past the resource array's end falls back to black
                // through the catch.
                lineColors[i] = getResources().getColor(value.resourceId);
            }catch(Exception e){
                lineColors[i] = Color.BLACK;
            }
        }
        ta.recycle();
    }

    private void loadSpeeds(int arrayId){
        Log.i(TAG, "loadSpeedArray");
        TypedArray ta = getContext().getResources().obtainTypedArray(arrayId);
        for(int i = 0; i < lineCount; i ++){
            try{
                // Indexes past the resource array's length, and non-integer items, get the default
                // 100.
                lineSpeeds[i] = ta.getInt(i, 100);
            }catch(Exception e){
                lineSpeeds[i] = 100;
            }
        }
        ta.recycle();
    }

    private void loadAmplitudes(int arrayId){
        Log.i(TAG, "loadAmplitudesArray");
        TypedArray ta = getContext().getResources().obtainTypedArray(arrayId);
        for(int i = 0; i < lineCount; i ++){
            try{
                lineAmplitudes[i] = ta.getInt(i, 35);
            }catch(Exception e){
                lineAmplitudes[i] = 35;
            }
        }
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i(TAG, "onMeasure");
    }

    /**
     * 获取控件的宽高
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "onSizeChanged");
        this.viewWidth = w;
        this.viewHeight = h;
        getMathPoints();
    }

    /**
     * 获得每条线的数学函数数据
     */
    private void getMathPoints(){
        Log.i(TAG, "getMathPoints");
        drawPoints = new float[lineCount][viewWidth];
        linePoints = new float[lineCount][viewWidth];

        for (int i = 0; i < lineCount; i++) {
            for (int j = 0; j < viewWidth; j++) {
                if(i % 2 == 0){
                    linePoints[i][j] = (float) (lineAmplitudes[i] * Math.cos(j * 2 * Math.PI / viewWidth + (i * 100)));
                }else{
                    linePoints[i][j] = (float) (lineAmplitudes[i] * Math.sin(j * 2 * Math.PI / viewWidth + (i * 100)));
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until onSizeChanged supplies a nonzero size, the point arrays are missing or empty, so
        // nothing is drawn and no next frame is scheduled.
        if(viewWidth == 0 || viewHeight == 0) return;
        long start = System.currentTimeMillis();
        shiftDrawPoints();
        for(int i = 0; i < linePaints.length; i ++){
            for (int j = 0; j < viewWidth; j++) {
                // Each column j gets a stroke lineWide tall whose bottom sits drawPoints above the
                // centre, so positive values rise; for height 200, value 35 and width 2, the
                // stroke runs from y 63 to 65.
                canvas.drawLine(j, viewHeight / 2 - drawPoints[i][j] - lineWide, j, viewHeight / 2 - drawPoints[i][j], linePaints[i]);
            }
            lineOffsets[i] += lineSpeeds[i];
            // The offset resets to 0 on reaching the width, so width 360 at speed 100 cycles
            // through 0, 100, 200, 300, 0.
            if(lineOffsets[i] >= viewWidth) lineOffsets[i] = 0;
        }
        // The delay is 100 ms minus the drawing time, floored at 0, so a frame that took 30 ms
        // waits 70 ms.
        long end = System.currentTimeMillis();
        //刷新频率控制在100毫秒
        postInvalidateDelayed(end - start < 100 ? (int)(100 - (end - start)) : 0);
    }

    /**
     * 对绘制数组进行移位
     */
    private void shiftDrawPoints(){
        for (int i = 0; i < lineCount; i++) {
            // Rotates the curve right by the offset: with length 360 and offset 100, points 0..259
            // land at 100..359 and points 260..359 land at 0..99, so the wave appears to move
            // right.
            lineOffsets[i] %= linePoints[i].length;
            int l = linePoints[i].length - lineOffsets[i];
            System.arraycopy(linePoints[i], 0, drawPoints[i], lineOffsets[i], l);
            System.arraycopy(linePoints[i], l, drawPoints[i], 0, lineOffsets[i]);
        }
    }

}
