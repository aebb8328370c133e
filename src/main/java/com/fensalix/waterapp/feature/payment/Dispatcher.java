/*
 * Queues asynchronous calls and runs them on a thread pool under two limits. At most maxRequests
 * (64) asynchronous calls run in total, and at most maxRequestsPerHost (5) run per host; web
 * socket calls do not count toward the per-host limit. Calls wait in readyAsyncCalls until
 * promoteAndExecute moves them to runningAsyncCalls, and both enqueue and finished trigger that
 * promotion. Synchronous calls are only tracked. idleCallback runs when finishing a call leaves
 * nothing running. The deques are guarded by this instance's lock, and calls are started outside
 * it.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Dispatcher {
    public int maxRequests = 64;
    public int maxRequestsPerHost = 5;
    public Runnable idleCallback;
    public ExecutorService executorService;
    public final Deque<Call.AsyncCall> readyAsyncCalls = new ArrayDeque();
    public final Deque<Call.AsyncCall> runningAsyncCalls = new ArrayDeque();
    public final Deque<Call> runningSyncCalls = new ArrayDeque();

    public Dispatcher() {
    }

    public synchronized ExecutorService getExecutorService() {
        if(this.executorService == null) {
            // Core size 0, a maximum of Integer.MAX_VALUE and a 60 s keep-alive. The
            // SynchronousQueue hands each task straight to a thread, so a new thread starts
            // whenever none is idle, and concurrency is bounded by maxRequests rather than by the
            // pool.
            this.executorService = new ThreadPoolExecutor(0, 2147483647, 60L, TimeUnit.SECONDS, new SynchronousQueue(), Util.threadFactory("OkHttp Dispatcher", false));
        }

        return this.executorService;
    }

    public final boolean promoteAndExecute() {
        ArrayList executableCalls = new ArrayList();
        boolean isRunning = false;
        synchronized(this) {
            Iterator i = this.readyAsyncCalls.iterator();

            while(i.hasNext()) {
                Call.AsyncCall asyncCall = (Call.AsyncCall)i.next();
                // Hitting the global limit stops the scan entirely, so the rest of the queue
                // waits.
                if(this.runningAsyncCalls.size() >= this.maxRequests) {
                    break;
                }

                // A call whose host is at the limit stays queued while later calls are still
                // checked. With 5 running on host A, a ready call to A is skipped and a ready call
                // to B is promoted.
                if(this.runningCallsForHost(asyncCall) < this.maxRequestsPerHost) {
                    i.remove();
                    executableCalls.add(asyncCall);
                    this.runningAsyncCalls.add(asyncCall);
                }
            }

            // Counted under the lock so the result matches the deques just updated.
            isRunning = this.runningCallsCount() > 0;
        }

        // Calls are started after the lock is released, so executeOn never runs while the
        // dispatcher lock is held.
        for(int index = 0; index < executableCalls.size(); ++index) {
            Call.AsyncCall asyncCall = (Call.AsyncCall)executableCalls.get(index);
            asyncCall.executeOn(this.getExecutorService());
        }

        return isRunning;
    }

    /**
     * Iterates runningAsyncCalls without locking; its only caller here is the synchronized block
     * in promoteAndExecute.
     */
    public final int runningCallsForHost(Call.AsyncCall call) {
        int result = 0;
        Iterator i = this.runningAsyncCalls.iterator();

        while(i.hasNext()) {
            Call.AsyncCall c = (Call.AsyncCall)i.next();
            if(!c.get().forWebSocket && c.host().equals(call.host())) {
                ++result;
            }
        }

        return result;
    }

    public synchronized int runningCallsCount() {
        return this.runningAsyncCalls.size() + this.runningSyncCalls.size();
    }

    public void enqueue(Call.AsyncCall call) {
        synchronized(this) {
            this.readyAsyncCalls.add(call);
        }

        // Promotion runs after the lock is released and may start this call at once.
        this.promoteAndExecute();
    }

    public synchronized void executed(Call call) {
        // Only recorded, so the call counts in runningCallsCount; the request limits do not apply
        // to it.
        this.runningSyncCalls.add(call);
    }

    public void finished(Call.AsyncCall call) {
        this.finished(this.runningAsyncCalls, call);
    }

    public void finished(Call call) {
        this.finished(this.runningSyncCalls, call);
    }

    /**
     * Removes the call and then promotes waiting calls into the freed slot. The idle callback
     * fires only if no call is running even after that promotion.
     */
    public final <T> void finished(Deque<T> calls, T call) {
        Runnable idleCallback;
        synchronized(this) {
            if(!calls.remove(call)) {
                // Finishing a call that is not in the deque, for example a second time, throws.
                throw new AssertionError("Call wasn\'t in-flight!");
            }

            // Read under the lock but run outside it.
            idleCallback = this.idleCallback;
        }

        // run the idle callback once nothing is running any more
        if(!this.promoteAndExecute() && idleCallback != null) {
            idleCallback.run();
        }

    }
}
