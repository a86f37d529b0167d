/*
 * Checks the intents that the two Helper classes start: a web link, the app's settings page, the
 * review window, another app or its store page, the check for a listed installed package, and a
 * contact mail. The shadow package manager fakes the installed apps and the mail handler.
 */
package com.dratatec.navatd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

public class LinksTest extends GameTestBase {

    /**
     * Registers a package with the shadow package manager so that installed-app checks find it;
     * only the name is set.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void linkSettingsAndReviewOpen() {
        // The engine Helper and the navatd Helper are both used here, with full names to tell them
        // apart.
        com.dratatec.ownengine.Helper.getInstance().openLink("https://example.com/news");
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://example.com/news"), link.getData());

        com.dratatec.ownengine.Helper.getInstance().openSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.dratatec.navatd"), settings.getData());

        // Nothing is asserted, so this only checks that the review call returns without throwing.
        Helper.getInstance().openReviewWindow();
    }

    @Test
    public void openMeGoSwanStartsTheOtherAppOrItsStorePage() {
        com.dratatec.ownengine.Helper helper = com.dratatec.ownengine.Helper.getInstance();
        assertFalse(helper.isInstallApp("com.example.swan"));
        helper.openMeGoSwan("com.example.swan", "com.example.swan.Main", "hi", "nava");
        // When the app is missing, its store page opens, and the last argument goes in the
        // referrer as utm_source, URL-encoded so that = becomes %3D.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.swan&referrer=utm_source%3Dnava"),
                shadowOf(activity).getNextStartedActivity().getData());

        install("com.example.swan");
        assertTrue(helper.isInstallApp("com.example.swan"));
        helper.openMeGoSwan("com.example.swan", "com.example.swan.Main", "hi", "nava");
        // When the app is installed, the named activity is started for a result with request code
        // 5000, and the third argument travels as the Message extra.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5000, started.requestCode);
        assertEquals(new ComponentName("com.example.swan", "com.example.swan.Main"), started.intent.getComponent());
        assertEquals("hi", started.intent.getStringExtra("Message"));
    }

    @Test
    public void doHideIAPSeesAListedApp() {
        assertFalse(Helper.getInstance().doHideIAP());
        // Installing one of the packages the helper looks for flips the result to true.
        install("com.lucky.patcher");
        assertTrue(Helper.getInstance().doHideIAP());
    }

    @Test
    public void mailGoesOnlyToAMailApp() {
        Helper.getInstance().sendEmailToGameMaster();
        // With no handler for mailto SENDTO, nothing starts, so the call checks for a handler
        // before it starts the intent.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // An activity that accepts SENDTO with mailto data in the default category lets the mail
        // intent resolve.
        packages.addIntentFilterForActivity(mail, filter);
        Helper.getInstance().sendEmailToGameMaster();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"gamemaster@studio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("NAVA TD Contact", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
