package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AccountTestBase {

    @Test
    public void loginKeepsTheSessionAndAWrongPasswordShowsTheError() throws Exception {
        register("player01", "secret1", "p1@example.com");
        LoginActivity activity = login("player01", "");
        assertTrue(toasted(activity, R.string.isidatalengkap));

        type(activity, R.id.textPassword, "wrong12");
        click(activity, R.id.buttonLogin);
        await(() -> calls.containsKey("isLoginFailed"));
        assertTrue(toasted(activity, R.string.ein3));
        assertFalse(SDKMethods.isLogin);

        type(activity, R.id.textPassword, "secret1");
        click(activity, R.id.buttonLogin);
        await(() -> calls.containsKey("isLoginSuccess"));
        assertTrue(toasted(activity, R.string.loginberhasil));
        assertTrue(shown(activity, R.id.layoutBerhasil));
        assertTrue(SDKMethods.isLogin);
        assertEquals(1, SDKMethods.idUser);
        // The name SDKMethods.login reads back for the next automatic login.
        assertEquals("player01", SDKMethods.sharedpreferences.getString(SDKMethods.deobfuscate(new int[]{1327617974, 1784913295,
                -1933653314, -1141865578, -1941775250, -1809367869, 1370338622, 426975426}, new int[]{10, 11, 21, 3, 9, 1, 10, 22}), null));
    }

    @Test
    public void resendActivationThenChangeEmail() throws Exception {
        register("player02", "secret2", "p2@example.com");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The stand-in has no inactive accounts: set what the not-activated login answer sets (user id and e-mail).
        setField(activity, "userId", 1);
        setField(activity, "userEmail", "p2@example.com");

        click(activity, R.id.buttonKirimUlangEmail);
        assertTrue(toasted(activity, R.string.emailterkirim));
        click(activity, R.id.buttonKirimUlangEmail);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.emailaktivasi1)));

        click(activity, R.id.buttonGantiEmail);
        assertTrue(shown(activity, R.id.layoutGantiEmail));
        type(activity, R.id.textGantiEmail, "p2@example.com");
        click(activity, R.id.buttonIsiGantiEmail);
        assertTrue(toasted(activity, R.string.emailsama));
        type(activity, R.id.textGantiEmail, "new2@example.com");
        click(activity, R.id.buttonIsiGantiEmail);
        await(() -> toasted(activity, R.string.gantiEmailBerhasil));
        assertTrue(shown(activity, R.id.layoutlogin));
    }

    @Test
    public void facebookLoginWithTheProfileOfTheGraphRequest() throws Exception {
        JSONObject profile = new JSONObject()
                .put(SDKMethods.deobfuscate(new int[]{400510146, 528712714, -1113069831, -1112639221, 1411697611, 2006194415}, new int[]{1, 11, 18, 18, 9, 20}), "4242")
                .put(SDKMethods.deobfuscate(new int[]{-1898140669, -1000142584, 1842815316, -434405564}, new int[]{17, 11, 24, 20}), "fb@example.com")
                .put(SDKMethods.deobfuscate(new int[]{1698550208, -1854204432, -1871645201}, new int[]{2, 17, 23}), new JSONObject()
                        .put(SDKMethods.deobfuscate(new int[]{555375280, 1023751794, -1993473108}, new int[]{1, 13, 23}), new JSONObject()
                                .put(SDKMethods.deobfuscate(new int[]{1264189099, -384257294, -1007969070, -1022201662}, new int[]{6, 13, 14, 7}), "http://127.0.0.1/p.png")));
        GraphRequest.setTestProfile(profile);
        LoginButton.setTestLoginResult(new LoginResult(new AccessToken()));
        try {
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(activity, R.id.fb_login_button);
            await(() -> calls.containsKey("isLoginFailed"));
            assertFalse(SDKMethods.isLogin);

            profile.put(SDKMethods.deobfuscate(new int[]{-1703710902, 1241575586, 388320321, 1953056478, 1107428134, -75832114}, new int[]{21, 15, 14, 15, 21, 11}), "Nava Player");
            click(activity, R.id.fb_login_button);
            await(() -> calls.containsKey("isLoginSuccess"));
            assertTrue(SDKMethods.isLogin);
            assertTrue(shown(activity, R.id.layoutBerhasil));
            assertEquals("Nava Player", SDKMethods.username);
        } finally {
            GraphRequest.setTestProfile(null);
            LoginButton.setTestLoginResult(null);
        }
    }

    static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
