package host;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The device's camera as the host hands it in: Robolectric's camera, whose shutter gives the
 * picture the project ships (src/test/data/picture.jpg) as the JPEG. While {@link #busy} is set,
 * the camera is held by another app and opening it fails, as Android's does.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    public static final String PICTURE = "src/test/data/picture.jpg";
    public static volatile boolean busy;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open(int id) {
        if (busy) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(id);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            try {
                jpeg.onPictureTaken(Files.readAllBytes(Paths.get(PICTURE)), this.camera);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
