/*
 * Checks RegisterActivity's validation order and a full registration with a profile picture. The
 * picture path runs through three screens: the register screen starts UploadAttachment for a
 * result, and UploadAttachment starts a picker with request code 1. The test feeds a PNG back
 * through the shadow content resolver, uploads it, and returns RESULT_OK to the register screen.
 * The second test pins the order in which the length rules fire, each step changing one field of
 * the form filledRegister builds.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class RegisterActivityTest extends AccountTestBase {

    @Test
    public void firstFailingRuleThenRegisterWithAPictureFromUploadAttachment() throws Exception {
        RegisterActivity register = filledRegister("player03", "secret3", "p3@example.com");
        CheckBox agree = register.findViewById(R.id.checkboxsetuju);
        // Unchecking the agreement while the passwords also differ shows that the agreement rule
        // is checked first.
        agree.setChecked(false);
        type(register, R.id.isiPasswordUlang, "other3");
        click(register, R.id.buttonRegis);
        assertTrue(toasted(register, R.string.belumsetujuregis));
        agree.setChecked(true);
        click(register, R.id.buttonRegis);
        // With agreement given, the mismatched repeat password is the next rule to fail.
        assertTrue(toasted(register, R.string.passwordbeda));
        type(register, R.id.isiPasswordUlang, "secret3");

        shadowOf(register).setCurrentFocus(register.findViewById(R.id.isiNoHP));
        click(register, R.id.setProfilePict);
        IntentForResult toUpload = shadowOf(register).getNextStartedActivityForResult();
        // The static upload result is cleared so the later assertNotNull sees only this upload's
        // value.
        UploadAttachment.uploadAtcStrReal = null;
        UploadAttachment upload = Robolectric.buildActivity(UploadAttachment.class, toUpload.intent).setup().get();
        IntentForResult chooser = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed to PNG is the content served for the content URI below.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/3");
        shadowOf(upload.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Delivering RESULT_OK with the URI as data makes UploadAttachment load and show the
        // picture.
        shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(shown(upload, R.id.imageView));
        click(upload, R.id.buttonUpload);
        // The upload finishes the activity when done, leaving RESULT_OK and a value in
        // UploadAttachment.uploadAtcStrReal.
        await(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertNotNull(UploadAttachment.uploadAtcStrReal);

        // The result sent back carries null data, so the preview must come from state the upload
        // left behind, such as UploadAttachment.uploadAtcStrReal.
        shadowOf(register).receiveResult(toUpload.intent, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) register.findViewById(R.id.imageSetProfilePict)).getDrawable());
        click(register, R.id.buttonRegis);
        await(() -> calls.containsKey("isRegisterSuccess"));
        assertTrue(toasted(register, R.string.toastregisberhasil));
        // Success swaps the form layout for the success layout.
        assertTrue(shown(register, R.id.registerBerhasilLayout));
        assertFalse(shown(register, R.id.registerlayout));
    }

    @Test
    public void lengthRulesInTheirOrder() {
        // A 5-character password fails the minimum-length rule.
        RegisterActivity register = filledRegister("player04", "12345", "p4@example.com");
        click(register, R.id.buttonRegis);
        assertTrue(toasted(register, R.string.passwordminimal));
        // 27 characters exceeds the maximum; the username is cut to 2 characters at the same time,
        // so getting passwordmaksimal shows the password rules run before the username rules.
        String longPassword = "123456789012345678901234567";
        type(register, R.id.isiPassword, longPassword);
        type(register, R.id.isiPasswordUlang, longPassword);
        type(register, R.id.isiUserNama, "p4");
        click(register, R.id.buttonRegis);
        assertTrue(toasted(register, R.string.passwordmaksimal));
        type(register, R.id.isiPassword, "secret4");
        type(register, R.id.isiPasswordUlang, "secret4");
        click(register, R.id.buttonRegis);
        // With a valid password the 2-character username now fails its minimum.
        assertTrue(toasted(register, R.string.usernameminimal));
        // 24 characters fails the username maximum.
        type(register, R.id.isiUserNama, "player04player04player04");
        click(register, R.id.buttonRegis);
        assertTrue(toasted(register, R.string.usernamemaksimal));
    }
}
