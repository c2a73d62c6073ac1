// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMChatManager): keeps conversations in
// memory instead of the SDK's local database and the Easemob server. Each logged-in user (or "" when
// nobody is logged in) has its own set of conversations for the life of the process. sendMessage stores
// the message in the conversation named by its "to" and reports success to the message's status
// callback on the main thread; a message without a receiver fails with INVALID_RECEIVER. A message from
// another user (see EMCloud) is stored in the conversation named by its sender and handed to the message
// listeners on the main thread.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Conversations and message sending of the in-memory IM client. */
public class EMChatManager {

    /** Error code reported for a message whose receiver is null or empty. */
    private static final int INVALID_RECEIVER = 101;

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> conversationsByUser =
            new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * The conversation with this peer, created empty when there is none yet.
     *
     * @return null only for a null or empty id
     */
    public synchronized EMConversation getConversation(String id) {
        if (id == null || id.length() == 0) {
            return null;
        }
        Map<String, EMConversation> conversations = currentConversations();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /** Loads the conversations from the local store into memory: they already are. */
    public void loadAllConversations() {
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : currentConversations().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    /** Stores the message in its conversation; the result is posted to the status callback. */
    public void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }
        message.markInProgress();
        final EMConversation conversation = getConversation(message.getTo());
        if (conversation == null) {
            EMClient.postToMain(new Runnable() {
                @Override
                public void run() {
                    message.finishSend(false, INVALID_RECEIVER, "invalid receiver: " + message.getTo());
                }
            });
            return;
        }
        conversation.addMessage(message);
        EMClient.postToMain(new Runnable() {
            @Override
            public void run() {
                message.finishSend(true, 0, null);
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** Stores a message from another user in the conversation with its sender; the listeners get it on the main thread. */
    void receive(final EMMessage message) {
        message.markReceived();
        getConversation(message.getFrom()).addMessage(message);
        EMClient.postToMain(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
    }

    private Map<String, EMConversation> currentConversations() {
        String user = client.getCurrentUser();
        String key = user != null ? user : "";
        Map<String, EMConversation> conversations = conversationsByUser.get(key);
        if (conversations == null) {
            conversations = new HashMap<String, EMConversation>();
            conversationsByUser.put(key, conversations);
        }
        return conversations;
    }
}
