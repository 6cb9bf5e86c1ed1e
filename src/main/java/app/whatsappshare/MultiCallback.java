/*
 * Implements many callback and listener interfaces in one class, where the integer kind chosen at
 * construction picks the branch that runs and the type that target is cast to. Several roles hand
 * a Completer to their target so that object can finish its own future later, most notably a
 * camera shutdown that releases every open camera before completing. Other roles forward events,
 * samples, values and images to the target, build a renderer array, or hand a producer surface to
 * a surface request. The method channel handler shares a file to a chat or opens a chat, trying
 * several intents and links in turn. Methods that do not switch on kind ignore it, so a mismatched
 * kind and target pair only fails, with a ClassCastException, when a method is called.
 */
package app.whatsappshare;

import callbacks.MessageCallback;

import core.CameraRequest;
import core.CaptureSession;
import core.EventData;
import core.ListenerAdapter;
import core.ResultSink;
import core.SurfaceRequest;

import media.RendererFactory;

import mapping.ResultItem;

import cameraimpl.CameraHandle;
import cameraimpl.CameraListener;
import cameraimpl.CameraRepository;
import cameraimpl.ImageProxyFrame;

import events.EventListener;
import events.ImageEvent;
import events.PhotoEvent;
import events.VideoEvent;

import listeners.Callback;
import listeners.Observer;

import processing.SettableFuture;
import processing.SurfaceOutputImpl;

import playback.Config;
import playback.Delta;
import playback.Lifecycle;
import playback.Provider;
import playback.Renderer;

import concurrent.Completer;
import concurrent.Listener;
import concurrent.ShutdownFuture;

import methodchannel.ChannelHandler;
import methodchannel.MethodCall;
import methodchannel.MethodResult;

import support.DirectExecutor;
import support.Errors;
import support.Futures;
import support.Logger;
import support.Trace;

import tasks.Disposable;
import tasks.Outcome;
import tasks.Subscriber;
import tasks.Supplier;

import functions.Closeable;
import functions.Receiver;

import dispatch.Dispatcher;

import requests.RequestCompleter;

import runnables.ReleaseTask;

import audio.AudioSource;

import host.Host;
import host.HostRenderer;

import surface.ResultConsumer;

import subtitles.Entry;
import subtitles.Sample;
import subtitles.Tracker;

import text.Strings;

import futures.ImmediateFuture;

import payload.Event;

import sinks.ErrorSink;
import sinks.ValueSink;

import geometry.Position;

import channel.ResultSender;

import resources.Resource;

import result.Failure;
import result.Success;

import sampling.Sampler;

import async.PendingFuture;

import producer.RequestCallback;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import androidx.core.content.FileProvider;

import com.moghalis.electricity.MainActivity;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// Plays one of several callback roles, selected by kind.
public final class MultiCallback implements ChannelHandler, Listener, Lifecycle, ResultSink, CameraListener, Receiver, Observer, ListenerAdapter, Subscriber, Supplier, Disposable, Closeable, Callback {
    /**
     * Chooses the branch in the methods that switch on it; in a switch, any value not listed falls
     * to that switch's default branch.
     */
    public final int kind;
    /**
     * Cast on every call to the type the current kind expects, so the same field serves as a
     * request, a repository, a listener payload or a sink.
     */
    public final Object target;
    /**
     * Static, so one thread is shared by every instance, and callbacks handed to provideSurface
     * run there one at a time in submission order.
     */
    private static final Executor SURFACE_RELEASE_EXECUTOR = Executors.newSingleThreadExecutor();

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The owner argument is not kept; only target and kind are stored.
     */
    public MultiCallback(Object owner, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object onComplete(Completer completer) {
        // Each case stores the completer in its target so the target can complete its future
        // later, and returns a label describing that future; kind 12 returns null instead.
        switch (kind) {
            case 1 -> {
                RequestCompleter requestCompleter = (RequestCompleter) target;
                requestCompleter.completer = completer;
                return "RequestCompleteListener[" + requestCompleter + "]";
            }
            case 3 -> {
                CameraRequest request = (CameraRequest) target;
                // The scheduler is stopped before any camera is released.
                request.scheduler.stop();
                CameraRepository cameraRepository = request.cameraRepository;
                PendingFuture future;
                // The repository lock keeps the cameras map, releasingCameras and deinitFuture
                // consistent while they are read and changed together.
                synchronized (cameraRepository.lock) {
                    if (cameraRepository.cameras.isEmpty()) {
                        // With no open cameras, an earlier shutdown still in progress is reused;
                        // otherwise an already completed future is used.
                        future = cameraRepository.deinitFuture;
                        if (future == null) {
                            future = ImmediateFuture.NULL_FUTURE;
                        }
                    } else {
                        ShutdownFuture shutdownFuture = cameraRepository.deinitFuture;
                        if (shutdownFuture == null) {
                            // Kind 10 routes this future's completer into the repository's
                            // deinitCompleter (case 10), so later calls share one shutdown future
                            // instead of starting another.
                            shutdownFuture = Futures.getFuture(new MultiCallback(cameraRepository, 10));
                            cameraRepository.deinitFuture = shutdownFuture;
                        }
                        // release every open camera; the repository completes once all are gone
                        cameraRepository.releasingCameras.addAll(cameraRepository.cameras.values());
                        for (CameraHandle cameraInternal : cameraRepository.cameras.values()) {
                            // Release listeners run on the thread that finishes each release,
                            // because the executor is direct.
                            cameraInternal.release().addListener(new ReleaseTask(cameraRepository, cameraInternal, 13), DirectExecutor.instance());
                        }
                        // After clearing, a second shutdown call takes the empty branch and waits
                        // on the same deinitFuture.
                        cameraRepository.cameras.clear();
                        future = shutdownFuture;
                    }
                }
                // The outer completer is handled only after the repository future completes, and
                // that step runs on the request's executor.
                future.addListener(new ReleaseTask(request, completer, 3), request.executor);
                return "CameraX shutdownInternal";
            }
            case 10 -> {
                CameraRepository cameraRepository = (CameraRepository) target;
                // Taken under the same lock as case 3, so the completer is in place for code that
                // reads it while holding that lock.
                synchronized (cameraRepository.lock) {
                    cameraRepository.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
            case 12 -> {
                BackgroundWorker backgroundWorker = (BackgroundWorker) target;
                backgroundWorker.completer = completer;
                return null;
            }
            case 19 -> {
                SettableFuture settableFuture = (SettableFuture) target;
                settableFuture.completer = completer;
                return "SettableFuture hashCode: " + settableFuture.hashCode();
            }
            default -> {
                SurfaceOutputImpl surfaceOutputImpl = (SurfaceOutputImpl) target;
                surfaceOutputImpl.closeCompleter = completer;
                return "SurfaceOutputImpl close future complete";
            }
        }
    }

    @Override
    public final void onError(Exception exc) {
        // Ignores kind. When the exception has no localized message, its toString is sent, which
        // for a bare exception is just its class name.
        MessageCallback messageCallback = (MessageCallback) this.target;
        String localizedMessage = exc.getLocalizedMessage();
        messageCallback.onMessage(localizedMessage == null ? exc.toString() : localizedMessage);
    }

    @Override
    public final void dispatch(Object obj) {
        // Kinds 23 to 28 forward the target to an EventListener; any other kind treats the
        // argument as a Position and moves it in place.
        switch (kind) {
            case 23:
                VideoEvent videoEvent = (VideoEvent) target;
                ((EventListener) obj).onVideoEvent(videoEvent);
                return;
            case 24:
                ImageEvent imageEvent = (ImageEvent) target;
                ((EventListener) obj).onImageEvent(imageEvent);
                return;
            case 25:
                Event event = (Event) target;
                ((EventListener) obj).onPayload(event);
                return;
            case 26:
                Config config = (Config) target;
                ((EventListener) obj).onVideoEvent(config.state.videoEvent);
                return;
            case 27:
                PhotoEvent photoEvent = (PhotoEvent) target;
                ((EventListener) obj).onPhotoEvent(photoEvent);
                return;
            case 28:
                List list = (List) target;
                ((EventListener) obj).onItems(list);
                return;
            default:
                Delta delta = (Delta) target;
                Position position = (Position) obj;
                // Adds the delta to the position; for example, a position of (3, 4) with a delta
                // of (1, -2) becomes (4, 2).
                position.x += delta.dx;
                position.y += delta.dy;
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        // Kind 8 records the sample in the tracker; any other kind passes it to the dispatcher.
        switch (kind) {
            case 8 -> {
                Tracker tracker = (Tracker) target;
                Sample sample = (Sample) obj;
                Entry entry = new Entry(sample.timeUs, Sampler.combine(sample.payload, sample.durationUs));
                // Every entry is stored, but only some are output. With a start of 1000, a sample
                // at 900 is stored only, while a sample at 1000 is also output because the test is
                // >=.
                tracker.entries.add(entry);
                // -9223372036854775807 marks an unset start time
                if (tracker.startTimeUs == -9223372036854775807L || sample.timeUs >= tracker.startTimeUs) {
                    tracker.output(entry);
                }
            }
            default -> ((Dispatcher) target).handle((Sample) obj);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Only a cast: a ResultItem or null passes through unchanged, and any other object throws
        // ClassCastException.
        return (ResultItem) obj;
    }

    @Override
    public final Renderer[] createRenderers(Handler handler, Config config, Config config2, Config config3, Config config4) {
        // Ignores kind; the target must be a Host.
        Host host = (Host) target;
        Context context = host.context;
        RendererFactory rendererFactory = new RendererFactory();
        rendererFactory.context = context;
        // A fresh factory and audio source are built on every call, so no renderer state is
        // carried across calls.
        rendererFactory.audioSource = new AudioSource(context, false);
        Renderer[] baseRenderers = rendererFactory.createRenderers(handler, config, config2, config3, config4);
        int length = baseRenderers.length;
        // Makes the array one slot longer and appends the host renderer; if the factory returns 4
        // renderers, the result has 5, with the host renderer at index 4.
        Renderer[] renderers = Arrays.copyOf(baseRenderers, length + 1);
        renderers[length] = new HostRenderer(host);
        return renderers;
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) target;
        // The producer's callback is set before the surface is handed over, so it is already in
        // place when the surface is used.
        surfaceProducer.setCallback(new RequestCallback(surfaceRequest, 23));
        Size size = surfaceRequest.resolution;
        // The producer is sized to the requested resolution before its surface is taken.
        surfaceProducer.setSize(size.getWidth(), size.getHeight());
        Surface surface = surfaceProducer.getSurface();
        // All requests share one single-thread executor, so no idle thread is left behind per request.
        surfaceRequest.provideSurface(surface, SURFACE_RELEASE_EXECUTOR, new ResultConsumer(surface, 1));
    }

    @Override
    public final void emit(Object value) {
        // Kind 14 sends to a value sink; every other kind sends to an error sink.
        switch (kind) {
            case 14:
                ((ValueSink) target).send(value);
                return;
            default:
                ((ErrorSink) target).send(value);
                return;
        }
    }

    @Override
    public final void onEvent(EventData eventData) {
        ((ResultSink) target).onEvent(eventData);
    }

    @Override
    public final void onImageAvailable(ImageProxyFrame imageProxyFrame) {
        switch (kind) {
            // The count goes up under the session lock, but the image itself is handled after the
            // lock is released.
            case 5 -> {
                CaptureSession session = (CaptureSession) target;
                synchronized (session.lock) {
                    session.imageCount++;
                }
                session.handleImage(imageProxyFrame);
                return;
            }
            default -> {
                try {
                    // Any other kind drains the reader: an image found here is logged and closed
                    // at once rather than processed.
                    AutoCloseable image = imageProxyFrame.acquireLatestImage();
                    if (image != null) {
                        Trace.check();
                        Logger.log("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                        image.close();
                    }
                    return;
                } catch (IllegalStateException unused) {
                    return;
                } catch (Exception e) {
                    // Other exceptions, including checked ones from close, are thrown again
                    // unchanged through rethrow.
                    throw rethrow(e);
                }
            }
        }
    }

    @Override
    public final Object get() {
        // Returns the target itself, cast to Provider for kind 21 and to this class otherwise.
        switch (kind) {
            case 21:
                return (Provider) target;
            default:
                return (MultiCallback) target;
        }
    }

    @Override
    public final void onClose(Outcome outcome) {
        // The outcome is ignored; the resource is closed whatever it holds.
        Resource resource = (Resource) target;
        resource.close();
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult methodResult) throws IOException {
        // Answers two method names and reports any other as not implemented; kind is ignored.
        MainActivity mainActivity = (MainActivity) target;
        if ("sharePdfAndTextToWhatsApp".equals(call.method)) {
            String phone = (String) call.argument("phone");
            String message = (String) call.argument("message");
            String filePath = (String) call.argument("filePath");
            String mimeTypeArgument = (String) call.argument("mimeType");
            // A missing mimeType falls back to PDF; a blank one is passed on as given.
            String mimeType = mimeTypeArgument == null ? "application/pdf" : mimeTypeArgument;
            // All three arguments must be present and non-blank before any package lookup or file
            // access.
            if (phone == null || Strings.isBlank(phone) || message == null || Strings.isBlank(message) || filePath == null || Strings.isBlank(filePath)) {
                ((ResultSender) methodResult).error("invalid_args", "phone, message, and filePath are required", null);
                return;
            }
            try {
                ArrayList packages = mainActivity.getWhatsAppPackages();
                // An empty package list becomes an ActivityNotFoundException so it is reported as
                // not_available with this message.
                if (packages.isEmpty()) throw new ActivityNotFoundException("واتساب غير مثبت على هذا الجهاز");
                String normalizedPhone = MainActivity.normalizePhone(phone);
                // Normalizing can leave nothing usable even when the raw phone was non-blank, so
                // it is checked again.
                if (Strings.isBlank(normalizedPhone)) {
                    ((ResultSender) methodResult).error("invalid_phone", "رقم واتساب غير صالح", null);
                    return;
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    ((ResultSender) methodResult).error("missing_file", "ملف السند غير موجود للمشاركة", null);
                    return;
                }
                File shareFile = mainActivity.prepareShareFile(file);
                // The authority is the app package name plus ".fileprovider". getUriForFile throws
                // IllegalArgumentException for a file outside the provider's configured paths,
                // which the handler reports as share_failed with a fixed message.
                Uri uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", shareFile);
                String name = shareFile.getName();
                if (mainActivity.shareFileToChat(packages, normalizedPhone, message, uri, mimeType, name)) {
                    ((ResultSender) methodResult).success(Boolean.TRUE);
                    return;
                } else {
                    ((ResultSender) methodResult).error("direct_share_failed", "تعذر الإرسال المباشر للصورة والنص إلى دردشة العميل في واتساب", null);
                    return;
                }
            } catch (ActivityNotFoundException e) {
                ((ResultSender) methodResult).error("not_available", e.getMessage(), null);
                return;
            } catch (IllegalArgumentException unused) {
                ((ResultSender) methodResult).error("share_failed", "تعذر تجهيز الملف للمشاركة عبر واتساب", null);
                return;
            } catch (Exception e) {
                ((ResultSender) methodResult).error("share_failed", e.getMessage(), null);
                return;
            }
        }
        if (!"openWhatsAppChatDirect".equals(call.method)) {
            ((ResultSender) methodResult).notImplemented();
            return;
        }
        String phone = (String) call.argument("phone");
        String message = (String) call.argument("message");
        // Here only the phone is required; the message is optional.
        if (phone == null || Strings.isBlank(phone)) {
            ((ResultSender) methodResult).error("invalid_args", "phone is required", null);
            return;
        }
        ArrayList packages = mainActivity.getWhatsAppPackages();
        boolean opened;
        // Any launch that does not throw leaves this block with opened true. The reply is false
        // when there are no packages, the normalized phone is blank, or every attempt failed.
        search:
        {
            if (!packages.isEmpty()) {
                String normalizedPhone = MainActivity.normalizePhone(phone);
                if (!Strings.isBlank(normalizedPhone)) {
                    List variants = MainActivity.phoneVariants(normalizedPhone);
                    // Encoded once for all links, or null when the message is blank. Form encoding
                    // turns a space into "+".
                    String encoded = (message == null || Strings.isBlank(message)) ? null : URLEncoder.encode(message, StandardCharsets.UTF_8.name());
                    for (Object packageItem : packages) {
                        String packageName = (String) packageItem;
                        for (Object variantItem : variants) {
                            String variant = (String) variantItem;
                            // first try sending straight to the chat, then fall back to the deep links
                            String jid = variant + "@s.whatsapp.net";
                            Intent intent = new Intent("android.intent.action.SEND");
                            intent.setPackage(packageName);
                            intent.setType("text/plain");
                            intent.putExtra("jid", jid);
                            if (message != null && !Strings.isBlank(message)) {
                                intent.putExtra("android.intent.extra.TEXT", message);
                            }
                            ComponentName component = intent.resolveActivity(mainActivity.getPackageManager());
                            // The SEND intent is started only if an activity resolves it. The VIEW
                            // links below are started without this check, and a launch that throws
                            // just counts as a failure.
                            if (component != null) {
                                Object result;
                                try {
                                    mainActivity.startActivity(intent);
                                    result = Success.INSTANCE;
                                } catch (Throwable th) {
                                    // The throwable is wrapped as a value, so the loop can move on
                                    // to the next attempt instead of leaving the handler.
                                    result = Errors.failure(th);
                                }
                                if (!(result instanceof Failure)) {
                                    opened = true;
                                    break search;
                                }
                            }
                            String sendLink = "whatsapp://send?phone=" + variant + (encoded != null ? "&text=".concat(encoded) : "");
                            String webQuery = encoded != null ? "?text=".concat(encoded) : "";
                            // The links are tried in list order, and the first one that starts
                            // without throwing ends the search.
                            for (Object linkItem : Arrays.asList(sendLink, "https://wa.me/" + variant + webQuery)) {
                                String link = (String) linkItem;
                                Object result;
                                try {
                                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                                    viewIntent.setPackage(packageName);
                                    mainActivity.startActivity(viewIntent);
                                    result = Success.INSTANCE;
                                } catch (Throwable th) {
                                    result = Errors.failure(th);
                                }
                                if (!(result instanceof Failure)) {
                                    opened = true;
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no attempt launched.
            opened = false;
        }
        ((ResultSender) methodResult).success(Boolean.valueOf(opened));
    }

    // Throws the given exception unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so checked exceptions pass through
        // without wrapping. The RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
