package com.velnenor.smartwear.getnotified;

public final class R {
}
