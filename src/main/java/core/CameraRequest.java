/*
 * Bundles a scheduler, camera repository and executor; MultiCallbackTest expects shutdown's future
 * to finish only when the tasks queued on this executor run.
 */
package core;

import cameraimpl.CameraRepository;
import java.util.concurrent.Executor;

public class CameraRequest {
    public final Scheduler scheduler;
    public final CameraRepository cameraRepository;
    public final Executor executor;

    public CameraRequest(Scheduler scheduler, CameraRepository cameraRepository, Executor executor) {
        this.scheduler = scheduler;
        this.cameraRepository = cameraRepository;
        this.executor = executor;
    }
}
