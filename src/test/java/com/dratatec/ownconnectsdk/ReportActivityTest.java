/*
 * Tests the support chat in ReportActivity and the DBHelper cache behind it. A sent message is
 * added to the adapter at once with a gray bubble, and the send callback later gives it a server
 * id and the normal bubble. Reopening the activity reloads the message from the database without
 * duplicating it. Another test stops the server to get the no-connection toast, and the last maps
 * a raw cursor row into Row through DBHelper.getData.
 */
package com.dratatec.ownconnectsdk;

import static com.dratatec.navatd.GameTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ReportActivityTest extends AccountTestBase {

    @Test
    public void chatSendsAMessageAndReloadsItFromTheDatabase() throws Exception {
        register("player08", "secret8", "p8@example.com");
        // The first load's update answer reads the chat back through DBHelper.selectQuery.
        ReportActivity chat = chat(1);

        type(chat, R.id.chatText, "Hello");
        click(chat, R.id.buttonSend);
        ListReportArrayAdapter adapter = (ListReportArrayAdapter) chat.listView.getAdapter();
        // The newly sent message is the adapter's last item.
        ReportMessage sent = adapter.getItem(adapter.getCount() - 1);
        assertEquals("Hello", sent.message);
        // The gray bubble marks an unconfirmed message; it becomes bubble_b once
        // isSendReportSuccess gives it messageId 1.
        assertEquals(R.drawable.bubble_b_gray, background(chat, adapter.getCount() - 1));
        await(() -> calls.containsKey("isSendReportSuccess"));
        assertEquals("1", sent.messageId);
        assertEquals(R.drawable.bubble_b, background(chat, adapter.getCount() - 1));

        // Rebuilding from the same intent loads the chat again from the database.
        ReportActivity reopened = Robolectric.buildActivity(ReportActivity.class, chat.getIntent()).setup().get();
        ListReportArrayAdapter reloaded = (ListReportArrayAdapter) reopened.listView.getAdapter();
        assertEquals("Hello", reloaded.getItem(0).message);
        DBHelper db = DBHelper.getInstance(reopened);
        // Waiting for a lastCheckServer row lets the reload's server check finish before counting,
        // so a check that re-added the message would show as a second copy.
        await(() -> db.selectCount(DBHelper.TABLE_NAME_lastCheckServer, new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer}, null, null, null, null, null, null) > 0);
        int copies = 0;
        for (int i = 0; i < reloaded.getCount(); i++)
            if ("Hello".equals(reloaded.getItem(i).message)) copies++;
        assertEquals(1, copies);

        // A message added directly checks that the row shows the given time text unchanged.
        reloaded.add(new ReportMessage("9", 0, "From support", "yesterday"));
        View row = reloaded.getView(reloaded.getCount() - 1, null, reopened.listView);
        assertEquals("yesterday", ((TextView) row.findViewById(R.id.waktuTextView)).getText().toString());
    }

    @Test
    public void sendingWithoutAConnectionSaysSo() throws Exception {
        register("player09", "secret9", "p9@example.com");
        ReportActivity chat = chat(1);
        // The server stops after the chat has loaded, so only the send meets the missing
        // connection.
        AccountServer.stop();

        type(chat, R.id.chatText, "Anyone there?");
        click(chat, R.id.buttonSend);

        await(() -> toasted(chat, R.string.noinetconnection));
    }

    /** A row type whose constructor takes a row's INTEGER and TEXT columns, for getData's mapping rule. */
    public static class Row {
        final int number;
        final String text;

        public Row(int number, String text) {
            this.number = number;
            this.text = text;
        }
    }

    @Test
    public void cachedRowsMapEachValueFromItsOwnColumn() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The leading NULL column means the int and String for Row's constructor must come from
        // the second and third columns; mapping by argument position from the first column would
        // misread them.
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT NULL, 7, 'seven'", null);

        ArrayList<Row> rows = db.getData(cursor, Row.class);

        assertEquals(1, rows.size());
        assertEquals(7, rows.get(0).number);
        assertEquals("seven", rows.get(0).text);
    }

    /**
     * Builds a fresh row view for the position and returns the drawable resource its message
     * background was made from, which tells the gray and normal bubbles apart.
     */
    private static int background(ReportActivity chat, int position) {
        View row = chat.listView.getAdapter().getView(position, null, chat.listView);
        return shadowOf(row.findViewById(R.id.singleMessageLL).getBackground()).getCreatedFromResId();
    }
}
