/*
 * Checks how the binder stub's asInterface picks between the stub itself and a proxy. A forwarding
 * binder with no local interface gets a proxy, whose commitLog calls travel through transact into
 * the same stub, so each call's result and argument can be checked on both sides.
 */
package com.yunos.tv.advert.sdk.teamwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAdLoggerServiceTest {

    /**
     * Gathers every string the stub receives, in call order, so the test can see which proxy calls
     * reached it.
     */
    private final StringBuilder logged = new StringBuilder();

    /**
     * Returns true only for strings starting with "ok": "ok:1" gives true, "bad" gives false.
     */
    private final IAdLoggerService.Stub service = new IAdLoggerService.Stub() {
        @Override
        public boolean commitLog(String log) {
            logged.append(log);
            return log.startsWith("ok");
        }
    };

    /** A binder that only forwards transact, as a remote one does: no local interface. */
    private final IBinder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Hands the raw parcels to the stub's own transact, which unmarshals them and calls
            // commitLog, just as a call from another process would.
            return service.transact(code, data, reply, flags);
        }
    };

    @Test
    public void localBinderGivesTheStubItself() {
        assertSame(service, IAdLoggerService.Stub.asInterface(service));
    }

    @Test
    public void forwardingBinderGoesThroughTheProxy() throws RemoteException {
        IAdLoggerService proxy = IAdLoggerService.Stub.asInterface(remote);
        // A different object proves asInterface wrapped the binder rather than finding a local
        // interface.
        assertNotSame(service, proxy);
        assertSame(remote, proxy.asBinder());
        assertTrue(proxy.commitLog("ok:1"));
        assertFalse(proxy.commitLog("bad"));
        // Both calls arrived in order, including the one that returned false.
        assertEquals("ok:1bad", logged.toString());
    }
}
