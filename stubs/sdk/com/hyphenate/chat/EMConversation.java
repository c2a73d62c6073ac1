// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMConversation): an in-memory message list
// standing in for the SDK's local database. Messages are kept in time order (ties: order of sending).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages exchanged with one peer. */
public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Pages backwards through the stored messages.
     *
     * @param startMsgId messages older than this one are returned; null or empty means from the newest
     * @param pageSize   at most this many messages
     * @return the page, oldest first (so element 0 is the anchor for the next, older page); empty when
     * startMsgId is unknown or nothing older exists
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end;
        if (startMsgId == null || startMsgId.length() == 0) {
            end = messages.size();
        } else {
            end = indexOf(startMsgId);
            if (end < 0) {
                return new ArrayList<EMMessage>();
            }
        }
        if (pageSize <= 0) {
            return new ArrayList<EMMessage>();
        }
        int start = Math.max(0, end - pageSize);
        return new ArrayList<EMMessage>(messages.subList(start, end));
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    synchronized void addMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return;
        }
        long time = message.getMsgTime();
        int position = messages.size();
        while (position > 0 && messages.get(position - 1).getMsgTime() > time) {
            position--;
        }
        messages.add(position, message);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public synchronized String toString() {
        return "EMConversation{" + conversationId + ", " + messages.size() + " messages}";
    }
}
