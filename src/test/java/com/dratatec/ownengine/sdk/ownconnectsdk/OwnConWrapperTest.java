/*
 * Drives the OwnConWrapper singleton against the in-memory AccountServer: it fetches a user code,
 * sets a player name first with an unknown code and then with the issued one, opens the login
 * screen, and finally expects openLogin to report success once an account has logged in. Results
 * arrive as callback names recorded in the shared calls map, which the test polls with await.
 */
package com.dratatec.ownengine.sdk.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dratatec.navatd.GameTestBase;
import com.dratatec.ownconnectsdk.AccountServer;
import com.dratatec.ownconnectsdk.AccountTestBase;
import com.dratatec.ownconnectsdk.LoginActivity;
import com.dratatec.ownconnectsdk.SDKMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class OwnConWrapperTest extends GameTestBase {

    /**
     * Static map shared with AccountTestBase, keyed by callback name with that callback's
     * arguments, so entries stay until removed or overwritten.
     */
    private final Map<String, Object[]> calls = AccountTestBase.calls;

    @Before
    public void startServer() throws Exception {
        AccountServer.start();
        // SDKMethods keeps login state in static fields, so this clears what an earlier test may
        // have left behind.
        SDKMethods.idUser = -1;
        SDKMethods.isLogin = false;
        // Records what reaches the SDK's listeners and passes it on to the wrapper that registered itself.
        AccountTestBase.listen(OwnConWrapper.getInstance());
    }

    @After
    public void stopServer() {
        // stop also empties the server's accounts and issued codes, so each test starts with none.
        AccountServer.stop();
    }

    @Test
    public void userCodePlayerNameAndLogin() throws Exception {
        OwnConWrapper wrapper = OwnConWrapper.getInstance();
        wrapper.tryGetUserCode("com.dratatec.navatd");
        await(() -> calls.containsKey("getUserCodeSuccess"));
        String code = (String) calls.get("getUserCodeSuccess")[0];
        // AccountServer issues codes as 100000 plus the number already issued, so on a fresh
        // server 999999 is not an issued code and the name change must fail.
        wrapper.setPlayerName("com.dratatec.navatd", "999999", "Nava");
        await(() -> calls.containsKey("isSetPlayerNameFailed"));
        wrapper.setPlayerName("com.dratatec.navatd", code, "Nava");
        await(() -> calls.containsKey("isSetPlayerNameSuccess"));

        wrapper.openLogin("com.dratatec.navatd", "en", code, false);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity pops the intent that peekNextStartedActivity only looked at.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AccountTestBase.register("player09", "secret9", "p9@example.com");
        AccountTestBase.login("player09", "secret9");
        await(() -> calls.containsKey("isLoginSuccess"));
        // Removing the key makes the next await wait for a new callback instead of passing on the
        // one from the manual login.
        calls.remove("isLoginSuccess");
        wrapper.openLogin("com.dratatec.navatd", "en", code, false);
        await(() -> calls.containsKey("isLoginSuccess"));
    }
}
