// Stand-in for the Flutter engine's texture registry: a surface producer over a SurfaceTexture.
package io.flutter.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class TextureRegistry {
    public static class SurfaceProducer {
        public Callback callback;
        public int width, height;
        private Surface surface;

        public interface Callback {
            void onSurfaceCleanup();
        }

        /**
         * This stub only stores the callback and never calls onSurfaceCleanup, unlike the engine.
         */
        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Surface getSurface() {
            if (surface == null) {
                surface = new Surface(new SurfaceTexture(0));
            }
            return surface;
        }
    }
}
