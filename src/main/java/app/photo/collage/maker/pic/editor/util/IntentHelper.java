/*
 * Static helpers that launch a share chooser, an app-market page and an email composer from any
 * Context. Each catches ActivityNotFoundException. The market and email helpers also check
 * resolveActivity first and show a short Toast when no app can handle the intent.
 */
package app.photo.collage.maker.pic.editor.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class IntentHelper {
    private static final String NO_EMAIL_APP    = "No email clients installed.";
    private static final String NO_BROWSER_APP  = "No browser clients installed";
    /**
     * Shared across shareApp calls: it is created on first use and then reused, with its action,
     * text extra and type written again on every call.
     */
    public static Intent sendIntent = null;

    public static void shareApp(Context context, String title) {
        if (null == sendIntent) {
            sendIntent = new Intent();
        }
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "https://appgallery1.huawei.com/#/app/YOUR_APP_ID");
        sendIntent.setType("text/plain");

        // A null title becomes an empty chooser title.
        if (null == title) {
            title = "";
        }

        try {
            context.startActivity(Intent.createChooser(sendIntent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without doing anything when context is null or packageName is null or empty.
     */
    public static void goAppMarket(Context context, String packageName, String marketPkg) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        final Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-empty marketPkg restricts the intent to that one store app; otherwise any app
        // handling the market scheme may open it.
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // Needed so the activity can be started from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "Please install the application market.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Please install the application market.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. Recipients go in
     * EXTRA_EMAIL, and a null emailText leaves out the body extra.
     */
    public static void composeEmail(Context context, final String[] addresses, final String subject,
                                    final String fileChooserTitle, final String emailText) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if(null != emailText) {
            intent.putExtra(Intent.EXTRA_TEXT, emailText);
        }

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(Intent.createChooser(intent,
                        null == fileChooserTitle ? "" : fileChooserTitle));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, NO_EMAIL_APP, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, NO_EMAIL_APP, Toast.LENGTH_SHORT).show();
        }
    }
}
