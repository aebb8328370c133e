package com.fensalix.waterapp.feature.payment;

public interface PaymentMarker {
}
