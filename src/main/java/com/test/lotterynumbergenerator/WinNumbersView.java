package com.test.lotterynumbergenerator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the main numbers as blue circles and the extra numbers as red circles, each rolling until
 * it is revealed in turn.
 */
public class WinNumbersView extends View {

    private int mCount = 0;                 // 뽑은 숫자 개수.
    private int[] mNumbers = null;          // 결과 숫자.
    private int[] mWinNumbers = null;       // 화면에 표시할 숫자.
    private int mMaxNumber = 0;             //최대 숫자.
    private int mWinCount = 0;              // 결과 숫자 index.

    private int mExtraCount = 0;                 // 뽑은 숫자 개수.
    private int[] mExtraNumbers = null;          // 결과 숫자.
    private int[] mExtraWinNumbers = null;       // 화면에 표시할 숫자.
    private int mExtraMaxNumber = 0;             //최대 숫자.
    private int mExtraWinCount = 0;              // 결과 숫자 index.

    private Timer mTimer = null;                 // Timer of the reveal that runs now.

    public WinNumbersView(Context context){ super(context); }

    /**
     * 인덱스에 해당하는 숫자 return.
     */
    public int getWinNumber(int nIndex){
        // Returns -1 outside 0..count-1, so callers that treat values <= 0 as empty skip it.
        return (nIndex>=0 && nIndex<mCount) ? mNumbers[nIndex] : -1;
    }

    /**
     * 최대 숫자 설정
     */
    public void setMaxNumber(int maxNumber){
        mMaxNumber = maxNumber;
    }

    /**
     * 인덱스에 해당하는 숫자 설정.
     */
    public void setWinNumber(int nIndex, int nNumber){
        if(nIndex >= 0 && nIndex < mCount){
            mNumbers[nIndex] = nNumber;
        }
    }

    /**
     * 뽑을 숫자 개수 설정.
     */
    public void setNumberCount(int nCount){
        // A reveal still running is stopped before its arrays change.
        if(mTimer != null)
            mTimer.cancel();

        // The arrays are reallocated only when the count changes; otherwise they are reused. Both
        // are cleared to 0 either way.
        if (mCount != nCount) {
            mNumbers = new int[nCount];
            mWinNumbers = new int[nCount];
        }

        mCount = nCount;
        Arrays.fill(mNumbers, 0);
        Arrays.fill(mWinNumbers, 0);
    }

    /**
     * 인덱스에 해당하는 숫자 return.
     */
    public int getExtraWinNumber(int nIndex){
        return (nIndex>=0 && nIndex<mExtraCount) ? mExtraNumbers[nIndex] : -1;
    }

    /**
     * 최대 숫자 설정
     */
    public void setExtraMaxNumber(int extraMaxNumber){
        mExtraMaxNumber = extraMaxNumber;
    }

    /**
     * 인덱스에 해당하는 숫자 설정.
     */
    public void setExtraWinNumber(int nIndex, int nNumber){
        if(nIndex >= 0 && nIndex < mExtraCount){
            mExtraNumbers[nIndex] = nNumber;
        }
    }

    /**
     * 뽑을 숫자 개수 설정.
     */
    public void setExtraNumberCount(int nCount){

        // With 0 the old arrays are kept but ignored, because every use of them is bounded by
        // mExtraCount.
        if(nCount == 0 ){
            mExtraCount = 0;
            return;
        }

        if (mExtraCount != nCount) {
            mExtraNumbers = new int[nCount];
            mExtraWinNumbers = new int[nCount];
        }

        mExtraCount = nCount;
        Arrays.fill(mExtraNumbers, 0);
        Arrays.fill(mExtraWinNumbers, 0);
    }

    /**
     * 당첨 숫자들을 하나씩 돌려가며 표시.
     */
    public void drawWinNumbers(){
        // Only one reveal runs at a time, so a new one stops the last.
        if(mTimer != null)
            mTimer.cancel();

        // Sorted in place, so numbers are revealed in ascending order and getWinNumber returns
        // sorted values afterwards.
        Arrays.sort(mNumbers);
        if(mExtraCount > 0){
            Arrays.sort(mExtraNumbers);
        }

        mWinCount = 0;
        mExtraWinCount = 0;

        final Timer timer = new Timer();
        mTimer = timer;

        // Runs on the timer thread every 10 ms, which is why it uses postInvalidate rather than
        // invalidate.
        final TimerTask task = new TimerTask() {
            int nCount = 1;
            @Override
            public void run() {

                for(int i=mWinCount; i < mCount; i++){
                    // Unrevealed slots show a rolling value. For example, 44 with a maximum of 45
                    // at tick 1 gives 0, which is shown as 1 because onDraw treats 0 as blank.
                    mWinNumbers[i] = (mNumbers[i] + nCount) % mMaxNumber;
                    if(mWinNumbers[i] == 0)
                        mWinNumbers[i] = 1;
                }

                if(mExtraCount > 0) {
                    for (int i = mExtraWinCount; i < mExtraCount; i++) {
                        mExtraWinNumbers[i] = (mExtraNumbers[i] + nCount) % mExtraMaxNumber;
                        if (mExtraWinNumbers[i] == 0)
                            mExtraWinNumbers[i] = 1;
                    }
                }

                // Every 25 ticks, about 250 ms, the next slot is fixed to its real number: main
                // numbers first, then extras. For 6/45 the last reveal is at tick 150 and the timer,
                // with its thread, is cancelled at tick 175.
                if(nCount % 25 == 0 ){
                    if(mWinCount < mCount){
                        mWinNumbers[mWinCount] = mNumbers[mWinCount];
                        mWinCount++;
                    }
                    else{
                        if(mExtraCount > 0){
                            if(mExtraWinCount < mExtraCount){
                                mExtraWinNumbers[mExtraWinCount] = mExtraNumbers[mExtraWinCount];
                                mExtraWinCount++;
                            }
                            else{
                                timer.cancel();
                            }
                        }
                        else {
                            timer.cancel();
                        }
                    }
                }

                nCount++;
                postInvalidate();
            }
        };

        timer.schedule(task, 0, 10);    //1/100초마다 갱신.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(mCount == 0) return;

        Paint paint = new Paint(Paint.SUBPIXEL_TEXT_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getMeasuredHeight() * 0.6f);
        paint.setFakeBoldText(true);
        paint.setColor(Color.WHITE);

        Paint paintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBack.setStyle(Paint.Style.FILL);
        paintBack.setColor(0xFF32B9E6);

        // For example, a 1080 px wide view with 7 numbers gives 154 px columns; each circle is
        // centered in its column.
        int nColumnWidth = getWidth() / (mCount + mExtraCount);
        int startX = nColumnWidth/2;
        // Shifts the baseline by half of ascent plus descent so the text is centered vertically on
        // the circle.
        int startY = (int)(canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2);

        int radius;
        // The radius is half of the smaller of column width and view height, so circles neither
        // overlap their neighbours nor exceed the view height.
        if( nColumnWidth < getHeight() ){
            radius = nColumnWidth/2;
        }
        else {
            radius = getHeight()/2;
        }

        int y = getHeight()/2;

        for(int i=0; i < mCount; i++){
            // A 0 entry has not started rolling yet and is left blank.
            if(mWinNumbers[i]!=0) {
                canvas.drawCircle(startX, y, radius, paintBack);
                canvas.drawText(String.valueOf(mWinNumbers[i]), startX, startY, paint);
            }
            startX += nColumnWidth;
        }

        paintBack.setColor(Color.RED);
        for(int i=0; i < mExtraCount; i++){
            if(mExtraWinNumbers[i]!=0) {
                canvas.drawCircle(startX, y, radius, paintBack);
                canvas.drawText(String.valueOf(mExtraWinNumbers[i]), startX, startY, paint);
            }
            startX += nColumnWidth;
        }
    }
}
