/*
 * Robolectric tests for the activity's channel handler. Each test sends method calls with string
 * arguments, collects the replies in call order and inspects the intent the activity started.
 * install registers a chat package in the shadow package manager, optionally with an activity that
 * accepts SEND, and that choice decides whether a direct share or chat can start or must fail or
 * fall back.
 */
package com.moghalis.electricity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import channel.ResultSender;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import methodchannel.MethodCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private MainActivity activity;
    /**
     * Replies in call order: success values, error codes or "notImplemented".
     */
    private final List<Object> replies = new ArrayList<>();

    // The engine's side: each reply, an error by its code.
    private final ResultSender result = new ResultSender() {
        public void success(Object value) { replies.add(value); }
        public void error(String code, String message, Object details) { replies.add(code); }
        public void notImplemented() { replies.add("notImplemented"); }
    };

    @Before
    public void start() {
        // setupActivity runs the activity through its lifecycle, so the package manager and the
        // cache and files folders are usable.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    // The phone's part: the package installed, with an activity that takes SEND when send is true.
    static void install(MainActivity activity, String packageName, boolean send) throws Exception {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Installing alone lets getPackageInfo find the package, so it is listed, but it still
        // takes no intent.
        packageManager.installPackage(info);
        if (send) {
            ComponentName chat = new ComponentName(packageName, packageName + ".Conversation");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "*/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addActivityIfNotPresent(chat);
            // A SEND filter for any type in the default category lets resolveActivity match the
            // pdf share in this package only.
            packageManager.addIntentFilterForActivity(chat, filter);
        }
    }

    private Intent call(String method, String... arguments) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Arguments come as key and value pairs.
        for (int i = 0; i < arguments.length; i += 2) map.put(arguments[i], arguments[i + 1]);
        activity.channelHandler.onMethodCall(new MethodCall(method, map), result);
        // Null when the call started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    // FileProvider keeps the folders that it shares by authority for the whole run, so one test shares.
    @Test
    public void sharesFileAndTextIntoChatElseSaysWhy() throws Exception {
        File receipt = new File(activity.getFilesDir(), "receipt.pdf");
        String pdf = receipt.getPath();
        // A blank message gives invalid_args.
        call("sharePdfAndTextToWhatsApp", "phone", "0770", "message", " ", "filePath", pdf);
        // No chat package is installed yet, so not_available.
        call("sharePdfAndTextToWhatsApp", "phone", "0770", "message", "m", "filePath", pdf);
        install(activity, "com.whatsapp", false);
        // A phone with no digits gives invalid_phone.
        call("sharePdfAndTextToWhatsApp", "phone", "+-", "message", "m", "filePath", pdf);
        // The file does not exist yet, so missing_file.
        call("sharePdfAndTextToWhatsApp", "phone", "0770", "message", "m", "filePath", pdf);
        Files.write(receipt.toPath(), new byte[]{1, 2});
        // The file now exists but no package takes SEND, so direct_share_failed.
        call("sharePdfAndTextToWhatsApp", "phone", "0770", "message", "m", "filePath", pdf);
        assertEquals(Arrays.asList("invalid_args", "not_available", "invalid_phone", "missing_file", "direct_share_failed"), replies);
        replies.clear();
        install(activity, "com.whatsapp", true);
        // Arabic-Indic zeros and the punctuation reduce "٠٠964 770-123" to "00964770123", then to
        // "964770123", which builds the jid.
        Intent sent = call("sharePdfAndTextToWhatsApp", "phone", "٠٠964 770-123", "message", "سند", "filePath", pdf);
        assertEquals(List.of(true), replies);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The type is application/pdf for a .pdf path.
        assertEquals("application/pdf", sent.getType());
        assertEquals("سند", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("964770123@s.whatsapp.net", sent.getStringExtra("jid"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The uri points at the copy in the shared cache folder, and that copy holds both written
        // bytes.
        assertEquals("content://com.moghalis.electricity.fileprovider/shared/receipt.pdf", uri.toString());
        assertEquals(2, new File(activity.getCacheDir(), "shared/receipt.pdf").length());
    }

    @Test
    public void opensChatBySendElseByLink() throws Exception {
        // Installed without a SEND activity, the call falls back to a VIEW intent carrying a send
        // link.
        install(activity, "com.whatsapp", false);
        Intent link = call("openWhatsAppChatDirect", "phone", "0770", "message", "a b&c");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("com.whatsapp", link.getPackage());
        // The message is form-encoded, a space as + and & as %26, and the phone stays as given.
        assertEquals("whatsapp://send?phone=0770&text=a+b%26c", link.getDataString());
        install(activity, "com.whatsapp", true);
        // Once SEND resolves, the direct intent is used, with the jid built from the unchanged
        // phone "0770".
        Intent sent = call("openWhatsAppChatDirect", "phone", "0770", "message", "hi");
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("0770@s.whatsapp.net", sent.getStringExtra("jid"));
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Both calls reply true.
        assertEquals(List.of(true, true), replies);
    }

    @Test
    public void openChatWithoutWhatsAppOrPhone() throws Exception {
        // With no chat package the call replies false rather than an error; a missing phone
        // instead gives invalid_args.
        call("openWhatsAppChatDirect", "phone", "0770");
        call("openWhatsAppChatDirect", "message", "hi");
        assertEquals(Arrays.asList(false, "invalid_args"), replies);
    }

    @Test
    public void otherMethodIsNotImplemented() throws Exception {
        // Any other method name replies notImplemented.
        call("getBatteryLevel");
        assertEquals(List.of("notImplemented"), replies);
    }

    @Test
    public void phoneRules() {
        assertEquals("9647701234", MainActivity.normalizePhone("+964 (770) ١٢٣٤"));
        assertEquals("9647", MainActivity.normalizePhone("009647"));
        assertEquals("", MainActivity.normalizePhone("+-"));
        // The stripped variant follows the number, which always stays first; "964" has no leading
        // zero and stays alone.
        assertEquals(Arrays.asList("00770", "770"), MainActivity.phoneVariants("00770"));
        assertEquals(List.of("964"), MainActivity.phoneVariants("964"));
    }
}
