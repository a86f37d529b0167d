/*
 * Shows the message thread of one report as a paged chat list and lets the user post new messages
 * to it. Messages live in a local report table read through DBHelper and on a remote endpoint
 * reached through Connect. Each request payload is encrypted with SDKMethods.xor_encrypt_2 under a
 * fresh random key, and that key travels in the same POST. getPreviousChat uses the local row
 * count to decide between two paths: render cached rows now and sync quietly through
 * updateChat(true), or sync through updateChat(false) and fill the list from the table when the
 * response arrives. sendNewReport shows a placeholder row that its response replaces with the
 * server's sequence number and timestamp. The paging fields pageSize, pageOffset and loadedCount
 * are shared by all of these and are reset in onCreate and onRestart before each full reload.
 */
package com.dratatec.ownconnectsdk;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with a report id and a user id in its Intent extras; sending is only possible when the
 * id extra was supplied.
 */
public class ReportActivity extends AppCompatActivity {
    /**
     * One less than the page length, because queries use pageSize + 1 as their limit: with the
     * value 9 set everywhere, a page is 10 rows.
     */
    private int pageSize;
    /**
     * Row offset of the oldest page requested; starts at 0 and grows by 10 each time the
     * previous-messages row is tapped, matching the 10-row page.
     */
    private int pageOffset;
    /**
     * Id of the report thread taken from the Intent, or -1 when the extra is absent, which blocks
     * sending.
     */
    private int reportId;
    /**
     * Sender id placed in both request payloads; it is null when the Intent lacks the extra,
     * because getStringExtra returns null then.
     */
    private String reportUserId;
    private EditText chatInput;
    private Button sendButton;
    private ListReportArrayAdapter adapter;
    /**
     * Counts adapter insertions made by the load loops, not distinct messages: a row that replaces
     * a duplicate still increments it. getPreviousChat compares it with the local row count.
     */
    private int loadedCount;
    /**
     * Shared DBHelper instance obtained in onCreate; every local read and write in this class goes
     * through it.
     */
    private DBHelper dbHelper;

    /**
     * Set once in onCreate; the scroll runnables posted from the load paths read it later.
     */
    ListView listView;

    /**
     * Chooses between showing cached rows at once and waiting for the server. When the table holds
     * at least one row and fewer than loadedCount + pageSize, it starts a quiet sync and fills the
     * adapter from the table now; otherwise it hands the whole load to updateChat(false). Example:
     * on first open loadedCount is 0 and pageSize is 9, so 5 stored rows take the local path,
     * while 0 or 12 rows take the server path.
     */
    public void getPreviousChat() {
        ArrayList list;

        // The same four strings serve as the JSON keys in updateChat's parser and as the column
        // names in both inserts, so each server field lands in the column of the same name.
        String[] columns = new String[]{new String(SDKMethods.deobfuscate(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716}, new int[]{20,19,11,10,2,13,17,9})),new String(SDKMethods.deobfuscate(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866}, new int[]{9,15,9,10,1,15})),new String(SDKMethods.deobfuscate(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013}, new int[]{7,1,20,17,9,15,19})),new String(SDKMethods.deobfuscate(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278}, new int[]{15,17,2,6,24,15,23,2,19,16}))};

        // Unfiltered read of the whole table in a fixed order; its size drives the test below and
        // its rows feed the first fill loop.
        list = dbHelper.selectMultiple(ReportMessage.class,DBHelper.TABLE_NAME_report,columns,null,null,null,null,new String(SDKMethods.deobfuscate(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778}, new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})),null);

        System.out.println("PRINT SIZE "+list.size()+" dan "+loadedCount+" dan "+pageSize);

        // Later calls take the local path only while the table holds fewer rows than have been
        // inserted plus one page.
        if( list.size() > 0 && list.size() < loadedCount + pageSize ){
            // The quiet sync is started first. Its response handler merges new rows into the
            // adapter on its own, so the local fill below does not depend on it.
            updateChat( true );

            //Local Database
            //Retrieve all Cached Reports

            //Display it on screen
            String lastMessageId = new String(SDKMethods.deobfuscate(new int[] {}, new int[] {}));
            // With an empty adapter this block is skipped and the initial value decides below
            // which query runs.
            if(this.adapter.getCount() > 0){
                // The value held is the first row's timestamp field, not its messageId; the
                // filtered query below passes it as its only argument.
                lastMessageId = this.adapter.getItem(0).timestamp;

                if( list.size() > 0 ) {
                    // Each cached row is inserted at index 0, so the list ends up in reverse query
                    // order: rows r1, r2, r3 display as r3, r2, r1.
                    for(int i=0;i<list.size();i++){
                        ReportMessage msgObj = (ReportMessage) list.get(i);

                        if (this.adapter.getCount() > 0) {
                            // Removes every adapter row whose id matches this message or equals a
                            // fixed marker id before reinserting, so each message id appears at
                            // most once afterwards.
                            for (int j = 0; j < this.adapter.getCount(); j++) {
                                ReportMessage objMsg = this.adapter.getItem(j);
                                String eachMessageId = objMsg.messageId;
                                if (eachMessageId.equals(msgObj.messageId) || eachMessageId.equals(new String(SDKMethods.deobfuscate(new int[] {1175146909}, new int[] {21})))) {
                                    this.adapter.remove(objMsg);
                                    // Step back after a removal, because the next row has shifted
                                    // into index j and would otherwise be skipped.
                                    j--;
                                }
                            }
                        }

                        this.adapter.add(0, msgObj);
                        loadedCount++;
                    }
                }
            }

            ArrayList updatelist;
            // When no anchor was taken the whole table is reread; otherwise only the rows that
            // match the selection against that timestamp are read.
            if(lastMessageId.isEmpty()){
                updatelist = dbHelper.selectMultiple(ReportMessage.class,DBHelper.TABLE_NAME_report,columns,null,null,null,null,new String(SDKMethods.deobfuscate(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778}, new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})),null);
            }else{
                updatelist = dbHelper.selectMultiple(ReportMessage.class,DBHelper.TABLE_NAME_report,columns,new String(SDKMethods.deobfuscate(new int[]{-502150284,-1177055030,999372858,-1245905072,607444156,1825304217,-1797215775,-1788654969,1287036157,1009561192,-1398187789,-633356266}, new int[]{10,1,7,18,6,5,9,11,15,13,2,16})),new String[]{lastMessageId},null,null,new String(SDKMethods.deobfuscate(new int[]{-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778}, new int[]{2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})),null);
            }
            // Only indices 0 to 9, at most 10 rows or one page, are merged; any later rows are
            // ignored.
            if(updatelist.size() > 0){
                for(int a=0;a<updatelist.size();a++){
                    if(a <= 9) {
                        ReportMessage msgObj = (ReportMessage) updatelist.get(a);

                        if (this.adapter.getCount() > 0) {
                            for (int j = 0; j < this.adapter.getCount(); j++) {
                                ReportMessage objMsg = this.adapter.getItem(j);
                                String eachMessageId = objMsg.messageId;
                                if (eachMessageId.equals(msgObj.messageId) || eachMessageId.equals(new String(SDKMethods.deobfuscate(new int[] {1175146909}, new int[] {21})))) {
                                    this.adapter.remove(objMsg);
                                    j--;
                                }
                            }
                        }

                        this.adapter.add(0, msgObj);
                        loadedCount++;
                    }
                }

                // The previous-messages row is always dropped and only comes back after a batch of
                // 10 or more rows.
                this.adapter.removePrevButton();

                if(updatelist.size() >= 10){
                    this.adapter.addPrevButton();
                }
            }else if(updatelist.size() == 0){
                // An empty result also leaves the list without the previous-messages row.
                this.adapter.removePrevButton();
            }

            // After paging back, the adapter's observer has jumped to the bottom. This runnable is
            // queued on the UI loop and then brings the top row back into view.
            if(pageOffset > 0){
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll back to the first row
                        listView.setSelection(0);
                    }
                });
            }
        }else{
            // The table is empty or already a page beyond what is shown, so the server request
            // loads the rows and refills the adapter from the table when it responds.
            updateChat( false );
        }
    }

    @Override
    public void onBackPressed()
    {
        // Closes only this activity; the default back handling is not called.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained before any load so that getPreviousChat below has a database.
        dbHelper = DBHelper.getInstance(this);

        //Remove Title Bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Keeps the system bars shown while the title bar is removed.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        setContentView(R.layout.activity_report);
        //set context for the plugin
        Connect.setContext(this);


        Intent intent = getIntent();
        // A missing extra yields -1, which the send listener treats as having no thread.
        reportId = intent.getIntExtra(new String(SDKMethods.deobfuscate(new int[] {-1261018839,180959528,589994023,496220639,315234293,1916899537}, new int[] {23,17,15,7,17,24})),-1);
        // Null when the extra is absent; it is sent as-is in both request payloads.
        reportUserId = intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[] {1042192465,591454458,-932076399,-1017178294,-1935363864,-504979705}, new int[] {6,9,10,19,21,18})));

        sendButton = (Button) findViewById(R.id.buttonSend);  //From GUI
        listView = (ListView) findViewById(R.id.listView1);
        adapter = new ListReportArrayAdapter(getApplicationContext(), R.layout.activity_report_singlereport);

        // Keeps the list pinned to its end as rows are added; the observer below also selects the
        // last row on every change.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        listView.setAdapter(adapter);

        registerForContextMenu(listView);

        // to scroll the list view to bottom on data change
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Runs on every data change, including the placeholder added on send and the rows
                // added by each load; with an empty adapter this asks for index -1.
                listView.setSelection(adapter.getCount() - 1);
            }
        });

        // Initial paging state: a 10-row page at offset 0, with nothing counted yet.
        pageSize = 9;
        pageOffset = 0;
        loadedCount = 0;

        // Emptied before the first load so that the adapter and loadedCount start in step.
        adapter.clear();

        getPreviousChat();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the previous-messages row reacts to taps; message rows are ignored.
                if(adapter.isPrevButton(position)) {
                    adapter.removePrevButton();
                    pageSize = 9;
                    // Moves the window back one page. pageSize is reset to 9 so the page stays 10
                    // rows.
                    pageOffset += 10;

                    // Reloads at the new offset. Rows already shown stay in the adapter, and
                    // duplicates are replaced by id.
                    getPreviousChat();
                }
            }
        });

        chatInput = (EditText) findViewById(R.id.chatText);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs non-empty text and a report id other than -1; reportUserId is not
                // checked.
                if( !chatInput.getText().toString().isEmpty() && reportId != -1 ){

                    String message = chatInput.getText().toString();

                    sendNewReport( reportUserId, message );
                    sendButton.clearFocus(); //LET SEND BUTTON NO HAVE FOCUS AGAIN
                    // Returns focus to the input so the next message can be typed at once.
                    chatInput.requestFocus();
                }
            }
        });
    }

    /**
     * Returning to the activity rebuilds the list. Paging resets and the adapter is emptied before
     * the reload, so rows are not shown twice.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pageSize = 9;
        pageOffset = 0;
        loadedCount = 0;

        adapter.clear();

        getPreviousChat();
    }

    /**
     * Posts one message to the thread. It requests a quiet sync, shows a pending placeholder row
     * and sends the encrypted payload. On success the response swaps the placeholder's temporary
     * id for the server sequence number and stores the row locally. An empty message does nothing.
     */
    public void sendNewReport(String senderId, String message) {
        if (!message.isEmpty()) {

            // Also asks the server for newer rows; that request and the send below each handle
            // their own response.
            updateChat(true);

            String url;

            // The payload is a JSON array holding one object with the report id, sender id and
            // message text. If a put throws, only a trace is printed and the array stays empty.
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(new String(SDKMethods.deobfuscate(new int[] {-1261018839,180959528,589994023,496220639,315234293,1916899537}, new int[] {23,17,15,7,17,24})), this.reportId);
                jsonObj.put(new String(SDKMethods.deobfuscate(new int[] {1042192465,591454458,-932076399,-1017178294,-1935363864,-504979705}, new int[] {6,9,10,19,21,18})), senderId);
                jsonObj.put(new String(SDKMethods.deobfuscate(new int[] {2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013}, new int[] {7,1,20,17,9,15,19})), message);

                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new 25-character key is drawn for every request.
            String key1 = SDKMethods.getInstance().randomString(25);

            // The encrypted payload and its key are posted as two form fields, paired by position
            // in Keys and Values.
            String encrypted_message1 = SDKMethods.getInstance().xor_encrypt_2(jsonArray.toString(), key1);

            String[] Keys = {new String(SDKMethods.deobfuscate(new int[] {752162205,261719863,937022162,-2146583787}, new int[] {17,4,23,10})), new String(SDKMethods.deobfuscate(new int[] {1803260943}, new int[] {24}))};
            String[] Values = {encrypted_message1, key1};

            url = Connect.host + new String(SDKMethods.deobfuscate(new int[] {441094069,-1501109906,-1190237389,-1538067052,-1159392965,1735875847,509930698,-617961284,-57811005,-45415066,-399314702,1424096432,-1694646706,-2143885906,1758459346,1082886329,-1493070690,1829408360,-1676378814}, new int[] {22,12,13,2,17,6,12,19,10,18,15,17,10,9,2,2,20,21,22}));
            Date now = new Date();
            // Formats the placeholder's local time; on success the server's timestamp replaces it.
            SimpleDateFormat sdf = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[] {1250401375,-1144069585,-1950901090,-505028099,1926399601,927099641,-1270048023,1473648348,1496617512,-345380063,-1870880188,1223640485,747782256,-242577803,1940743901,1841925718,-1608698403,1545391817,166809037}, new int[] {12,19,12,18,20,11,9,7,22,3,23,24,11,1,4,24,15,14,2})));
            //This value inside will be updated by API response
            String grayChatId = new String(SDKMethods.deobfuscate(new int[] {-413633168}, new int[] {14}))+this.adapter.getCount();
            // The temporary id is a fixed prefix plus the current row count, so with 7 rows
            // showing the id ends in 7 and the next send gets a different id.
            this.adapter.add(new ReportMessage(grayChatId, 1, message, sdf.format(now)));
            // Marks the placeholder as pending in the adapter, keyed by its temporary id.
            this.adapter.setGrayChat(grayChatId);

            // Read back from the last row and captured as final, so the response handler can still
            // find the placeholder after other rows have been added.
            final String pendingChatId = this.adapter.getItem(this.adapter.getCount()-1).messageId;

            // Unlike updateChat's handler, this one declares JSONException, so a malformed
            // response is thrown out of processFinish to the caller.
            AsyncResponse response = new AsyncResponse() {
                @Override
                public void processFinish(JSONArray output) throws JSONException {
                    // A first element equal to a fixed marker is handled as a lost connection:
                    // only a toast is shown and the placeholder stays pending.
                    if(output.get(0).equals(new String(SDKMethods.deobfuscate(new int[] {1032762021,-1147696900,-2042949247}, new int[] {7,12,20})))){
                        Toast.makeText(ReportActivity.this, getString(R.string.noinetconnection), Toast.LENGTH_SHORT).show();
                    }else {
                        // The response is a pair: encrypted data at index 0 and the key at index
                        // 1.
                        String output_enc_key = output.getString(1);
                        String output_data_enc = output.getString(0);
                        String decrypted_output = SDKMethods.getInstance().xor_decrypt_2(output_data_enc, output_enc_key);
                        // The decrypted text is a JSON array whose first element is a status. 0
                        // means failure, with a reason at index 1; 1 means success, with a data
                        // array at index 1; any other value does nothing.
                        JSONArray json = new JSONArray(decrypted_output);

                        //check json there are result or not
                        if (json.getInt(0) == 0) {
                            //Failed to send report
                            SDKMethods.getInstance().reportListener.isSendReportFailed(json.getString(1));
                        }else if (json.getInt(0) == 1) {
                            //Success
                            JSONArray outputData = json.getJSONArray(1);

                            // The success data is [sequence number, server timestamp]. The
                            // sequence number, turned into a string, becomes the row's id both
                            // here and in the local insert below.
                            int seqNum = outputData.getInt(0);
                            String strSeqNum = seqNum + new String(SDKMethods.deobfuscate(new int[] {}, new int[] {}));
                            String timeStamp = outputData.getString(1);

                            // The pending mark is cleared before the id changes, because it is
                            // keyed by the temporary id.
                            adapter.removeGrayChat(pendingChatId);

                            for(int i=0;i<adapter.getCount();i++){
                                // The previous-messages row is skipped so that getItem is only
                                // used on message rows.
                                if(!adapter.isPrevButton(i)){
                                    ReportMessage msgObj = adapter.getItem(i);
                                    // Every row still holding the temporary id gets the server id
                                    // and timestamp.
                                    if(msgObj.messageId.equals(pendingChatId)){
                                        msgObj.messageId = strSeqNum;
                                        msgObj.timestamp = timeStamp;
                                    }
                                }
                            }

                            // The rows were changed in place, so the adapter and the visible views
                            // are told to redraw.
                            adapter.notifyDataSetChanged();
                            listView.invalidateViews();

                            //Database
                            dbHelper.insert(DBHelper.TABLE_NAME_report,new String[]{new String(SDKMethods.deobfuscate(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716}, new int[]{20,19,11,10,2,13,17,9})),new String(SDKMethods.deobfuscate(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866}, new int[]{9,15,9,10,1,15})),new String(SDKMethods.deobfuscate(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013}, new int[]{7,1,20,17,9,15,19})),new String(SDKMethods.deobfuscate(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278}, new int[]{15,17,2,6,24,15,23,2,19,16}))},new String[]{strSeqNum,new String(SDKMethods.deobfuscate(new int[] {-837229833}, new int[] {15})),message,timeStamp});

                            // Called after the row is inserted into the report table with a fixed
                            // value in its second column; the listener receives the raw success
                            // data array.
                            SDKMethods.getInstance().reportListener.isSendReportSuccess(outputData);
                        }
                    }
                }
            };

            // Uses the same Connect call as the quiet sync.
            Connect.getDataWithPOSTJsonWithoutLoading(response, url, Keys, Values);

            // The input is cleared right after dispatch, without waiting for the response.
            chatInput.setText(new String(SDKMethods.deobfuscate(new int[] {}, new int[] {})));
        }
    }

    /**
     * Requests rows for this thread from the server, stores each in the report table, updates the
     * stored last-check timestamp, then reloads into the adapter. With true, the reload runs only
     * after a success status with a data array, and the stored timestamp chooses between appending
     * matching rows and reading a page. With false, a page reload follows any response that
     * parses, whatever its status.
     */
    private void updateChat(final boolean withoutLoading){

        // Read once before the request and captured for the handler, so timestamps written during
        // the response do not change which query the handler runs.
        final String lastCheckServer = dbHelper.selectOneRow(DBHelper.TABLE_NAME_lastCheckServer,new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer},null,null,null,null,DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer+new String(SDKMethods.deobfuscate(new int[]{-474912511,1491808776,-991120544,-2005430666,2137544913}, new int[]{3,7,13,5,6})));

        String url = Connect.host + new String(SDKMethods.deobfuscate(new int[] {1077136874,-299848538,2052646728,848439765,1947162004,1845701496,-131848482,-1189737996,639884196,404913757,934481746,1901307161,-1688092072,1183811676,1297733383,132351697,1846725933}, new int[] {15,5,4,19,2,21,1,23,3,15,11,11,16,1,4,1,21}));

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(new String(SDKMethods.deobfuscate(new int[] {1042192465,591454458,-932076399,-1017178294,-1935363864,-504979705}, new int[] {6,9,10,19,21,18})), this.reportUserId);
            jsonObj.put(new String(SDKMethods.deobfuscate(new int[] {-1261018839,180959528,589994023,496220639,315234293,1916899537}, new int[] {23,17,15,7,17,24})), this.reportId);

            // The timestamp field is only sent when one has been stored.
            if(!lastCheckServer.isEmpty()){
                System.out.println("PRINT UPDATECHAT LASTHP "+lastCheckServer);
                jsonObj.put(new String(SDKMethods.deobfuscate(new int[] {1822074232,67252413,1999881294,-1683867206,-603773903,1117839269}, new int[] {24,7,20,19,7,17})), lastCheckServer);
            }

            jsonArray.put(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key1 = SDKMethods.getInstance().randomString(25);

        String encrypted_message1 = SDKMethods.getInstance().xor_encrypt_2(jsonArray.toString(), key1);

        // Same two-field layout as the send request.
        String[] Keys = {new String(SDKMethods.deobfuscate(new int[] {752162205,261719863,937022162,-2146583787}, new int[] {17,4,23,10})), new String(SDKMethods.deobfuscate(new int[] {1803260943}, new int[] {24}))};
        String[] Values = {encrypted_message1, key1};

        // One try covers the whole body. A response without two readable elements, or one that
        // does not decrypt to a JSON array, ends with a stack trace and no reload.
        AsyncResponse response = new AsyncResponse() {
            @Override
            public void processFinish(JSONArray output) {
                try {
                    String output_enc_key = output.getString(1);
                    String output_data_enc = output.getString(0);
                    String decrypted_output = SDKMethods.getInstance().xor_decrypt_2(output_data_enc, output_enc_key);
                    JSONArray json = new JSONArray(decrypted_output);

                    System.out.println("PRINT OUTPUT UPDATECHAT "+json.toString());

                    //check json there are result or not
                    if (json.getInt(0) == 1) {
                        //Success
                        if(json.optJSONArray(1) != null) {
                            // Rows are stored only when the status is 1 and index 1 holds an
                            // array.
                            JSONArray outputData = json.getJSONArray(1);

                            for(int i=0;i<outputData.length();i++){
                                // Each server row is parsed in its own try, so a malformed row is
                                // skipped and the loop goes on.
                                try {
                                    JSONObject jsonObject = outputData.getJSONObject(i);
                                    int msgId = jsonObject.getInt(new String(SDKMethods.deobfuscate(new int[] {-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716}, new int[] {20,19,11,10,2,13,17,9})));
                                    int seqNo = jsonObject.getInt(new String(SDKMethods.deobfuscate(new int[] {1674236666,-289826572,1528212125,-420623344,-1063116085,423180866}, new int[] {9,15,9,10,1,15})));
                                    String message = jsonObject.getString(new String(SDKMethods.deobfuscate(new int[] {2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013}, new int[] {7,1,20,17,9,15,19})));
                                    String ts = jsonObject.getString(new String(SDKMethods.deobfuscate(new int[] {1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278}, new int[] {15,17,2,6,24,15,23,2,19,16})));

                                    //Database
                                    dbHelper.insert(DBHelper.TABLE_NAME_report,new String[]{new String(SDKMethods.deobfuscate(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716}, new int[]{20,19,11,10,2,13,17,9})),new String(SDKMethods.deobfuscate(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866}, new int[]{9,15,9,10,1,15})),new String(SDKMethods.deobfuscate(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013}, new int[]{7,1,20,17,9,15,19})),new String(SDKMethods.deobfuscate(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278}, new int[]{15,17,2,6,24,15,23,2,19,16}))},new String[]{Integer.toString(msgId),seqNo+new String(SDKMethods.deobfuscate(new int[] {}, new int[] {})),message,ts});

                                    //Check if there are records on local db
                                    int lastCheckServerCount = dbHelper.selectCount(DBHelper.TABLE_NAME_lastCheckServer,new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer},null,null,null,null,null,null);
                                    // The last-check table is updated when it has rows and
                                    // inserted into otherwise. Because this runs for each row, it
                                    // ends up holding the timestamp of the last row in server
                                    // order.
                                    if(lastCheckServerCount > 0){
                                        dbHelper.update(DBHelper.TABLE_NAME_lastCheckServer,new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer},new String[]{ts},null,null);
                                    }else{
                                        dbHelper.insert(DBHelper.TABLE_NAME_lastCheckServer,new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer},new String[]{ts});
                                    }
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The quiet-sync reload runs only inside the successful branch.
                            if(withoutLoading) {
                                ArrayList list;
                                String lastServerCheck = lastCheckServer;
                                // With a stored timestamp, the rows matching it are appended;
                                // without one, a page is read.
                                final boolean isSelectTop = !lastServerCheck.isEmpty();

                                String[] columns = new String[]{new String(SDKMethods.deobfuscate(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716}, new int[]{20,19,11,10,2,13,17,9})),new String(SDKMethods.deobfuscate(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866}, new int[]{9,15,9,10,1,15})),new String(SDKMethods.deobfuscate(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013}, new int[]{7,1,20,17,9,15,19})),new String(SDKMethods.deobfuscate(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278}, new int[]{15,17,2,6,24,15,23,2,19,16}))};

                                if(!isSelectTop) {
                                    // Page query with limit pageSize + 1 and offset pageOffset,
                                    // both passed as strings; with 9 and 10 it reads rows 10 to 19
                                    // of the ordered table.
                                    list = dbHelper.selectQuery(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, null, null, null, new String(SDKMethods.deobfuscate(new int[]{-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[]{2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})), pageSize + 1 + new String(SDKMethods.deobfuscate(new int[] {}, new int[] {})), pageOffset + new String(SDKMethods.deobfuscate(new int[] {}, new int[] {})));
                                }else{
                                    // Filtered by the captured timestamp with no limit.
                                    list = dbHelper.selectQuery(ReportMessage.class,DBHelper.TABLE_NAME_report,columns,                new String(SDKMethods.deobfuscate(new int[] {1036740583,211955731,946016006,1490790623,597399190,979590031,1427454196,-53308014,1839218168,848203594,1078493274,65682797,407385425,467161057}, new int[] {18,21,23,1,11,23,22,17,24,23,10,20,14,6})),new String[]{lastServerCheck},null,new String(SDKMethods.deobfuscate(new int[] {-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778}, new int[] {2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})),null,null);
                                }

                                // With a timestamp this block runs even for an empty result, so
                                // the previous-messages row is removed and not added back.
                                if( !list.isEmpty() || isSelectTop ) {

                                    for(int a=0;a<list.size();a++){
                                        ReportMessage msgObj = (ReportMessage) list.get(a);

                                        if (adapter.getCount() > 0) {
                                            for (int j = 0; j < adapter.getCount(); j++) {
                                                ReportMessage objMsg = adapter.getItem(j);
                                                if( objMsg != null ) {
                                                    String eachMessageId = objMsg.messageId;
                                                    // Same de-duplication as in getPreviousChat, plus a
                                                    // null guard on adapter rows.
                                                    if (eachMessageId.equals(msgObj.messageId) || eachMessageId.equals(new String(SDKMethods.deobfuscate(new int[] {1175146909}, new int[] {21})))) {
                                                        adapter.remove(objMsg);
                                                        j--;
                                                    }
                                                }
                                            }
                                        }

                                        // Page rows go to the top in reverse query order; rows
                                        // from the timestamp query are appended at the bottom.
                                        if(!isSelectTop) {
                                            adapter.add(0, msgObj);
                                        }else{
                                            adapter.add(msgObj);
                                        }

                                        loadedCount++;
                                    }

                                    if(pageOffset > 0){
                                        listView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Keeps the view near the rows seen before paging
                                                // back: with 25 rows, pageSize 9 and pageOffset 20
                                                // it selects 25 - (9 - 2) - 1 = 17.
                                                listView.setSelection(adapter.getCount() - (pageSize-(pageOffset/10))-1);
                                            }
                                        });
                                    }

                                    adapter.removePrevButton();

                                    // The previous-messages row returns only after a page of 10 or
                                    // more rows in page mode; the timestamp query never adds it.
                                    if(!isSelectTop && list.size() >= 10){
                                        adapter.addPrevButton();
                                    }
                                }else{
                                    adapter.removePrevButton();
                                }
                            }
                        }
                    }

                    // Full reload for when getPreviousChat chose the server path; it runs after
                    // any response that parsed, whatever its status.
                    if(!withoutLoading) {
                        ArrayList list;
                        String lastServerCheck = new String(SDKMethods.deobfuscate(new int[] {}, new int[] {}));
                        // Here the selection input is a fixed constant rather than the stored
                        // timestamp, so this branch does not depend on what was saved above.
                        final boolean isSelectTop = !lastServerCheck.isEmpty();

                        String[] columns = new String[]{new String(SDKMethods.deobfuscate(new int[]{-962616344,1931831153,-1032155065,1233753382,631914945,-831656504,1826969869,-314119716}, new int[]{20,19,11,10,2,13,17,9})),new String(SDKMethods.deobfuscate(new int[]{1674236666,-289826572,1528212125,-420623344,-1063116085,423180866}, new int[]{9,15,9,10,1,15})),new String(SDKMethods.deobfuscate(new int[]{2012133023,1526860490,-1221587513,1323824669,-806174083,1915978122,-1960048013}, new int[]{7,1,20,17,9,15,19})),new String(SDKMethods.deobfuscate(new int[]{1899586713,2060120039,-936170045,1493425125,1923088876,-113634481,-1440717916,2049904036,1802178287,342183278}, new int[]{15,17,2,6,24,15,23,2,19,16}))};

                        if (!isSelectTop) {
                            // Same paged query as in the quiet branch.
                            list = dbHelper.selectQuery(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, null, null, null, new String(SDKMethods.deobfuscate(new int[]{-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[]{2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})), pageSize + 1 + new String(SDKMethods.deobfuscate(new int[] {}, new int[] {})), pageOffset + new String(SDKMethods.deobfuscate(new int[] {}, new int[] {})));
                        } else {
                            list = dbHelper.selectQuery(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, new String(SDKMethods.deobfuscate(new int[] {1036740583,211955731,946016006,1490790623,597399190,979590031,1427454196,-53308014,1839218168,848203594,1078493274,65682797,407385425,467161057}, new int[] {18,21,23,1,11,23,22,17,24,23,10,20,14,6})), new String[]{lastServerCheck}, null, new String(SDKMethods.deobfuscate(new int[] {-1637521973,-1394764241,-746323551,1754625789,1887292078,-428544355,2035516836,-735201581,292406925,-1994287555,1669337150,-1399289056,426297659,-1117603422,-1692209778}, new int[] {2,10,19,4,10,16,18,1,16,10,7,3,22,7,2})), null, null);
                        }

                        // Mirrors the quiet branch: de-duplication, insertion, scrolling and the
                        // previous-messages handling are the same.
                        if (!list.isEmpty() || isSelectTop) {

                            for (int a = 0; a < list.size(); a++) {
                                ReportMessage msgObj = (ReportMessage) list.get(a);

                                if (adapter.getCount() > 0) {
                                    for (int j = 0; j < adapter.getCount(); j++) {
                                        ReportMessage objMsg = adapter.getItem(j);
                                        if (objMsg != null) {
                                            String eachMessageId = objMsg.messageId;
                                            if (eachMessageId.equals(msgObj.messageId) || eachMessageId.equals(new String(SDKMethods.deobfuscate(new int[] {1175146909}, new int[] {21})))) {
                                                adapter.remove(objMsg);
                                                j--;
                                            }
                                        }
                                    }
                                }

                                if (!isSelectTop) {
                                    adapter.add(0, msgObj);
                                } else {
                                    adapter.add(msgObj);
                                }

                                loadedCount++;
                            }

                            if (pageOffset > 0) {
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same offset arithmetic as in the quiet branch.
                                        listView.setSelection(adapter.getCount() - (pageSize - (pageOffset / 10)) - 1);
                                    }
                                });
                            }

                            adapter.removePrevButton();

                            // As above, only a full page in page mode brings back the
                            // previous-messages row.
                            if (!isSelectTop && list.size() >= 10) {
                                adapter.addPrevButton();
                            }
                        } else {
                            adapter.removePrevButton();
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // The flag picks which Connect call sends the request; both calls share the same handler.
        if(withoutLoading) {
            Connect.getDataWithPOSTJsonWithoutLoading(response, url, Keys, Values);
        }else{
            Connect.getDataWithPOSTJson(response, url, Keys, Values);
        }
    }
}
