package com.velnenor.smartwear.notification;

public final class R {
}
