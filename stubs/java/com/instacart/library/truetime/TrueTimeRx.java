/*
 * Stand-in for com.instacart.library.truetime.TrueTimeRx (TrueTime, not served): asks an NTP
 * server for the time through commons-net's NTPUDPClient (retrying, with a timeout), keeps the
 * answer against the device's elapsed-time clock, and gives the true time from then on. The
 * system property truetime.ntp.host, when set, names the NTP server instead of the app's (the
 * build's tests point it at this machine).
 */
package com.instacart.library.truetime;

import android.os.SystemClock;
import android.util.Log;

import org.apache.commons.net.DefaultDatagramSocketFactory;
import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.time.Duration;
import java.util.Date;

import io.reactivex.Single;

public class TrueTimeRx {
    private static final String TAG = TrueTimeRx.class.getSimpleName();

    // NTP で得た時刻と、そのときの elapsedRealtime
    private static long sNtpTime;
    private static long sElapsedAtNtpTime;
    private static boolean sInitialized = false;

    private int mConnectionTimeout = 30 * 1000;
    private int mRetryCount = 50;
    private boolean mLoggingEnabled = false;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public TrueTimeRx withConnectionTimeout(int timeoutInMillis) {
        mConnectionTimeout = timeoutInMillis;
        return this;
    }

    public TrueTimeRx withRetryCount(int retryCount) {
        mRetryCount = retryCount;
        return this;
    }

    public TrueTimeRx withLoggingEnabled(boolean isLoggingEnabled) {
        mLoggingEnabled = isLoggingEnabled;
        return this;
    }

    /**
     * Queries ntpHost (up to the retry count) when subscribed; emits the true time or the last
     * failure.
     */
    public Single<Date> initializeRx(String ntpHost) {
        return Single.fromCallable(() -> {
            IOException failure = new IOException("no NTP request made");
            for (int i = 0; i < Math.max(1, mRetryCount); i++) {
                try {
                    requestTime(ntpHost);
                    return now();
                } catch (IOException e) {
                    failure = e;
                    if (mLoggingEnabled) {
                        Log.d(TAG, "NTP request to " + ntpHost + " failed: " + e);
                    }
                }
            }
            throw failure;
        });
    }

    private void requestTime(String ntpHost) throws IOException {
        final InetAddress address = InetAddress.getByName(System.getProperty("truetime.ntp.host", ntpHost));
        NTPUDPClient client = new NTPUDPClient();
        client.setDatagramSocketFactory(new DefaultDatagramSocketFactory() {
            @Override
            public DatagramSocket createDatagramSocket() throws SocketException {
                DatagramSocket socket = super.createDatagramSocket();
                // 接続しておくと、NTPの動いていないホストはタイムアウトを待たずに失敗する
                socket.connect(address, NtpV3Packet.NTP_PORT);
                return socket;
            }
        });
        client.setDefaultTimeout(Duration.ofMillis(mConnectionTimeout));
        try {
            client.open();
            TimeInfo info = client.getTime(address);
            long elapsed = SystemClock.elapsedRealtime();
            info.computeDetails();
            Long offset = info.getOffset();
            if (offset == null) {
                throw new IOException("NTP answer without a usable time");
            }
            synchronized (TrueTimeRx.class) {
                sNtpTime = info.getReturnTime() + offset;
                sElapsedAtNtpTime = elapsed;
                sInitialized = true;
            }
        } finally {
            client.close();
        }
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static synchronized Date now() {
        if (!sInitialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(sNtpTime + SystemClock.elapsedRealtime() - sElapsedAtNtpTime);
    }
}
