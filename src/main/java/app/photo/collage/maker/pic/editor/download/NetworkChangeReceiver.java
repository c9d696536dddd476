/*
 * Listens for connectivity broadcasts and records whether Wi-Fi or mobile data is up in
 * DownloadManager's static connWifi and connMob flags. One lazily created shared instance keeps a
 * list of listeners. setChange hands each listener the three state codes together with the
 * previous and new state, and only then stores the new state as oldState.
 */
package app.photo.collage.maker.pic.editor.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import app.photo.collage.maker.pic.editor.resource.download.DownloadManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {


    /**
     * State codes handed to listeners: none is 0, mobile 1, wifi 2. oldState starts as none.
     */
    public final int mobile = 1;
    public final  int none = 0;
    public final  int wifi = 2;
    public int oldState = none;
    private static NetworkChangeReceiver networkChange;
    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static NetworkChangeReceiver getInstance(){
        if (networkChange == null){
            networkChange = new NetworkChangeReceiver();
        }
        return networkChange;
    }

    public interface OnNetWorkChange{
        /**
         * The three codes come first, so a listener can compare old and conn without reading the
         * receiver's fields. old is the state before the change and conn the new one.
         */
        void onChange(int wifiConn, int mobileConn, int noConn, int old, int conn);
    }
    public List<OnNetWorkChange> onNetWorkChange = new ArrayList<>();


    /**
     * Adds the listener only if no equal one is present, so registering twice still gives one
     * notification per change.
     */
    public void setOnNetWorkChange(OnNetWorkChange net){
        if (!onNetWorkChange.contains(net))
            onNetWorkChange.add(net);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void delOnNetWorkChange(OnNetWorkChange net){
        if (onNetWorkChange.contains(net))
            onNetWorkChange.remove(net);
    }

    /**
     * Listeners run before oldState is updated, so they see the prior state. For example, going
     * from wifi to none calls onChange(2, 1, 0, 2, 0), then oldState becomes 0.
     */
    private void setChange(int state){
        for (OnNetWorkChange o : onNetWorkChange){
            o.onChange(wifi, mobile, none, oldState, state);
        }
        oldState = state;
    }

    private HttpURLConnection googleConn = null;
    private HttpURLConnection qiniuConn = null;


    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            // getNetworkInfo can return null for a network type, which is why both results are
            // null-checked below.
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);



            if (onNetWorkChange != null){
                // A Wi-Fi connection sets both flags. Otherwise connWifi is cleared and connMob
                // follows the mobile network.
                if(wifiNetInfo != null && wifiNetInfo.isConnected()){
                    DownloadManager.connWifi = true;
                    DownloadManager.connMob = true;
                }else{
                    DownloadManager.connWifi = false;
                    if(mobNetInfo != null && mobNetInfo.isConnected()){
                        DownloadManager.connMob = true;
                    }else{
                        DownloadManager.connMob = false;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                            }
                        }).start();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                            }
                        }).start();
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                    }
                }).start();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Test", "-------BCBC_CNSDN_CMSKD--------!");
                    }
                }).start();
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the broadcast still completes. Any
            // flag assigned before the failure keeps its new value.
            e.printStackTrace();
        }
    }


}
