/*
 * Backs a chat-style list of ReportMessage rows. It keeps its own messages list in step with
 * ArrayAdapter's internal list, so every add, insert, remove and clear goes to both and positions
 * match. A constant marker string may sit at the top in place of a message; for it, getItem
 * returns null and getView shows only the prevchatLL layout. getView reuses row views through a
 * ViewHolder tag and aligns bubbles by whether the message is the user's. It also reformats
 * timestamps and grays user bubbles whose id was passed to setGrayChat.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListReportArrayAdapter extends ArrayAdapter {
    /**
     * Drives getCount and getItem. It is untyped because it holds both ReportMessage objects and
     * the marker string.
     */
    private List messages = new ArrayList();
    /**
     * Overwritten on each getView call, so it describes only the row currently being bound.
     */
    private ViewHolder holder;
    private ProgressBar progressBar;
    /**
     * Message ids whose user bubble is drawn with bubble_b_gray. setGrayChat keeps the entries
     * unique.
     */
    private ArrayList<String> grayChats;

    private static final class ViewHolder {
        LinearLayout messageContainer, messageLayout, prevChatLayout;
        TextView timeText;
        TextView nameText;
        TextView messageText;
        ImageView imageChat;
        FrameLayout imageFrame;
        ProgressBar progressBar;
    }

    /**
     * textViewResourceId goes to the superclass, but getView inflates its own row layout.
     */
    public ListReportArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.grayChats = new ArrayList<String>();
    }

    public void add(ReportMessage object) {
        messages.add(object);
        super.add(object);
    }

    /**
     * Puts the marker at position 0 of both lists. Calling this twice inserts two markers, and
     * removePrevButton removes only one per call.
     */
    public void addPrevButton() {
        messages.add(0,new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
        super.insert(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})), 0);
    }

    /**
     * location must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void add(int location, ReportMessage object) {
        messages.add(location, object);
        super.insert(object, location);
    }

    @Override
    public void clear() {
        messages.clear();
        super.clear();
    }

    @Override
    public int getCount() {
        // Counted from messages, so a marker counts as a row.
        return this.messages.size();
    }

    @Override
    public ReportMessage getItem(int index) {
        // Returns null for the marker. Callers must check the result before reading fields.
        if (messages.get(index)!= null) {
            if (isPrevButton(index)) return null;
            else return (ReportMessage) this.messages.get(index);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // With no recycled view, the row is inflated and its child views are cached in a
        // ViewHolder set as the tag. Otherwise the cached holder is reused.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.activity_report_singlereport, parent, false);

            holder = new ViewHolder();

            holder.prevChatLayout = (LinearLayout) row.findViewById(R.id.prevchatLL);
            holder.messageContainer = (LinearLayout) row.findViewById(R.id.singleMessageContainer);
            holder.messageLayout = (LinearLayout) row.findViewById(R.id.singleMessageLL);
            holder.timeText = (TextView) row.findViewById(R.id.waktuTextView);
            holder.nameText = (TextView) row.findViewById(R.id.namaTextView);
            holder.messageText = (TextView) row.findViewById(R.id.singleMessage);
            holder.imageChat = (ImageView) row.findViewById(R.id.imageChat);
            holder.imageFrame = (FrameLayout) row.findViewById(R.id.framelayoutimagechat);

            holder.progressBar = (ProgressBar) row.findViewById(R.id.progressBarChat);

            row.setTag(holder);
        }
        else {
            holder = (ViewHolder)row.getTag();
        }

        TextView chatText = holder.messageText;
        TextView waktuText = holder.timeText;
        TextView namaText = holder.nameText;
        LinearLayout messageContainer = holder.messageContainer;
        LinearLayout singleMessageTextBackground = holder.messageLayout;
        LinearLayout prevChatLayout = holder.prevChatLayout;
        ImageView imageChat = holder.imageChat;
        FrameLayout frameImageChat = holder.imageFrame;
        progressBar = holder.progressBar;
        // Each branch sets both visibilities, because a recycled row may last have shown the other
        // kind.
        if (isPrevButton(position)) {
            singleMessageTextBackground.setVisibility(View.GONE);
            prevChatLayout.setVisibility(View.VISIBLE);
        }
        else {
            singleMessageTextBackground.setVisibility(View.VISIBLE);
            prevChatLayout.setVisibility(View.GONE);
            // Tags the bar with the position followed by a constant suffix. For example, position
            // 3 gives "3" plus that suffix.
            progressBar.setTag(position + new String(SDKMethods.deobfuscate(new int[]{1334420902}, new int[]{2})));
            progressBar.setVisibility(View.INVISIBLE);
            // Never null here, because the marker case is handled above.
            ReportMessage reportMessage = getItem(position);
            String name = new String(SDKMethods.deobfuscate(new int[]{}, new int[]{}));
            // For isUser == 1, the name comes from SDKMethods.username, the text is left-aligned
            // and the bubble sits right. Any other value gives a constant name, right-aligned text
            // and a left bubble.
            if (reportMessage.isUser == 1) {
                namaText.setGravity(Gravity.LEFT);
                waktuText.setGravity(Gravity.LEFT);
                chatText.setGravity(Gravity.LEFT);
                name = SDKMethods.username;
            }
            else {
                namaText.setGravity(Gravity.RIGHT);
                waktuText.setGravity(Gravity.RIGHT);
                chatText.setGravity(Gravity.RIGHT);
                name = new String(SDKMethods.deobfuscate(new int[]{674864747, -651988409, 409801889, 1768125793, 1847651615}, new int[]{21, 22, 16, 24, 24}));
            }
            Date date = null;
            try {
                // On a ParseException, date stays null and the raw timestamp is shown instead. For
                // example, an unparseable "abc" is displayed as "abc".
                date = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[]{369112986, -780564585, 995769538, -1491178014, -488259801, -968021507, 1155434331, 380483668, 1682815491, -757904253, -1589972478, -1542173479, -1573294814, -682815842, -1296652431, 1832118551, -191977316, -966665017, 805321127}, new int[]{4, 16, 7, 14, 13, 16, 20, 23, 24, 5, 4, 23, 2, 6, 15, 24, 14, 6, 7}))).parse(reportMessage.timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateFormat outputFormat = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[]{1493413265, -1298772140, -500365059, 2068702597, -373437265, 216325412, 1035021822, -1925407934, -471086548, -63008638, -385816494, -1308030024, -197487449, -1453925684, 423570280}, new int[]{2, 12, 16, 16, 21, 12, 8, 15, 11, 2, 21, 13, 16, 9, 3})));
            String outputText = date == null ? reportMessage.timestamp : outputFormat.format(date);
            progressBar.setVisibility(View.INVISIBLE);
            // Image views are hidden, so each message row shows text only.
            frameImageChat.setVisibility(View.GONE);
            imageChat.setVisibility(View.GONE);
            namaText.setText(name);
            chatText.setVisibility(View.VISIBLE);

            chatText.setText(reportMessage.message);

            waktuText.setText(outputText);

            if (reportMessage.isUser == 1) {
                // Only the user's messages can be grayed; ids are matched with equals through
                // contains.
                if (grayChats.contains(reportMessage.messageId))
                    singleMessageTextBackground.setBackgroundResource(R.drawable.bubble_b_gray);
                else
                    singleMessageTextBackground.setBackgroundResource(R.drawable.bubble_b);
                messageContainer.setGravity(Gravity.RIGHT);
            } else {
                singleMessageTextBackground.setBackgroundResource(R.drawable.bubble_a);
                messageContainer.setGravity(Gravity.LEFT);
            }
        }
        return row;
    }

    public boolean isPrevButton(int position) {
        // Matches by equals against a freshly built constant, so content decides, not identity. A
        // null entry throws NullPointerException, and a position outside the list throws
        // IndexOutOfBoundsException.
        return messages.get(position).equals(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
    }

    public void remove(ReportMessage object) {
        // List.remove(Object) drops only the first equal element.
        this.messages.remove(object);

        super.remove(object);
    }

    public void removeGrayChat(String messageId) {
        // setGrayChat keeps ids unique, so removing one occurrence clears the id.
        if (grayChats.contains(messageId)) grayChats.remove(messageId);
    }

    public void removePrevButton() {
        // Finds the last marker, removes it from messages by index, then removes the superclass
        // item at that same index. This relies on both lists being in identical order.
        if (messages.contains(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})))){
            int k = messages.lastIndexOf(new String(SDKMethods.deobfuscate(new int[]{15182364, 1382289911, -232149499, -711496264, 870138371, -357699996, -1901427680, -232435209, -2145214853, 1319154542}, new int[]{5, 24, 19, 22, 8, 19, 13, 10, 9, 24})));
            this.messages.remove(k);
            super.remove(super.getItem(k));
        }
    }

    public void setGrayChat(String messageId) {
        if (!grayChats.contains(messageId)) grayChats.add(messageId);
    }
}
