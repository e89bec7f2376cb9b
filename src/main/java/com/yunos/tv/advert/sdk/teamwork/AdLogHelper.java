/*
 * Sends log strings to a remote logging service that is bound through an intent action, and
 * buffers them while no binder is available. commitLog binds on demand and calls the service while
 * holding the instance monitor. If the service is absent or the call throws, it appends the entry
 * to a bounded pending list. When the connection comes up, the callback stores the interface and
 * drains the list oldest first through commitLog. A disconnect clears the interface so that the
 * next commit binds again. init must run before the first commit, because binding uses the stored
 * context.
 */
package com.yunos.tv.advert.sdk.teamwork;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yunos.tv.advert.sdk.log.AdLog;

import java.util.ArrayList;

public class AdLogHelper {

    private static AdLogHelper instance = null;
    private static Object lock = new Object();

    /**
     * Oldest-first queue of undelivered logs, guarded by the instance monitor and capped at 1025
     * entries.
     */
    ArrayList<String> pending = new ArrayList<String>();
    /**
     * Null until onServiceConnected, and null again after a disconnect or a RemoteException; read
     * and written only while holding the instance monitor.
     */
    IAdLoggerService service = null;
    private Context context = null;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            AdLog.info("AdLogHelper:", "service connected");
            synchronized (AdLogHelper.this) {
                service = IAdLoggerService.Stub.asInterface(binder);
            }

            // Flushes buffered logs once connected, under the monitor that commitLogInternal holds;
            // each commitLog may requeue the entry at the tail if the call fails, and the loop
            // stops when service becomes null.
            synchronized (AdLogHelper.this) {
                while (!pending.isEmpty() && service != null) {
                    String log = pending.remove(0);
                    commitLog(log);
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            AdLog.info("AdLogHelper:", "service disconnected");
            synchronized (AdLogHelper.this) {
                // With this cleared, the next commitLogInternal calls bindService again.
                service = null;
            }
        }
    };

    private AdLogHelper() {

    }

    public static AdLogHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new AdLogHelper();
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public boolean commitLog(String log) {
        return commitLogInternal(log);
    }

    private boolean commitLogInternal(String log) {
        boolean serviceConnected = false;
        synchronized (this) {
            if (service != null) {
                serviceConnected = true;
            }
            // While disconnected, every commit issues its own bindService call, including while an
            // earlier bind is still outstanding.
            if (!serviceConnected) {
                AdLog.info("AdLogHelper:", "try connect service");
                Intent intent = new Intent();
                intent.setAction("com.yunos.intent.advert");
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
            if (service != null) {
                try {
                    // The service's true or false reply is returned directly, and a false reply
                    // does not queue the log.
                    return service.commitLog(log);
                } catch (RemoteException e) {
                    AdLog.error("AdLogHelper:", "RemoteException", e);
                    // Dropping the reference makes this log fall through to the queue below and
                    // makes the next commit rebind.
                    service = null;
                }
            }
            // Example: with 1025 entries queued, the oldest is removed and the new log is added,
            // so the size stays at 1025.
            if (pending.size() > 1024) {
                AdLog.error("AdLogHelper:", "remote service disappears too long, discard one log");
                pending.remove(0);
            }
            pending.add(log);
            // False here means the log was buffered, not delivered.
            return false;
        }
    }
}
