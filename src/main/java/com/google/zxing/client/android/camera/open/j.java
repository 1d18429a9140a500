package com.google.zxing.client.android.camera.open;

public final class j extends com.google.zxing.client.android.a.a {
    public j() {
        super(i.class, new h());
        // This class name is a string, so compile checks never cover it.
        a("com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
    }
}
