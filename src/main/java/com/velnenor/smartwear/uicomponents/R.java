package com.velnenor.smartwear.uicomponents;

public final class R {
}
