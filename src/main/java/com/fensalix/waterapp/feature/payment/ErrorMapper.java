/*
 * Same mapping as ErrorCodeMapper, as a Java singleton: a 500 response gives 500, while a dropped
 * connection's IOException gives -1.
 */
package com.fensalix.waterapp.feature.payment;

import retrofit2.HttpException;

/**
 * The code an error shows the user: the backend's HTTP status, or -1 for any other failure.
 */
public final class ErrorMapper {
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    public final int mapError(Throwable error) {
        return error instanceof HttpException ? ((HttpException) error).code() : -1;
    }
}
