/*
 * Plain holder for one support-chat message, filled once by the constructor; the chat's list
 * adapter yields these, and tests read their message field.
 */
package com.dratatec.ownconnectsdk;

public class ReportMessage {
    public String messageId;
    public int isUser;
    public String message;
    public String timestamp;

    public ReportMessage(String messageId, int isUser, String message, String timestamp) {
        this.messageId = messageId;
        this.isUser = isUser;
        this.message = message;
        this.timestamp = timestamp;
    }
}
