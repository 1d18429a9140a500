package com.yy.mosaic;

public final class R {
}
