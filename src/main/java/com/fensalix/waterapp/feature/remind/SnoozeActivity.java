/*
 * Shows a card of snooze choices for one task, opened from a reminder's snooze action. onCreate
 * reads the task id from the intent, labels the 20-minute, 1-hour and 3-hour options with their
 * numbers, wires each option row to a click handler, and slides the card up from below. Each
 * handler sends a snooze broadcast for TaskActionReceiver with its ExpiryDuration and then calls
 * slideOutAndFinish. A tap on the root layout calls slideOutAndFinish without snoozing. Views are
 * looked up once and then served from viewCache.
 */
package com.fensalix.waterapp.feature.remind;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.feature.payment.BaseActivity;
import com.fensalix.waterapp.feature.payment.ExpiryDuration;
import com.fensalix.waterapp.feature.payment.Analytics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.SoundViewExtensionsKt;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.task.TaskActionReceiver;

import java.util.HashMap;

public final class SnoozeActivity extends BaseActivity
{
  public static final Companion companion = new Companion();

  /**
   * Maps a view id to the View found for it. It is created on the first lookup in
   * findCachedViewById.
   */
  public HashMap viewCache;

  /**
   * -1 stands for no task. It stays -1 when the intent lacks the task_id extra, and the snooze
   * handlers then send it as is.
   */
  public long taskId = -1L;

  /**
   * Moves the card down by 200 dp over half a second; on a density of 2.0 that is 400 px. The
   * activity finishes only from onAnimationEnd, so the card is seen leaving before the screen
   * closes.
   */
  public final void slideOutAndFinish()
  {
    ((CardView)findCachedViewById(ViewIds.cardLo)).animate().translationY(ScreenUtils.Density.getDensity(this) * 200.0F).setDuration(500L).setListener(new Animator.AnimatorListener() {
      public void onAnimationCancel(Animator animator) {}

      public void onAnimationEnd(Animator animator)
      {
        finish();
      }

      public void onAnimationRepeat(Animator animator) {}

      public void onAnimationStart(Animator animator) {}
    }).start();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_snooze);
    Intent intent = getIntent();
    // The key task_id matches the one Companion.createIntent writes.
    taskId = intent != null ? intent.getLongExtra("task_id", -1L) : -1L;
    ((FrameLayout)findCachedViewById(ViewIds.rootLo)).setOnClickListener(new View.OnClickListener() {
      public final void onClick(@SuppressWarnings("unused") View it)
      {
        slideOutAndFinish();
      }
    });

    TextView snooze20MinsTxt = (TextView)findCachedViewById(ViewIds.snooze20MinsTxt);
    Intrinsics.checkExpressionValueIsNotNull(snooze20MinsTxt, "snooze20MinsTxt");
    // The number passed fills the placeholder of the localized string: 20 here, and 1 and 3 below.
    snooze20MinsTxt.setText((CharSequence)getString(R.string.snooze_20mins_android, new Object[] { Integer.valueOf(20) }));
    LinearLayout snooze20MinLo = (LinearLayout)findCachedViewById(ViewIds.snooze20MinLo);
    Intrinsics.checkExpressionValueIsNotNull(snooze20MinLo, "snooze20MinLo");
    // Registers Snooze20MinsClick as the row's handler and passes Analytics.ClickEvent along with
    // it.
    SoundViewExtensionsKt.setClickListenerWithSound(snooze20MinLo, Analytics.ClickEvent.INSTANCE, new Snooze20MinsClick());

    TextView snooze1HourTxt = (TextView)findCachedViewById(ViewIds.snooze1HourTxt);
    Intrinsics.checkExpressionValueIsNotNull(snooze1HourTxt, "snooze1HourTxt");
    snooze1HourTxt.setText((CharSequence)getString(R.string.snooze_1hour_android, new Object[] { Integer.valueOf(1) }));
    LinearLayout snooze1HourLo = (LinearLayout)findCachedViewById(ViewIds.snooze1HourLo);
    Intrinsics.checkExpressionValueIsNotNull(snooze1HourLo, "snooze1HourLo");
    SoundViewExtensionsKt.setClickListenerWithSound(snooze1HourLo, Analytics.ClickEvent.INSTANCE, new Snooze1HourClick());

    TextView snooze3HoursTxt = (TextView)findCachedViewById(ViewIds.snooze3HoursTxt);
    Intrinsics.checkExpressionValueIsNotNull(snooze3HoursTxt, "snooze3HoursTxt");
    snooze3HoursTxt.setText((CharSequence)getString(R.string.snooze_3hour_android, new Object[] { Integer.valueOf(3) }));
    LinearLayout snooze3HourLo = (LinearLayout)findCachedViewById(ViewIds.snooze3HourLo);
    Intrinsics.checkExpressionValueIsNotNull(snooze3HourLo, "snooze3HourLo");
    SoundViewExtensionsKt.setClickListenerWithSound(snooze3HourLo, Analytics.ClickEvent.INSTANCE, new Snooze3HoursClick());

    // The tomorrow row's text is left as the layout defines it; only its handler is set.
    LinearLayout snoozeTomorrowLo = (LinearLayout)findCachedViewById(ViewIds.snoozeTomorrowLo);
    Intrinsics.checkExpressionValueIsNotNull(snoozeTomorrowLo, "snoozeTomorrowLo");
    SoundViewExtensionsKt.setClickListenerWithSound(snoozeTomorrowLo, Analytics.ClickEvent.INSTANCE, new SnoozeTomorrowClick());

    // Slide the card in from below once the root is laid out
    ((FrameLayout)findCachedViewById(ViewIds.rootLo)).post((Runnable)new Runnable() {
      public final void run()
      {
        final CardView cardLo = (CardView)findCachedViewById(ViewIds.cardLo);
        Intrinsics.checkExpressionValueIsNotNull(cardLo, "cardLo");
        // The card starts at the same 200 dp offset that slideOutAndFinish ends at. The overshoot
        // interpolator then carries it slightly past 0 before it settles there.
        cardLo.setTranslationY(ScreenUtils.Density.getDensity(SnoozeActivity.this) * 200.0F);
        ((CardView)findCachedViewById(ViewIds.cardLo))
                .animate()
                .translationY(0.0F)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(500L)
                .start();
      }
    });
  }

  /**
   * Checks the cache first, falls back to findViewById and stores the result. A null result is
   * stored too, but a null entry reads as a miss, so that view is searched for again on the next
   * call.
   */
  public View findCachedViewById(int id)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View cachedView = (View)viewCache.get(id);
    View view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  public static final class Companion
  {
    public final Intent createIntent(Context context, ITask task)
    {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(task, "task");
      Intent intent = new Intent(context, SnoozeActivity.class);
      // NEW_TASK with CLEAR_TASK clears any existing task the activity would join before starting
      // it, so the snooze card opens on a fresh stack.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // Only the task id is passed, and onCreate reads it back under the same key.
      intent.putExtra("task_id", task.getId());
      return intent;
    }
  }

  private final class Snooze20MinsClick extends Lambda<Unit>
          implements Function1<View, Unit>
  {
    Snooze20MinsClick()
    {
      // Arity 1: the handler takes the clicked view.
      super(1);
    }

    @Override
    public final Unit invoke(View it)
    {
      Intrinsics.checkParameterIsNotNull(it, "it");

      // Sends the snooze request for the stored taskId with a 20-minute duration;
      // TaskActionReceiver acts on it.
      sendBroadcast(TaskActionReceiver.ActionIntents.snoozeIntent(SnoozeActivity.this,
              SnoozeActivity.this.taskId,
              ExpiryDuration.After20Mins));

      slideOutAndFinish();
      return Unit.INSTANCE;
    }
  }

  private final class Snooze1HourClick extends Lambda<Unit>
          implements Function1<View, Unit>
  {
    Snooze1HourClick()
    {
      super(1);
    }

    @Override
    public final Unit invoke(View it)
    {
      Intrinsics.checkParameterIsNotNull(it, "it");

      // Same as the 20-minute handler, with a one-hour duration.
      sendBroadcast(TaskActionReceiver.ActionIntents.snoozeIntent(SnoozeActivity.this,
              SnoozeActivity.this.taskId,
              ExpiryDuration.After1Hour));

      slideOutAndFinish();
      return Unit.INSTANCE;
    }
  }

  private final class Snooze3HoursClick extends Lambda<Unit>
          implements Function1<View, Unit>
  {
    Snooze3HoursClick()
    {
      super(1);
    }

    @Override
    public final Unit invoke(View it)
    {
      Intrinsics.checkParameterIsNotNull(it, "it");

      // Same again, with a three-hour duration.
      sendBroadcast(TaskActionReceiver.ActionIntents.snoozeIntent(SnoozeActivity.this,
              SnoozeActivity.this.taskId,
              ExpiryDuration.After3Hours));

      slideOutAndFinish();
      return Unit.INSTANCE;
    }
  }

  private final class SnoozeTomorrowClick extends Lambda<Unit>
          implements Function1<View, Unit>
  {
    SnoozeTomorrowClick()
    {
      super(1);
    }

    @Override
    public final Unit invoke(View it)
    {
      Intrinsics.checkParameterIsNotNull(it, "it");

      // UntilTomorrow is the only option whose label carries no number.
      sendBroadcast(TaskActionReceiver.ActionIntents.snoozeIntent(SnoozeActivity.this,
              SnoozeActivity.this.taskId,
              ExpiryDuration.UntilTomorrow));

      slideOutAndFinish();
      return Unit.INSTANCE;
    }
  }
}
