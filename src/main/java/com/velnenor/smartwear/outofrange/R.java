package com.velnenor.smartwear.outofrange;

public final class R {
}
