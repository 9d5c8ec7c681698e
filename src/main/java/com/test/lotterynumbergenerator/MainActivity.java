/*
 * Builds the lottery screen: it loads a banner ad, lets one button fetch and show an interstitial
 * ad, and lays out a horizontally scrolled row of generator buttons that the left and right arrows
 * page through. Each lottery button calls drawLottery with its own pick count and number range.
 * drawLottery fills the one shared WinNumbersView with distinct random numbers and starts its
 * animated reveal. The banner's pause, resume and destroy calls follow the activity's lifecycle.
 */
package com.test.lotterynumbergenerator;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    // 최소 숫자.
    private static int LOTTO_MIN_NUMBER = 1;

    // 나눔 로또 (6/45) 설정값.
    private static int NANUMLOTTO_WIN_COUNT =  6;
    private static int NANUMLOTTO_MAX_NUMBER =  45;

    // 파워볼 (5/69+1/26) 설정값.
    private static int POWERBALL_MAXNUMBER =  69;
    /**
     * Powerball draws 5 main numbers from 1 to 69 plus 1 extra from 1 to 26; the two pools are
     * drawn separately, so the extra may equal a main number.
     */
    private static int POWERBALL_WIN_COUNT =  5;
    private static int POWERBALL_REDBALL_MAXNUMBER =  26;
    private static int POWERBALL_REDBALL_WIN_COUNT =  1;

    // 로또 (6/43) 설정값.
    private static int LOTTO6_WIN_COUNT = 6;
    private static int LOTTO6_MAX_NUMBER = 43;

    // 유로밀리언 (6/50+2/9) 설정값.
    private static int EUROMILLION_WIN_COUNT = 6;
    private static int EUROMILLION_MAX_NUMBER = 50;
    /**
     * EuroMillion draws its 2 lucky numbers from 1 to 9, checked for repeats only against each
     * other.
     */
    private static int EUROMILLION_LUCKY_WIN_COUNT = 2;
    private static int EUROMILLION_LUCKY_MAXNUMBER = 9;

    // 호주 오즈로또 (7/45) 설정값.
    private static int OZLOTTO_WIN_COUNT = 7;
    private static int OZLOTTO_MAXNUMBER = 45;

    // 숫자를 뽑을 랜덤 함수.
    private Random mRandom = new Random();

    private View[] mViewWinNumbers =  null;

    private Handler mHandler = null;

    private Runnable mChechkScrollFinish = null;

    // 광고 객체.
    private AdView mAdView = null;

    // 스크롤한 Button Index.
    private int mBtnIndex = 0;

    /**
     * All sizes below come from the display size read once here, so the layout follows the screen
     * width at creation.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 광고 객체 id 설정.
        mAdView = findViewById(R.id.adView);
        // 광고 요청.
        AdRequest adRequest = new AdRequest.Builder().build();
        // 광고 load.
        mAdView.loadAd(adRequest);

        Button btnViewAds = findViewById(R.id.btnViewAds);
        btnViewAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a fresh interstitial and request, so every press starts a new
                // network load.
                final InterstitialAd interstitialAd = new InterstitialAd(view.getContext());
                interstitialAd.setAdUnitId(getString(R.string.InterstitialID));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // show() runs only from the load callback, after the ad has arrived; on
                        // failure nothing is shown.
                        if(interstitialAd.isLoaded()){
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                    }
                });

                AdRequest adRequest = new AdRequest.Builder().build();

                // Load ads into Interstitial Ads
                interstitialAd.loadAd(adRequest);
            }
        });


        /* Configure WinNumbersView. */
        LinearLayout layoutWinNumbers = findViewById(R.id.layoutWinNumbers);
        // This single view is captured by all five lottery listeners, so each draw replaces the
        // previous result in place.
        final WinNumbersView viewWinNumbers = new WinNumbersView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewWinNumbers.setLayoutParams(layoutParams);
        layoutWinNumbers.addView(viewWinNumbers);

        final LinearLayout layoutGeneratorButtons = findViewById(R.id.layoutGeneratorButtons);
        final Point sizeScreen = new Point();
        getWindowManager().getDefaultDisplay().getSize(sizeScreen);
        // w is 10% of the screen width and serves as both side margin of the scroll view and width
        // of each arrow; for a 1080 px screen, w = 108 and nScreenareaWidth = 864.
        int w = (int)(sizeScreen.x * 0.1);
        final int nScreenareaWidth = sizeScreen.x - w * 2;
        // Twice 10 dp in pixels; at density 3 this is 60 px, giving buttonWidth = 864 - 60 = 804.
        int margin = (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        int buttonWidth = nScreenareaWidth - margin;

        for(int i = 0; i < layoutGeneratorButtons.getChildCount(); i++){
            View view = layoutGeneratorButtons.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = buttonWidth;
            view.setLayoutParams( params );
        }

        final HorizontalScrollView viewGeneratorList = findViewById(R.id.viewGeneratorList);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)viewGeneratorList.getLayoutParams();
        params.setMargins(w,0,w,0);

        final View btnLeft = findViewById(R.id.btnLeft);
        final View btnRight = findViewById(R.id.btnRight);

        ViewGroup.LayoutParams paramsLeft = btnLeft.getLayoutParams();
        paramsLeft.width = w;
        paramsLeft.height = layoutGeneratorButtons.getHeight();
        btnLeft.setLayoutParams(paramsLeft);

        ViewGroup.LayoutParams paramsRight = btnRight.getLayoutParams();
        paramsRight.width = w;
        paramsRight.height = layoutGeneratorButtons.getHeight();
        btnRight.setLayoutParams(paramsRight);

        // The page width equals nScreenareaWidth (804 + 60 = 864 in the example), the visible
        // width of the scroll view, so index i scrolls to i * 864 and shows exactly one button.
        final int nPageWidth = buttonWidth + margin;
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the leftmost page; a press there does nothing.
                if(mBtnIndex - 1 < 0){
                    return;
                }

                mBtnIndex -= 1;
                // mBtnIndex changes only through the arrows, so it stays the same when the list is
                // swiped by hand.
                viewGeneratorList.smoothScrollTo(mBtnIndex * nPageWidth, 0);
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 5 buttons the last valid index is 4, so presses past it are ignored.
                if(mBtnIndex+1 > layoutGeneratorButtons.getChildCount() - 1){
                    return;
                }

                mBtnIndex += 1;
                viewGeneratorList.smoothScrollTo(mBtnIndex * nPageWidth, 0);
            }
        });


        final Button btnNanumLotto = findViewById(R.id.btnNanumLotto);
        btnNanumLotto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing 0 extra numbers and 0 extra max tells drawLottery and the view that this
                // game has no second pool.
                drawLottery(viewWinNumbers, NANUMLOTTO_WIN_COUNT, NANUMLOTTO_MAX_NUMBER, 0,0, btnNanumLotto.getMeasuredHeight(), sizeScreen.x);
            }
        });

        final Button btnPowerBall = findViewById(R.id.btnPowerBall);
        btnPowerBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is sized to this button's measured height and the full screen width.
                drawLottery(viewWinNumbers, POWERBALL_WIN_COUNT, POWERBALL_MAXNUMBER, POWERBALL_REDBALL_WIN_COUNT, POWERBALL_REDBALL_MAXNUMBER, btnPowerBall.getMeasuredHeight(), sizeScreen.x);
            }
        });

        final Button btnLotto6 = findViewById(R.id.btnLotto6);
        btnLotto6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLottery(viewWinNumbers, LOTTO6_WIN_COUNT, LOTTO6_MAX_NUMBER, 0,0, btnLotto6.getMeasuredHeight(), sizeScreen.x);
            }
        });

        final Button btnEuroMillion = findViewById(R.id.btnEuroMillion);
        btnEuroMillion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLottery(viewWinNumbers, EUROMILLION_WIN_COUNT, EUROMILLION_MAX_NUMBER, EUROMILLION_LUCKY_WIN_COUNT, EUROMILLION_LUCKY_MAXNUMBER, btnEuroMillion.getMeasuredHeight(), sizeScreen.x);
            }
        });

        final Button btnOZLotto7 = findViewById(R.id.btnOzLotto7);
        btnOZLotto7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawLottery(viewWinNumbers, OZLOTTO_WIN_COUNT, OZLOTTO_MAXNUMBER, 0,0, btnOZLotto7.getMeasuredHeight(), sizeScreen.x);
            }
        });
    }

    /* Called when leaving the activity. */
    @Override
    public void onPause() {
        // The banner is paused before the superclass call and resumed after it; the null checks
        // cover lifecycle calls before onCreate assigned it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /* Called when returning to the activity. */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /* Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Resizes the view, resets its counts and arrays, fills them by rejection sampling, then
     * starts the reveal. winCount must not exceed maxNumber (nor extraWinCount exceed
     * extraMaxNumber), or the redraw loop can never find a new value.
     */
    private void drawLottery(WinNumbersView view, int winCount, int maxNumber, int extraWinCount, int extraMaxNumber, int h, int w ){
        view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        // Setting the count first matters: setNumberCount stops any running reveal and allocates
        // and zeroes the arrays, and setWinNumber ignores indices at or past the current count.
        view.setNumberCount(winCount);
        view.setMaxNumber(maxNumber);
        view.setExtraNumberCount(extraWinCount);
        view.setExtraMaxNumber(extraMaxNumber);

        for(int i = 0; i < winCount; i++) {
            while (true) {
                int v = 0;
                // nextInt(maxNumber + 1) yields 0 to maxNumber; rejecting 0 leaves a uniform pick
                // from 1 to maxNumber, e.g. nextInt(46) for 1 to 45.
                while (v <= 0) {
                    v = mRandom.nextInt(maxNumber + 1);
                }

                boolean flag = false;
                // Only slots before i are already filled, so each candidate is compared against
                // those; a value of 0 or less marks an empty or out-of-range slot and is skipped.
                for(int j=0;j<i;j++){
                    int n = view.getWinNumber(j);
                    if(n <= 0)
                        continue;

                    if(n == v){
                        flag = true;
                        break;
                    }
                }

                // A repeat discards the candidate and draws again for the same slot i.
                if(flag) continue;

                view.setWinNumber(i, v);
                break;
            }
        }

        // Extras are drawn the same way, checked only against other extras; with a count of 0 this
        // loop does not run.
        for(int i = 0; i < extraWinCount; i++) {
            while (true) {
                int v = 0;
                while (v <= 0) {
                    v = mRandom.nextInt(extraMaxNumber + 1);    // 랜덤 번호 구하기.
                }

                boolean flag = false;
                for(int j=0;j<i;j++){
                    int n = view.getExtraWinNumber(j);
                    if(n <= 0)
                        continue;

                    if(n == v){
                        flag = true;
                        break;
                    }
                }

                if(flag) continue;

                view.setExtraWinNumber(i, v);
                break;
            }
        }

        // The view sorts the numbers and shows them one by one in ascending order on a timer, so
        // this returns before the animation ends.
        view.drawWinNumbers();
    }

}
