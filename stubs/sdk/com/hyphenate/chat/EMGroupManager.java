// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMGroupManager): the in-memory client has
// no groups.
package com.hyphenate.chat;

/** Group chats; none exist in the in-memory client. */
public class EMGroupManager {

    EMGroupManager() {
    }

    /** Loads the groups from the local store into memory: there are none. */
    public void loadAllGroups() {
    }
}
