package com.norvirex.streaming.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the audio commentary player service of the companion streaming app
 * (package com.norvirex.streaming), written out as the AIDL compiler would generate it.
 */
public interface IAudioPlayerService extends IInterface {

    String DESCRIPTOR = "com.norvirex.streaming.service.IAudioPlayerService";

    /**
     * Starts (or updates) the match's audio track and returns the title the player shows.
     */
    String getTrackTitle(int matchId, int userId, String userName, String accessToken, String title, String description,
                         String udid) throws RemoteException;

    abstract class Stub extends Binder implements IAudioPlayerService {

        static final int TRANSACTION_getTrackTitle = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAudioPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAudioPlayerService) {
                return (IAudioPlayerService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_getTrackTitle) {
                data.enforceInterface(DESCRIPTOR);
                String result = getTrackTitle(data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAudioPlayerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getTrackTitle(int matchId, int userId, String userName, String accessToken, String title,
                                        String description, String udid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(matchId);
                    data.writeInt(userId);
                    data.writeString(userName);
                    data.writeString(accessToken);
                    data.writeString(title);
                    data.writeString(description);
                    data.writeString(udid);
                    remote.transact(TRANSACTION_getTrackTitle, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
