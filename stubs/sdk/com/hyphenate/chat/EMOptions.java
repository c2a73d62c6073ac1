// Stand-in for the Hyphenate/Easemob IM SDK (com.hyphenate.chat.EMOptions): options passed to
// EMClient.init. The in-memory client has nothing to configure.
package com.hyphenate.chat;

/** IM client options. */
public class EMOptions {
}
