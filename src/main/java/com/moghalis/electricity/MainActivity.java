/*
 * Activity that answers the engine's channel calls and carries helpers for sharing to a chat app.
 * The helpers find which of two packages are installed, reduce a phone number to ASCII digits and
 * list its variants, copy a file into the cache folder the FileProvider shares, and send a SEND
 * intent to the first package that can start it.
 */
package com.moghalis.electricity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import app.whatsappshare.MultiCallback;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

// The app's activity; the engine's method calls reach its channel handler.
public class MainActivity extends Activity {
    /**
     * Built with this activity; ChannelTest passes every method call through it.
     */
    public final MultiCallback channelHandler = new MultiCallback(this, 0);

    // The installed WhatsApp packages, the consumer one first.
    public ArrayList getWhatsAppPackages() {
        ArrayList packages = new ArrayList();
        for (String packageName : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            try {
                // A missing package throws NameNotFoundException and is skipped, so the array's
                // order sets the result's order.
                getPackageManager().getPackageInfo(packageName, 0);
                packages.add(packageName);
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        return packages;
    }

    // The phone's digits only, Arabic-Indic digits as ASCII, without a leading international 00.
    public static String normalizePhone(String phone) {
        StringBuilder digits = new StringBuilder();
        for (char c : phone.toCharArray()) {
            // Characters that are not decimal digits give -1 and are dropped, so "+964 (770) ١٢٣٤"
            // becomes "9647701234".
            int digit = Character.digit(c, 10);
            if (digit >= 0) {
                digits.append(digit);
            }
        }
        String normalized = digits.toString();
        // Only one leading 00 pair is stripped: "009647" gives "9647", and input with no digits,
        // like "+-", gives an empty string.
        return normalized.startsWith("00") ? normalized.substring(2) : normalized;
    }

    // The number, then, for a local number, the number without its leading zeros.
    public static List phoneVariants(String phone) {
        List variants = new ArrayList();
        variants.add(phone);
        if (phone.startsWith("0")) {
            // The regex removes every leading zero, so "00770" yields ["00770", "770"]; a number
            // without a leading zero yields just itself.
            variants.add(phone.replaceFirst("^0+", ""));
        }
        return variants;
    }

    // Copies the file into the cache folder that the FileProvider shares.
    public File prepareShareFile(File file) throws IOException {
        File folder = new File(getCacheDir(), "shared");
        folder.mkdirs();
        File copy = new File(folder, file.getName());
        // REPLACE_EXISTING overwrites an earlier copy with the same name, and a missing source
        // throws IOException to the caller.
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy;
    }

    // Sends the file and text straight to the chat, through the first package that takes it.
    public boolean shareFileToChat(List packages, String phone, String message, Uri uri, String mimeType, String name) {
        for (Object packageName : packages) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage((String) packageName);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // ClipData carries the uri so that FLAG_GRANT_READ_URI_PERMISSION lets the receiving
            // app read the content uri.
            intent.setClipData(ClipData.newRawUri(name, uri));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra("jid", phone + "@s.whatsapp.net");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Null when this package has no activity for SEND with this type; the loop then tries
            // the next package, as it also does after ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException unused) {
                }
            }
        }
        // Also false for an empty package list.
        return false;
    }
}
