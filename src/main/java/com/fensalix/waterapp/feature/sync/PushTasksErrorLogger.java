/*
 * Passes a push-tasks failure, together with a message, to y03 under the SYNC tag.
 */
package com.fensalix.waterapp.feature.sync;

import com.fensalix.waterapp.feature.payment.qb2;
import com.fensalix.waterapp.feature.payment.y03;

import retrofit2.HttpException;

public final class PushTasksErrorLogger<T> implements qb2<Throwable> {
    public static final PushTasksErrorLogger INSTANCE = new PushTasksErrorLogger();

    @Override
    public final void a(Throwable oops) {
        // For an HttpException, the message also carries the exception's string form after a blank
        // line; any other throwable gets only the bare message.
        if (oops instanceof HttpException) {
            y03.a("SYNC").a(oops, "push tasks: error end\n\n" + oops);
        } else {
            y03.a("SYNC").a(oops, "push tasks: error end");
        }

    }
}
