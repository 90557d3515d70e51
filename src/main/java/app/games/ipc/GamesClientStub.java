/*
 * Answers incoming binder transactions for the IGamesClient descriptor and serves only code 1001,
 * writing the result of getPopupLocationInfo into the reply.
 */
package app.games.ipc;

import android.os.Parcel;

import com.google.android.gms.games.internal.zzbv;
import com.google.android.gms.internal.games.zza;
import com.google.android.gms.internal.games.zzd;

public abstract class GamesClientStub extends zza implements IGamesClientHolder {
    @Override // com.google.android.gms.internal.games.zza
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        zzbv games;
        if (code != 1001) {
            // Returning false marks the transaction as not handled by this stub.
            return false;
        }
        games = getPopupLocationInfo();
        // The no-exception header has to come before the payload so the caller reads the reply in
        // order.
        reply.writeNoException();
        zzd.zzb(reply, games);
        return true;
    }

    public GamesClientStub() {
        super("com.google.android.gms.games.internal.IGamesClient");
    }
}
