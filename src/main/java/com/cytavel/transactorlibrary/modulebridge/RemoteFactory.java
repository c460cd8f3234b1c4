/*
 * Creates a remote view, transactor or fragment for an intent and reports the result to an
 * optional listener. The lookup key is the intent's component class name, or its action when no
 * component is set. Exceptions from creation are caught and passed to onFailed as text.
 */
package com.cytavel.transactorlibrary.modulebridge;

import android.app.Activity;
import android.content.Intent;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteContext;
import com.cytavel.transactorlibrary.modulebridge.views.RemoteFragment;
import com.cytavel.transactorlibrary.modulebridge.views.RemoteTransactor;
import com.cytavel.transactorlibrary.modulebridge.views.RemoteView;

public class RemoteFactory {
    public static  <T extends IRemoteContext> void requestRemote (Class<T> remoteType, Activity context, Intent params,OnRemoteStateListener listener){
        // An explicit intent for class "a.B" gives "a.B"; an implicit one gives its action. This
        // runs outside the try, so a null params throws to the caller.
        String action = params.getComponent()==null?params.getAction():params.getComponent().getClassName();
        try {
            // Any other remoteType creates nothing and never calls the listener.
            if (remoteType == RemoteView.class) {
               T remoteInstance = (T)RemoteView.createRemoteView(context,action);
                if (listener!=null)listener.onRemotePrepared(remoteInstance);
            }else if(remoteType == RemoteTransactor.class){
                T remoteInstance = (T)RemoteTransactor.crateRemoteTransactor(context,action);
                if (listener!=null)listener.onRemotePrepared(remoteInstance);
            }else if(remoteType == RemoteFragment.class){
                T remoteInstance = (T)RemoteFragment.createRemoteFragment(context,action);
                if (listener!=null)listener.onRemotePrepared(remoteInstance);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reports the cause's text when there is one; otherwise it reports the exception's own
            // toString.
            if(listener!=null)listener.onFailed(e.getCause()==null?e.toString():e.getCause().toString());
        }

    }

    /**
     * Callback for requestRemote: onRemotePrepared gets the created instance and onFailed gets an
     * error message.
     */
    public interface OnRemoteStateListener<T extends IRemoteContext>{
        void onRemotePrepared(T remote);

        void onFailed(String msg);
    }
}
