/*
 * Checks logging out from the contact menu. A menu for a user id other than the logged-in one
 * fails and keeps the session. The matching one clears the SDK state and preferences, toasts,
 * finishes and opens login. A later user's chat lists none of the first user's messages.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;

import org.junit.Test;

public class ContactActivityTest extends AccountTestBase {

    @Test
    public void logoutFromTheContactMenuClearsTheSession() throws Exception {
        register("player07", "secret7", "p7@example.com");
        login("player07", "secret7");
        await(() -> SDKMethods.isLogin);
        // The test relies on the first registered user getting id 1 on the test server.
        ReportActivity chat = chat(1);
        type(chat, R.id.chatText, "From A");
        click(chat, R.id.buttonSend);
        // The sent message gives the later check something that must not show up for the next
        // user.
        await(() -> calls.containsKey("isSendReportSuccess"));

        // Id 99 is not the logged-in user, so sign-off fails and the session stays.
        click(contact(99, "081234"), R.id.buttonLogoutContact);
        await(() -> calls.containsKey("isSignOffFailed"));
        assertTrue(SDKMethods.isLogin);

        ContactActivity contact = contact(1, "081234");
        click(contact, R.id.buttonLogoutContact);
        await(() -> calls.containsKey("isSignOffSuccess"));
        assertFalse(SDKMethods.isLogin);
        assertEquals(-1, SDKMethods.idUser);
        assertTrue(SDKMethods.sharedpreferences.getAll().isEmpty());
        assertTrue(toasted(contact, R.string.logoffberhasil));
        assertTrue(contact.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());

        // The next user's chat lists none of the previous user's messages.
        register("player17", "secret17", "p17@example.com");
        login("player17", "secret17");
        await(() -> SDKMethods.isLogin);
        // The second registered user is expected to get id 2.
        ListAdapter messages = chat(2).listView.getAdapter();
        for (int i = 0; i < messages.getCount(); i++)
            assertNotEquals("From A", ((ReportMessage) messages.getItem(i)).message);
    }
}
