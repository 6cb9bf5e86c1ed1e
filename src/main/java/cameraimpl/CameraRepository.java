/*
 * State shared under lock: open cameras keyed by id, handles still being released, and the deinit
 * future with its completer, which ReleaseTask finishes and clears when the last release ends.
 */
package cameraimpl;

import concurrent.Completer;
import concurrent.ShutdownFuture;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// The open cameras, those being released, and the deinit that waits for them.
public class CameraRepository {
    public final Object lock = new Object();
    public final Map<String, CameraHandle> cameras = new HashMap<>();
    public final Set<CameraHandle> releasingCameras = new HashSet<>();
    public ShutdownFuture deinitFuture;
    public Completer deinitCompleter;
}
