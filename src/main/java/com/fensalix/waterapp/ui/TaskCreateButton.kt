/*
 * A press-and-hold add button drawn as a Lottie animation, with three stages reached at frames 11,
 * 23 and 35. Pressing inside an inner area, inset 60dp from each edge, plays the stage animation.
 * While the press lasts, an update listener vibrates and sends an analytics event each time a
 * stage frame first shows. Releasing inside the area reports stage 1, 2 or 3 to the StageListener,
 * chosen by the current frame. Dragging out of the area swaps in a return animation for the
 * reached stage and locks the button until the next press. The host picks which set of animation
 * resources is used.
 */
package com.fensalix.waterapp.ui

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.feature.payment.Analytics
import com.fensalix.waterapp.feature.payment.ScreenUtils

class TaskCreateButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    companion object ButtonStatics {
        /**
         * Frames at which stages 1, 2 and 3 are reached; the touch logic compares the current
         * frame against them.
         */
        private val stageFrames = listOf(11, 23, 35)
    }

    interface StageListener {
        fun onStageChanged(stage: Int)
    }


    /**
     * Event time of the last accepted press; stage 3 requires a hold of more than 1000 ms.
     */
    private var pressTime: Long = 0

    private val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * True only during a press that began inside the inner area; stage frames vibrate only while
     * it is set.
     */
    private var pressed = false
    /**
     * Set when the finger leaves the inner area or on the fallback release branch; it suppresses
     * stage reports until the next ACTION_DOWN clears it.
     */
    private var locked = false
    /**
     * Last frame seen by the update listener, starting at -1.
     */
    private var currentStage = -1

    var listener: StageListener? = null
    /**
     * Changing the host reloads the matching base animation.
     */
    var host: ButtonHost = ButtonHost.Main
        set(value) {
            field = value
            updateAnimation()
        }

    /**
     * A click reports stage 1 and sends its analytics event before the normal click handling runs.
     */
    override fun performClick(): Boolean {
        notifyListener(1)
        Analytics.send(Analytics.StageEvent(1))
        return super.performClick()
    }

    /**
     * Every animation loaded through this override gets merge paths enabled, including those
     * loaded by updateAnimation and the touch handler.
     */
    override fun setAnimation(animation: Int) {
        super.setAnimation(animation)
        enableMergePathsForKitKatAndAbove(true)
    }

    private fun updateAnimation() {
        setAnimation(when (host) {
            ButtonHost.Main -> R.raw.lottie_main_add_0123
            ButtonHost.TaskList -> R.raw.lottie_tasklist_add_0123
        })
    }

    private fun vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30)
        }
    }

    private fun notifyListener(stage: Int) {
        if (listener != null) listener!!.onStageChanged(stage)
    }

    init {
        updateAnimation()
        setProgress(0f)
        addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                // A stage frame seen on two consecutive updates vibrates once: on the second
                // update, currentStage already equals that frame.
                if (pressed && stageFrames.contains(frame)) {
                    if (currentStage != frame) {
                        vibrate()
                        when (frame) {
                            stageFrames[0] -> {
                                Analytics.send(Analytics.StageEvent(1))
                            }
                            stageFrames[1] -> {
                                Analytics.send(Analytics.StageEvent(2))
                            }
                            stageFrames[2] -> {
                                Analytics.send(Analytics.StageEvent(3))
                            }
                        }
                    }
                }
                // The frame is recorded on every update, pressed or not, so a stage frame counts
                // as new only when the previous update showed a different frame.
                currentStage = frame
            }

        })
        // Inner-area margin. At density 2.0 it is 120px, so on a 400px-wide view only x from 120
        // to 280 counts as inside.
        val delta = 60 * ScreenUtils.getDensity(context)
        setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Leaving the inner area cancels the press
                    if (event.x < delta ||
                        event.x > v.width - delta ||
                        event.y < delta ||
                        event.y > v.height - delta) {
                        if (!locked) {
                            if (frame < stageFrames[1]) {
                                setAnimation(when (host) {
                                    ButtonHost.Main -> R.raw.lottie_main_add_10
                                    ButtonHost.TaskList -> R.raw.lottie_tasklist_add_10
                                })
                            } else if (frame < stageFrames[2]) {
                                setAnimation(when (host) {
                                    ButtonHost.Main -> R.raw.lottie_main_add_20
                                    ButtonHost.TaskList -> R.raw.lottie_tasklist_add_20
                                })
                            } else {
                                setAnimation(when (host) {
                                    ButtonHost.Main -> R.raw.lottie_main_add_30
                                    ButtonHost.TaskList -> R.raw.lottie_tasklist_add_30
                                })
                            }

                            playAnimation()
                            pressed = false
                            // Locking makes the swap happen once per press; later moves and the
                            // release then report no stage.
                            locked = true
                        }
                    }
                    // Move events are never consumed here, so the view's own touch handling also
                    // receives them.
                    false
                }
                MotionEvent.ACTION_DOWN -> {
                    if (event.x < delta ||
                        event.x > v.width - delta ||
                        event.y < delta ||
                        event.y > v.height - delta) {
                        // A press that starts in the margin is not consumed here and starts no
                        // animation.
                        false
                    } else {
                        // Restores the base animation, since an earlier drag-out may have swapped
                        // in a return animation, then plays it from frame 0 at normal speed.
                        updateAnimation()
                        pressTime = event.eventTime
                        setSpeed(1f)
                        setProgress(0f)

                        playAnimation()
                        pressed = true
                        locked = false
                        true
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (event.x < delta ||
                        event.x > v.width - delta ||
                        event.y < delta ||
                        event.y > v.height - delta) {
                        false
                    } else {
                        when {
                            // A release before frame 23 reports stage 1. The analytics event is
                            // sent here only if frame 11 was never reached, because the update
                            // listener sent it otherwise.
                            frame in 0 until stageFrames[1] -> {
                                if (!locked) {
                                    cancelAnimation()
                                    notifyListener(1)

                                    if (frame < stageFrames[0]) {
                                        Analytics.send(Analytics.StageEvent(1))
                                    }
                                    setProgress(0f)
                                }
                            }
                            frame in stageFrames[1] until stageFrames[2] -> {
                                if (!locked) {
                                    cancelAnimation()
                                    setProgress(0f)
                                    notifyListener(2)
                                }
                            }
                            frame >= stageFrames[2] -> {
                                // Stage 3 also needs the press to have lasted over one second. A
                                // release at frame 40 after 800 ms reports nothing and leaves the
                                // animation running.
                                if (!locked && event.eventTime - pressTime> 1000) {
                                    cancelAnimation()
                                    setProgress(0f)
                                    notifyListener(3)
                                }
                            }
                            else -> {
                                // Covers a negative frame, which none of the ranges above include;
                                // the button stops at frame 0 and locks.
                                if (!locked) {
                                    cancelAnimation()
                                    setProgress(0f)
                                    setSpeed(0f)
                                    locked = true
                                }
                            }
                        }

                        // Every release inside the area ends the press and is consumed, even when
                        // the button is locked.
                        pressed = false
                        true
                    }
                }
                else -> {
                    false
                }
            }
        }
    }



    /**
     * Selects the Main or TaskList resource set for every animation the button loads.
     */
    enum class ButtonHost {
        Main, TaskList
    }
}
