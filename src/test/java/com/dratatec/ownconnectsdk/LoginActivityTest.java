/*
 * Exercises the login screen end to end: password login with empty, wrong and right passwords, the
 * resend-activation and change-email buttons, and Facebook login keyed on the Facebook id. Each
 * test acts through the inherited helpers that type into views, click them and check toasts and
 * visible layouts. It then waits with await on the calls map, which records SDK callbacks by name
 * with their argument arrays. Server state comes from register and from AccountServer start and
 * stop, so a test that stops the server starts it again before it needs an answer.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AccountTestBase {

    @Test
    public void loginKeepsTheSessionAndAWrongPasswordShowsTheError() throws Exception {
        register("player01", "secret1", "p1@example.com");
        // The empty password is reported as incomplete data, and the assertion follows with no
        // await.
        LoginActivity activity = login("player01", "");
        assertTrue(toasted(activity, R.string.isidatalengkap));

        type(activity, R.id.textPassword, "wrong12");
        click(activity, R.id.buttonLogin);
        // Awaiting the failure callback orders the checks: the error toast and the still-false
        // isLogin are read only after the server has answered.
        await(() -> calls.containsKey("isLoginFailed"));
        assertTrue(toasted(activity, R.string.ein3));
        assertFalse(SDKMethods.isLogin);

        type(activity, R.id.textPassword, "secret1");
        click(activity, R.id.buttonLogin);
        await(() -> calls.containsKey("isLoginSuccess"));
        assertTrue(toasted(activity, R.string.loginberhasil));
        assertTrue(shown(activity, R.id.layoutBerhasil));
        // A successful login sets the static SDKMethods session: isLogin becomes true and idUser
        // is 1, the id of the single account registered above.
        assertTrue(SDKMethods.isLogin);
        assertEquals(1, SDKMethods.idUser);
        // The name SDKMethods.login reads back for the next automatic login.
        assertEquals("player01", SDKMethods.sharedpreferences.getString(SDKMethods.deobfuscate(new int[]{1327617974, 1784913295,
                -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426}, new int[]{10, 11, 21, 3, 9, 1, 10, 22}), null));
    }

    @Test
    public void resendActivationThenChangeEmail() throws Exception {
        // Built directly without a login, so the user id and e-mail that the resend button needs
        // are written by reflection.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The stand-in has no inactive accounts: set what the not-activated login answer sets (user id and e-mail).
        setField(activity, "userId", 1);
        setField(activity, "userEmail", "p2@example.com");
        // With the server stopped the resend request fails, which shows as the no-connection
        // toast.
        AccountServer.stop();
        click(activity, R.id.buttonKirimUlangEmail);
        assertTrue(toasted(activity, R.string.noinetconnection));

        AccountServer.start();
        // Registering after the restart gives the server an account with the e-mail the resend
        // targets.
        register("player02", "secret2", "p2@example.com");
        click(activity, R.id.buttonKirimUlangEmail);
        assertTrue(toasted(activity, R.string.emailterkirim));
        // A second resend answers with a message that only begins with the emailaktivasi1 text, so
        // just that prefix is compared.
        click(activity, R.id.buttonKirimUlangEmail);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.emailaktivasi1)));

        click(activity, R.id.buttonGantiEmail);
        assertTrue(shown(activity, R.id.layoutGantiEmail));
        type(activity, R.id.textGantiEmail, "p2@example.com");
        // Entering the current e-mail is refused with emailsama before any await.
        click(activity, R.id.buttonIsiGantiEmail);
        assertTrue(toasted(activity, R.string.emailsama));
        type(activity, R.id.textGantiEmail, "new2@example.com");
        click(activity, R.id.buttonIsiGantiEmail);
        // After a successful change the screen returns to the login layout.
        await(() -> toasted(activity, R.string.gantiEmailBerhasil));
        assertTrue(shown(activity, R.id.layoutlogin));
    }

    @Test
    public void facebookLoginKeepsOneAccountPerFacebookId() throws Exception {
        // A fixed LoginResult lets the Facebook button finish without a real sign-in; it is
        // cleared in finally.
        LoginButton.setTestLoginResult(new LoginResult(new AccessToken()));
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(activity, R.id.fb_login_button);
            // With no Graph profile set yet the login fails and no session is stored.
            await(() -> calls.containsKey("isLoginFailed"));
            assertFalse(SDKMethods.isLogin);

            JSONArray first = facebookLogin(activity, "4242", "Nava Player", "fb@example.com");
            // In the login answer index 2 holds the name and index 3 the e-mail; index 1, used
            // below, holds the user id.
            assertEquals("Nava Player", first.getString(2));
            assertEquals("fb@example.com", first.getString(3));
            assertTrue(shown(activity, R.id.layoutBerhasil));
            int firstId = SDKMethods.idUser;

            // A new Facebook id makes a second account, while the first id returns the first
            // account even under a new name.
            assertNotEquals(firstId, facebookLogin(activity, "5151", "Nava Player", "other@example.com").getInt(1));
            assertEquals(firstId, facebookLogin(activity, "4242", "Nava Renamed", "fb@example.com").getInt(1));
        } finally {
            // Both hooks are static, so they are reset even when an assertion fails, keeping later
            // tests unaffected.
            GraphRequest.setTestProfile(null);
            LoginButton.setTestLoginResult(null);
        }
    }

    /** Clicks the Facebook button with a Graph profile of the keys FacebookProfileCallback reads; returns the login answer. */
    private static JSONArray facebookLogin(LoginActivity activity, String id, String name, String email) throws Exception {
        GraphRequest.setTestProfile(new JSONObject()
                .put(SDKMethods.deobfuscate(new int[]{-1348833681, 979576505}, new int[]{14, 11}), id)
                .put(SDKMethods.deobfuscate(new int[]{-1382831246, -1022411809, -682824269, -1612002633}, new int[]{3, 19, 5, 9}), name)
                .put(SDKMethods.deobfuscate(new int[]{-1010985653, -436809175, 194541785, 1449345235, 697284108}, new int[]{10, 12, 14, 1, 7}), email));
        // Removing the earlier success entry makes the await below wait for this click's answer
        // instead of passing at once.
        calls.remove("isLoginSuccess");
        click(activity, R.id.fb_login_button);
        await(() -> calls.containsKey("isLoginSuccess"));
        // The first argument of the success callback is the server's login answer as a JSONArray.
        return (JSONArray) calls.get("isLoginSuccess")[0];
    }

    /**
     * Writes a private field of the target's own class; getDeclaredField does not search
     * superclasses, so the field must be declared on the target's exact class.
     */
    static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
