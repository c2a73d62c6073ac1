/*
 * Keeps the signed-in user's nickname and avatar both in memory and in PreferenceManager, and
 * passes contact-info fetches and profile updates on to ParseManager. init must run first: it
 * starts ParseManager and creates the listener list that the add, remove and notify methods use.
 * getCurrentUserInfo builds the cached EaseUser on first use from the IM client's current username
 * and the stored preferences. The private setters write to both the cache and the preferences so
 * the two stay in step, and reset clears the cache, the syncing flag and the stored user info.
 */
package com.telrero.patient.im;

import android.content.Context;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

public class UserProfileManager {
    
    protected Context appContext = null;
    private EaseUser currentUser;
    /**
     * Guards init, so a repeated call returns true without starting ParseManager again or
     * replacing the list, which would drop listeners already registered.
     */
    private boolean sdkInited = false;

    /**
     * True while a contact-info fetch is pending; both callback paths below clear it.
     */
    private boolean isSyncingContactInfosWithServer;
    private List<DemoHelper.DataSyncListener> syncContactInfosListeners;

    public synchronized boolean init(Context context) {
        if (sdkInited) {
            return true;
        }

        // im的初始化
        ParseManager.getInstance().onInit(context);

        syncContactInfosListeners = new ArrayList<DemoHelper.DataSyncListener>();
        
        sdkInited = true;
        return true;
    }
    
    /**
     * Needs init to have run so the list exists; null and duplicate listeners are ignored, so each
     * listener is called at most once per notify.
     */
    public void addSyncContactInfoListener(DemoHelper.DataSyncListener listener){
        if(listener == null){
            return;
        }
        if(!syncContactInfosListeners.contains(listener)){
            syncContactInfosListeners.add(listener);
        }
    }
    
    public void removeSyncContactInfoListener(DemoHelper.DataSyncListener listener){
        if(listener == null){
            return;
        }
        if(syncContactInfosListeners.contains(listener)){
            syncContactInfosListeners.remove(listener);
        }
    }

    public void asyncFetchContactInfosFromServer(List<String> usernames,final EMValueCallBack<List<EaseUser>> callback){
        // A second request made while one is pending returns at once, and its callback is never
        // invoked.
        if(isSyncingContactInfosWithServer){
            return;
        }
        isSyncingContactInfosWithServer = true;
        ParseManager.getInstance().getContactInfos(usernames, new EMValueCallBack<List<EaseUser>>() {
            
            @Override
            public void onSuccess(List<EaseUser> uList) {
                // Cleared before the login check, so a result that arrives after logout still lets
                // the next fetch start.
                isSyncingContactInfosWithServer = false;
                DemoHelper demoHelper = DemoHelper.getInstance();
                boolean isLoggedIn = demoHelper.isLoggedIn();
                // in case it is logged out already
                if(!isLoggedIn){
                    return;
                }
                if(callback != null){
                    callback.onSuccess(uList);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                isSyncingContactInfosWithServer = false;
                if (callback != null) {
                    callback.onError(error, errorMsg);
                }
            }
        });
        
    }
    
    /**
     * Only reports to the listeners; the caller decides success, and the syncing flag is not
     * touched.
     */
    public void notifyContactInfosSyncListener(boolean success){
        for(DemoHelper.DataSyncListener listener : syncContactInfosListeners){
            listener.onSyncComplete(success);
        }
    }
    
    public boolean isSyncingContactInfoWithServer(){
        return isSyncingContactInfosWithServer;
    }
    
    public synchronized void reset(){
        isSyncingContactInfosWithServer = false;
        currentUser = null;

        PreferenceManager.getInstance().removeCurrentUserInfo();
    }

    public synchronized EaseUser getCurrentUserInfo(){
        // Built only once per login; with no stored nickname, user "alice" gets nickname "alice".
        if(currentUser == null){
            String username = EMClient.getInstance().getCurrentUser();
            currentUser = new EaseUser(username);
            String nick = getCurrentUserNick();
            currentUser.setNickname((nick != null) ? nick : username);
            currentUser.setAvatar(getCurrentUserAvatar());
        }
        return currentUser;
    }
    
    public boolean updateCurrentUserNickName(final String nickname){
        // The local nickname changes only when the remote update reports success, so the cache and
        // preferences never get ahead of the server.
        boolean updatenick = ParseManager.getInstance().updateParseNickName(nickname);
        
        if(updatenick){
            setCurrentUserNick(nickname);
        }
        
        return updatenick;
    }

    public String uploadUserAvatar(byte[] data){
        String avatarUrl = ParseManager.getInstance().uploadParseAvatar(data);
        // A null URL means the upload failed, and the stored avatar is left as it was.
        if(avatarUrl != null){
            setCurrentUserAvatar(avatarUrl);
        }
        return avatarUrl;
    }
    
    public void asyncGetCurrentUserInfo(){
        ParseManager.getInstance().asyncGetCurrentUserInfo(new EMValueCallBack<EaseUser>() {

            @Override
            public void onSuccess(EaseUser userInfo) {
                // Errors and null results leave the cached nickname and avatar unchanged.
                if(userInfo != null){
                    setCurrentUserNick(userInfo.getNickname());
                    setCurrentUserAvatar(userInfo.getAvatar());
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                
            }
        });
    }

    public void asyncGetUserInfo(String username,final EMValueCallBack<EaseUser> callback){
    }

    /**
     * Goes through getCurrentUserInfo, so the cache is created first if needed.
     */
    private void setCurrentUserNick(String nickname){
        getCurrentUserInfo().setNickname(nickname);
        PreferenceManager.getInstance().setCurrentUserNick(nickname);
    }
    
    private void setCurrentUserAvatar(String avatar){
        getCurrentUserInfo().setAvatar(avatar);
        PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
    }

    private String getCurrentUserNick(){
        return PreferenceManager.getInstance().getCurrentUserNick();
    }
    
    private String getCurrentUserAvatar(){
        return PreferenceManager.getInstance().getCurrentUserAvatar();
    }
}
