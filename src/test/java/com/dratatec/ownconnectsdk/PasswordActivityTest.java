/*
 * Covers both uses of PasswordActivity: the forgot-password form reached from the login screen and
 * the change-password form reached from the contact menu. Each test takes the intent the first
 * screen starts, read through shadowOf(...).getNextStartedActivity, and builds PasswordActivity
 * from it, so the activity gets the same extras the real button passes.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordActivityTest extends AccountTestBase {

    @Test
    public void forgotPasswordFromTheLoginScreen() throws Exception {
        register("player05", "secret5", "p5@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.lupapassword);
        PasswordActivity forgot = Robolectric.buildActivity(PasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(forgot, R.id.buttonlupapassword);
        // Clicking with the e-mail field empty gives the incomplete-data toast at once.
        assertTrue(toasted(forgot, R.string.isidatalengkap));

        type(forgot, R.id.emaillupapassword, "p5@example.com");
        click(forgot, R.id.buttonlupapassword);
        await(() -> toasted(forgot, R.string.passterkirim));
        // After the reset mail is sent the activity starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordFromTheContactMenu() throws Exception {
        register("player06", "secret6", "p6@example.com");
        ContactActivity contact = contact(1, "081234");
        click(contact, R.id.buttonGantiPass);
        PasswordActivity change = Robolectric.buildActivity(PasswordActivity.class, shadowOf(contact).getNextStartedActivity()).setup().get();
        type(change, R.id.passwordlama, "wrong66");
        type(change, R.id.passwordbaru, "newpass6");
        type(change, R.id.ulangipasswordbaru, "newpass6");
        click(change, R.id.buttongantipassword);
        // The wrong old password is rejected with ecp1 only after the server answers, hence the
        // await.
        await(() -> toasted(change, R.string.ecp1));

        type(change, R.id.passwordlama, "secret6");
        click(change, R.id.buttongantipassword);
        // A successful change finishes the activity; once it is finishing the success toast can be
        // checked.
        await(change::isFinishing);
        assertTrue(toasted(change, R.string.gantipassberhasil));
        // Logging in with the new password shows the server stored it.
        login("player06", "newpass6");
        await(() -> calls.containsKey("isLoginSuccess"));
    }
}
