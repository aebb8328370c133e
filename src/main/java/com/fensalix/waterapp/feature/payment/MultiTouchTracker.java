/*
 * Turns each Android MotionEvent into per-pointer entries in the shared rr object and into event
 * records added to its list f. All reads and writes of that object happen inside
 * synchronized(state), so code that locks the same object sees the arrays and the list change
 * together. Down actions store the pointer id in m at index state.d(), up and cancel actions find
 * the index with state.c and write -1 there, and move actions update every pointer that has an
 * index. yp.a.c().d() is called after the lock is released, once per call. a(Context) reports
 * whether the device declares multitouch support.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public class MultiTouchTracker implements as {
    // Tracks up to 20 pointers in the shared state and queues an event for each change
    @Override
    public void a(MotionEvent e, rr state) {
        // Masks with ACTION_MASK and ACTION_POINTER_INDEX_MASK; for example 0x0105 gives action 5
        // (ACTION_POINTER_DOWN) for pointer index 1.
        int action = e.getAction() & 255;
        int actionPointerIndex = (e.getAction() & 0xff00) >> 8;
        int pointerId = e.getPointerId(actionPointerIndex);
        long time = System.nanoTime();
        synchronized (state) {
            switch (action) {
                // Action 0 is ACTION_DOWN and 5 is ACTION_POINTER_DOWN.
                case 0:
                case 5: {
                    int ix = state.d();
                    if (ix >= 20) {
                        break;
                    }

                    state.m[ix] = pointerId;
                    int x = (int) e.getX(actionPointerIndex);
                    int y = (int) e.getY(actionPointerIndex);
                    int buttonIndex;
                    // getButtonState exists from API level 14; on older devices every press uses
                    // button index 0.
                    if (Build.VERSION.SDK_INT >= 14) {
                        buttonIndex = this.buttonStateToIndex(e.getButtonState());
                    } else {
                        buttonIndex = 0;
                    }

                    // A button index of -1 records no down event and stores false in k and -1 in
                    // l, which later makes moves of this pointer record type 4.
                    if (buttonIndex != -1) {
                        this.recordPointerEvent(state, 0, x, y, ix, buttonIndex, time);
                    }

                    state.g[ix] = x;
                    state.h[ix] = y;
                    state.i[ix] = 0;
                    state.j[ix] = 0;
                    state.k[ix] = buttonIndex != -1;
                    state.l[ix] = buttonIndex;
                    break;
                }
                // Actions 1, 3, 4 and 6 are UP, CANCEL, OUTSIDE and POINTER_UP.
                case 1:
                case 3:
                case 4:
                case 6: {
                    int ix = state.c(pointerId);
                    if (ix == -1 || ix >= 20) {
                        break;
                    }

                    state.m[ix] = -1;
                    int x = (int) e.getX(actionPointerIndex);
                    int y = (int) e.getY(actionPointerIndex);
                    // The up event reuses the button index stored at down time, not the current
                    // button state.
                    int buttonIndex = state.l[ix];
                    if (buttonIndex != -1) {
                        this.recordPointerEvent(state, 1, x, y, ix, buttonIndex, time);
                    }

                    state.g[ix] = x;
                    state.h[ix] = y;
                    state.i[ix] = 0;
                    state.j[ix] = 0;
                    state.k[ix] = false;
                    state.l[ix] = 0;
                    break;
                }
                // A move event carries every pointer, so it loops over all pointer indices and
                // ignores actionPointerIndex.
                case 2: {
                    int pointerCount = e.getPointerCount();

                    for (int i = 0; i < pointerCount; ++i) {
                        pointerId = e.getPointerId(i);
                        int x = (int) e.getX(i);
                        int y = (int) e.getY(i);
                        int ix = state.c(pointerId);
                        // Pointers that state.c does not find are skipped, and an index of 20 or
                        // more ends the loop.
                        if (ix == -1) {
                            continue;
                        }

                        if (ix >= 20) {
                            break;
                        }

                        int buttonIndex = state.l[ix];
                        if (buttonIndex != -1) {
                            this.recordPointerEvent(state, 2, x, y, ix, buttonIndex, time);
                        } else {
                            // A pointer whose down had an unknown button is recorded as type 4
                            // with button 0.
                            this.recordPointerEvent(state, 4, x, y, ix, 0, time);
                        }

                        // i and j get the change since the stored position; for example a stored x
                        // of 100 and a new x of 130 give i = 30, and then 130 is stored in g.
                        state.i[ix] = x - state.g[ix];
                        state.j[ix] = y - state.h[ix];
                        state.g[ix] = x;
                        state.h[ix] = y;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        yp.a.c().d();
    }


    /**
     * Takes an event object from state.c.b(), fills it in, and appends it to state.f, so events
     * are queued in the order the cases above produce them.
     */
    public final void recordPointerEvent(rr state, int type, int x, int y, int pointer, int button, long timeStamp) {
        rr.e event = state.c.b();
        event.a = timeStamp;
        event.g = pointer;
        event.c = x;
        event.d = y;
        event.b = type;
        event.f = button;
        state.f.add(event);
    }

    @Override
    public boolean a(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch");
    }

    // Maps a MotionEvent button state to a button index, -1 if it is not known
    public final int buttonStateToIndex(int buttonState) {
        byte index;
        // Both 0 (no button) and 1 (BUTTON_PRIMARY) map to 0; 2, 4, 8 and 16 (secondary, tertiary,
        // back, forward) map to 1 to 4; a combined state such as 3 gives -1.
        switch (buttonState) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 4:
                index = 2;
                break;
            case 8:
                index = 3;
                break;
            case 16:
                index = 4;
                break;
            default:
                index = -1;
        }

        return index;
    }
}
