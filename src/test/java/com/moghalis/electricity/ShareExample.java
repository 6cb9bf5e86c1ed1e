/*
 * Runs MainActivity's method-channel handler under Robolectric the way the engine would: a share
 * call with a PDF and text, then a direct-chat call, printing each reply and the intent each call
 * started. The file, phone and message come from system properties, with defaults when unset.
 */
package com.moghalis.electricity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import channel.ResultSender;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import methodchannel.MethodCall;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The engine's part: starts the app, shares -Dfile to -Dphone with -Dmessage, then opens that chat.
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ChannelTest.install(activity, "com.whatsapp", true);
        File file = new File(System.getProperty("file", activity.getFilesDir() + "/receipt.pdf"));
        // Creates the file only when it is absent, so a file passed through -Dfile is left as it
        // is.
        if (!file.exists()) Files.writeString(file.toPath(), "%PDF-1.4 receipt");
        String phone = System.getProperty("phone", "07701234567"), message = System.getProperty("message", "Your receipt");
        // Prints every outcome instead of asserting, so an error or notImplemented reply does not
        // fail the test.
        ResultSender reply = new ResultSender() {
            public void success(Object result) { System.out.println("success: " + result); }
            public void error(String code, String text, Object details) { System.out.println("error: " + code + " " + text); }
            public void notImplemented() { System.out.println("notImplemented"); }
        };
        activity.channelHandler.onMethodCall(new MethodCall("sharePdfAndTextToWhatsApp", Map.of("phone", phone, "message", message, "filePath", file.getPath())), reply);
        started(activity);
        activity.channelHandler.onMethodCall(new MethodCall("openWhatsAppChatDirect", Map.of("phone", phone, "message", message)), reply);
        started(activity);
    }

    private static void started(MainActivity activity) {
        // Takes the intent the previous call started; if that call started none,
        // intent.getExtras() throws NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + intent + " " + intent.getExtras());
    }
}
