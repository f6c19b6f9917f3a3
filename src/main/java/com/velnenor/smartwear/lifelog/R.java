package com.velnenor.smartwear.lifelog;

public final class R {
}
