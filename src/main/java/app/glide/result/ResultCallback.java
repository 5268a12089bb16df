/*
 * Binder-style IInterface with one callback that delivers a Bundle and may throw RemoteException.
 */
package app.glide.result;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    void onResult(Bundle data) throws RemoteException;
}
