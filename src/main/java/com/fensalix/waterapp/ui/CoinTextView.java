/*
 * Shows a coin balance as white text and can briefly swap it for a yellow "+N" label before fading
 * back to the new total. The two labels are stacked at the centre of the frame, and a change is
 * shown by cross-fading their alpha rather than by swapping views. Each delayed fade-back is an
 * RxJava timer held in one CompositeDisposable, which is cleared when the view leaves the window.
 */
package com.fensalix.waterapp.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensalix.waterapp.china.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.fensalix.waterapp.feature.payment.CoinLabel;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Stacks a balance label and a "+N" label at the centre and cross-fades between them when coins
 * are added.
 */
public final class CoinTextView extends FrameLayout {

    public TextView plusTxt;
    public CoinLabel coinTxt;
    /**
     * Written only by the delayed step in updateCoins, so a direct setCoinValue does not change
     * it.
     */
    public int coinValue;

    /**
     * Holds every pending fade-back timer so that detaching can cancel them all together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public CoinTextView(Context context) {
        this(context, null);
    }

    public CoinTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public CoinTextView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        coinTxt = new CoinLabel(getContext());
        coinTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        coinTxt.setTextColor(
                ContextCompat.getColor(coinTxt.getContext(), R.color.white));
        addView(coinTxt,
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        plusTxt = new TextView(getContext());
        plusTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        plusTxt.setTextColor(Color.parseColor("#F8C339"));
        // Starts invisible; only a nonzero translation in updateCoins fades it in.
        plusTxt.setAlpha(0);
        addView(plusTxt,
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows the balance as it is, with nothing added. */
    public void setCoinValue(int amount) {
        updateCoins(amount, 0);
    }

    /**
     * Example: updateCoins(120, 20) shows "+20" while the total fades out over 150 ms, then after
     * 1000 ms sets coinValue and the label to 120 and fades it back in over 300 ms. Each call
     * starts its own timer, so overlapping calls each run their own fade-back.
     */
    public void updateCoins(int amount, int translation) {
        if (translation == 0) {
            coinTxt.setText(String.valueOf(amount));
        } else {
            // Show the added amount for a second, then fade back to the new total.
            plusTxt.setText("+" + translation);
            coinTxt.animate().alpha(0).setDuration(150).start();
            plusTxt.animate().alpha(1).setDuration(150).start();
            // The timer fires on a background scheduler, so observeOn moves the view updates onto
            // the main thread.
            disposables.add(Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long item) {
                            coinValue = amount;
                            coinTxt.setAmount(amount);
                            coinTxt.animate().alpha(1).setDuration(300).start();
                            plusTxt.animate().alpha(0).setDuration(300).start();
                        }
                    }));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending fade-back so it never touches a detached view; clear rather than
        // dispose keeps the container usable if the view is attached again.
        disposables.clear();
    }
}
