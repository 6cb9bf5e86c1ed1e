/*
 * Robolectric tests for MultiCallback. Each test wraps a target and a kind number in a
 * MultiCallback, calls one of its interface methods and checks the effect on the target: futures
 * finished and named, events dispatched, samples tracked, renderers built, surfaces served and
 * released, images handled. The request's executor only collects tasks in queued, so a test
 * decides when they run. got records everything the callbacks receive.
 */
package app.whatsappshare;

import static org.junit.Assert.*;

import android.util.Size;
import android.view.Surface;
import cameraimpl.*;
import concurrent.ShutdownFuture;
import core.*;
import dev.fluttercommunity.workmanager.BackgroundWorker;
import events.*;
import events.EventListener;
import geometry.Position;
import host.*;
import io.flutter.view.TextureRegistry;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.Executor;
import mapping.ResultItem;
import playback.*;
import processing.*;
import requests.RequestCompleter;
import subtitles.*;
import support.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiCallbackTest {
    /**
     * Records, in order, what every callback under test receives, for comparison with expected
     * lists.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * Tasks given to the request's executor wait here; this list is never cleared, so each forEach
     * also reruns tasks that already ran.
     */
    private final List<Runnable> queued = new ArrayList<>();
    private final CameraRepository repository = new CameraRepository();
    /**
     * Each test instance gets a new Scheduler whose thread is already running; the shutdown test
     * expects that thread to stop.
     */
    private final CameraRequest request = new CameraRequest(new Scheduler(), repository, queued::add);

    /**
     * Shutdown future for the shared request, built by kind 3.
     */
    private ShutdownFuture shutdown() {
        return Futures.getFuture(new MultiCallback(request, 3));
    }

    @Test
    public void shutdownReleasesOpenCamerasThenFinishesOnRequestExecutor() throws Exception {
        CameraHandle front = new CameraHandle(), back = new CameraHandle();
        repository.cameras.put("0", front);
        repository.cameras.put("1", back);
        // Both cameras are released during getFuture itself, because CameraHandle.release returns
        // an already finished future.
        ShutdownFuture future = shutdown();
        assertEquals("CameraX shutdownInternal", future.toString());
        assertTrue(front.released && back.released);
        assertTrue(repository.cameras.isEmpty() && repository.releasingCameras.isEmpty());
        // With no release still pending, the deinit fields end null.
        assertNull(repository.deinitFuture);
        // Waits up to five seconds for the scheduler thread, which shutdown is expected to stop.
        request.scheduler.thread.join(5000);
        assertFalse(request.scheduler.thread.isAlive());
        // Still open: its completion is queued on the request executor and has not run.
        assertFalse(future.done);
        // Running the queued tasks finishes the future.
        queued.forEach(Runnable::run);
        assertTrue(future.done);
    }

    @Test
    public void shutdownWithoutCamerasJoinsRunningDeinitElseFinishesAtOnce() {
        // Kind 10 on the repository stores the completer in deinitCompleter, standing for a deinit
        // already in progress.
        repository.deinitFuture = Futures.getFuture(new MultiCallback(repository, 10));
        // With no cameras open, the shutdown waits on that deinit, so it stays open even after the
        // queued tasks run.
        ShutdownFuture joined = shutdown();
        queued.forEach(Runnable::run);
        assertFalse(joined.done);
        // Finishing the deinit lets the shutdown's completion run with the next forEach.
        repository.deinitCompleter.set(null);
        queued.forEach(Runnable::run);
        assertTrue(joined.done);
        repository.deinitFuture = null;
        // With neither a deinit nor cameras, the shutdown completes as soon as its queued task
        // runs.
        ShutdownFuture atOnce = shutdown();
        queued.forEach(Runnable::run);
        assertTrue(atOnce.done);
    }

    @Test
    public void completerIsHandedToTargetThatFinishesFuture() {
        RequestCompleter requestCompleter = new RequestCompleter();
        // Kind 1 hands the completer to the RequestCompleter and names the future after it.
        ShutdownFuture future = Futures.getFuture(new MultiCallback(requestCompleter, 1));
        assertEquals("RequestCompleteListener[" + requestCompleter + "]", future.toString());
        // Added before completion, so the listener waits in the future's list, and DirectExecutor
        // runs it inside the first set.
        future.addListener(() -> got.add("ran"), DirectExecutor.instance());
        assertTrue(requestCompleter.completer.set("done"));
        // A second set returns false and does not run the listener again, so got holds one "ran".
        assertFalse(requestCompleter.completer.set("again"));
        assertEquals(List.of("ran"), got);
        BackgroundWorker worker = new BackgroundWorker();
        SettableFuture settable = new SettableFuture();
        SurfaceOutputImpl output = new SurfaceOutputImpl();
        // For a BackgroundWorker the future itself is stored as the worker's completer.
        assertSame(Futures.getFuture(new MultiCallback(worker, 12)), worker.completer);
        // Each target type gives its future its own name, checked through toString.
        assertEquals("SettableFuture hashCode: " + settable.hashCode(), Futures.getFuture(new MultiCallback(settable, 19)).toString());
        assertEquals("SurfaceOutputImpl close future complete", Futures.getFuture(new MultiCallback(output, 0)).toString());
        // Both stored completers are unused, so their first set succeeds.
        assertTrue(settable.completer.set(null) && output.closeCompleter.set(null));
    }

    @Test
    public void errorsEventsAndPositions() {
        // onError passes the exception's message, or its toString when the message is null, to the
        // MessageCallback.
        new MultiCallback((callbacks.MessageCallback) got::add, 0).onError(new Exception("boom"));
        new MultiCallback((callbacks.MessageCallback) got::add, 0).onError(new IllegalStateException());
        assertEquals(List.of("boom", "java.lang.IllegalStateException"), got);
        got.clear();
        // A dynamic proxy records each EventListener call as the method name plus its first
        // argument.
        EventListener listener = (EventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{EventListener.class}, (proxy, method, args) -> got.add(method.getName() + ":" + args[0]));
        Config config = new Config();
        config.state = new Config.State();
        config.state.videoEvent = new VideoEvent();
        // Targets line up with kinds 23 to 28 at index kind - 23.
        Object[] targets = {new VideoEvent(), new ImageEvent(), new payload.Event(), config, new PhotoEvent(), List.of(1)};
        for (int kind = 23; kind <= 28; kind++) new MultiCallback(targets[kind - 23], kind).dispatch(listener);
        // A Config target dispatches its state's VideoEvent rather than itself, and a List goes to
        // onItems.
        assertEquals(List.of("onVideoEvent:" + targets[0], "onImageEvent:" + targets[1], "onPayload:" + targets[2],
            "onVideoEvent:" + config.state.videoEvent, "onPhotoEvent:" + targets[4], "onItems:[1]"), got);
        Delta delta = new Delta();
        delta.dx = 1;
        delta.dy = -2;
        Position position = new Position();
        position.x = 3;
        position.y = 4;
        // Dispatching a Position through a Delta adds dx and dy in place: (3, 4) plus (1, -2)
        // gives (4, 2).
        new MultiCallback(delta, 0).dispatch(position);
        assertEquals(4, position.x);
        assertEquals(2, position.y);
    }

    /**
     * A sample with payload "cue" and duration 5 at the given time.
     */
    private Sample sample(long timeUs) {
        Sample sample = new Sample();
        sample.timeUs = timeUs;
        sample.payload = "cue";
        sample.durationUs = 5;
        return sample;
    }

    @Test
    public void samplesAreTrackedFromStartTimeOrDispatchedAndResultsMapped() {
        Tracker tracker = new Tracker(got::add);
        // Kind 8 on a tracker turns each accepted sample into an entry.
        MultiCallback track = new MultiCallback(tracker, 8);
        // The start time is still unset, so this sample is output as well as kept.
        track.accept(sample(1));
        tracker.startTimeUs = 100;
        // Earlier than the start time of 100, so it is kept in entries but not output.
        track.accept(sample(50));
        track.accept(sample(100));
        assertEquals(3, tracker.entries.size());
        assertEquals(List.of(tracker.entries.get(0), tracker.entries.get(2)), got);
        // The kept entry's value is the payload paired with its duration as a map entry.
        assertEquals(Map.entry("cue", 5L), ((Entry) got.get(1)).value);
        dispatch.Dispatcher dispatcher = new dispatch.Dispatcher();
        dispatcher.receivers.add(got::add);
        Sample sample = sample(7);
        // Kind 0 on a Dispatcher forwards the very same sample object to its receivers.
        new MultiCallback(dispatcher, 0).accept(sample);
        assertSame(sample, got.get(2));
        ResultItem item = new ResultItem();
        // apply returns a ResultItem unchanged, even with a null target.
        assertSame(item, new MultiCallback(null, 0).apply(item));
    }

    @Test
    public void hostRendererFollowsTheFactorysFour() {
        Host host = new Host(RuntimeEnvironment.getApplication());
        Config[] configs = {new Config(), new Config(), new Config(), new Config()};
        // The host's factory returns the four usual renderers plus a HostRenderer, five in all,
        // keeping the configs in order.
        Renderer[] renderers = new MultiCallback(host, 0).createRenderers(null, configs[0], configs[1], configs[2], configs[3]);
        assertEquals(5, renderers.length);
        for (int i = 0; i < 4; i++) assertSame(configs[i], renderers[i].config);
        // The first renderer reads from the host's context and the second from an AudioSource, as
        // RendererFactory builds them.
        assertSame(host.context, renderers[0].source);
        assertTrue(renderers[1].source instanceof audio.AudioSource);
        assertTrue(renderers[4] instanceof HostRenderer && renderers[4].source == host);
    }

    @Test
    public void surfaceRequestIsServedAndReleasedAfterCleanup() throws Exception {
        TextureRegistry.SurfaceProducer producer = new TextureRegistry.SurfaceProducer();
        SurfaceRequest surfaceRequest = new SurfaceRequest(new Size(640, 480));
        // Serving the request sizes the producer to the 640 by 480 resolution and provides the
        // producer's own valid surface.
        new MultiCallback(producer, 0).onSurfaceRequested(surfaceRequest);
        assertEquals(640, producer.width);
        assertEquals(480, producer.height);
        Surface surface = surfaceRequest.surface;
        assertTrue(surface == producer.getSurface() && surface.isValid());
        // Cleanup closes the request; the release may happen on another thread, so the loop polls
        // for up to 100 times 50 ms, about five seconds.
        producer.callback.onSurfaceCleanup();
        for (int i = 0; i < 100 && surface.isValid(); i++) Thread.sleep(50);
        assertFalse(surface.isValid());
        // A second request leaves no new idle thread behind.
        int threads = Thread.activeCount();
        new MultiCallback(producer, 0).onSurfaceRequested(new SurfaceRequest(new Size(640, 480)));
        producer.callback.onSurfaceCleanup();
        // 200 ms gives the second release time to finish before the thread counts are compared.
        Thread.sleep(200);
        assertEquals(threads, Thread.activeCount());
    }

    @Test
    public void valuesErrorsAndEventsReachTheirSinks() {
        // Kind 14 emits straight into the ValueSink, while with kind 0 an ErrorSink gets the value
        // as an error.
        new MultiCallback((sinks.ValueSink) got::add, 14).emit("value");
        new MultiCallback((sinks.ErrorSink) value -> got.add("error " + value), 0).emit("e");
        EventData event = new EventData();
        new MultiCallback((ResultSink) got::add, 0).onEvent(event);
        assertEquals(List.of("value", "error e", event), got);
    }

    @Test
    public void imagesAreCountedAndHandledOrStrayOnesClosed() {
        CaptureSession session = new CaptureSession();
        ImageProxyFrame frame = new ImageProxyFrame();
        AutoCloseable old = () -> got.add("old"), latest = () -> got.add("latest");
        frame.images.add(old);
        frame.images.add(latest);
        // Kind 5 on the session counts the frame and keeps the newest image, leaving the older one
        // in the frame.
        new MultiCallback(session, 5).onImageAvailable(frame);
        assertEquals(1, session.imageCount);
        assertEquals(List.of(latest), session.images);
        // With no session the newest remaining image is closed; the second call finds the frame
        // empty, so only "old" is recorded.
        new MultiCallback(null, 0).onImageAvailable(frame);
        new MultiCallback(null, 0).onImageAvailable(frame);
        assertEquals(List.of("old"), got);
    }

    @Test
    public void suppliesAndClosesTargets() {
        Provider provider = new Provider();
        // Kind 21 supplies its target unchanged.
        assertSame(provider, new MultiCallback(provider, 21).get());
        MultiCallback callback = new MultiCallback(null, 0);
        // Kind 0 supplies its target too, here another MultiCallback.
        assertSame(callback, new MultiCallback(callback, 0).get());
        // onClose closes the Resource target whatever the outcome.
        new MultiCallback((resources.Resource) () -> got.add("closed"), 0).onClose(new tasks.Outcome());
        assertEquals(List.of("closed"), got);
    }
}
