/*
 * Runnable run when a release finishes. Kind 13 removes the released camera from the repository's
 * releasing set, and once that set is empty it finishes the deinit future and clears both deinit
 * fields. Any other kind treats target as a completer and sets it with null.
 */
package runnables;

import cameraimpl.CameraHandle;
import cameraimpl.CameraRepository;
import concurrent.Completer;

// Runs when a release is done, selected by kind.
public final class ReleaseTask implements Runnable {
    public final Object owner;
    public final Object target;
    public final int kind;

    public ReleaseTask(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            // The camera is gone; the last one finishes the repository's deinit.
            CameraRepository cameraRepository = (CameraRepository) owner;
            // The lock keeps the removal, the empty check and the clearing together, so two
            // releases ending at once cannot both finish the deinit.
            synchronized (cameraRepository.lock) {
                cameraRepository.releasingCameras.remove((CameraHandle) target);
                if (cameraRepository.releasingCameras.isEmpty()) {
                    cameraRepository.deinitCompleter.set(null);
                    // Clearing both fields leaves deinitFuture null once the last camera is gone,
                    // as MultiCallbackTest checks.
                    cameraRepository.deinitCompleter = null;
                    cameraRepository.deinitFuture = null;
                }
            }
        } else {
            ((Completer) target).set(null);
        }
    }
}
