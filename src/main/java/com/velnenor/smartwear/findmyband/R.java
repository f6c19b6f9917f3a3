package com.velnenor.smartwear.findmyband;

public final class R {
}
