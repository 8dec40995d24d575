/*
 * Polls internet reachability while listeners exist. Each cycle starts a fresh pair of threads: a
 * checker that does a name lookup and publishes the result, and a timer that interrupts the
 * checker if it is still running after one delay. The two hold references to each other, so
 * whichever side ends first can stop the other.
 */
package com.jalrefen.conlopar.network;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkCheckerThread extends Thread {

    private final int CHECK_AGAIN_DELAY = 4; /* Seconds */

    @Override
    public void run() {
        // With no listeners the cycle is skipped and the loop checks again at once, without
        // sleeping.
        for (;;) {
            boolean shouldCheck = NetworkChangeManager.shouldCheck();
            if(!shouldCheck) {
                continue;
            }

            InternetCheckerThread internetCheckerThread = new InternetCheckerThread();
            MyTimerThread timedThread = new MyTimerThread();
            // Both links are set before either thread starts, so each side can see the other from
            // its first step.
            timedThread.internetCheckerThread = internetCheckerThread;
            internetCheckerThread.timerThread = timedThread;

            // The timer starts first so it is alive when the checker finishes and tries to
            // interrupt it.
            timedThread.start();
            internetCheckerThread.start();

            try {
                // 4 seconds times 1000 gives a 4000 ms pause between cycles, measured from start
                // to start and not from when a lookup ends.
                Thread.sleep(CHECK_AGAIN_DELAY * 1000 /* millis */);
            } catch (InterruptedException e) {
                /* ignore */
            }
        }
    }

    /**
     * Returns false when resolution throws UnknownHostException, otherwise the comparison result.
     */
    private boolean isInternetAvailable() {
        try {
            InetAddress ipAddress = InetAddress.getByName("www.google.com");
            return !ipAddress.equals("");

        } catch (UnknownHostException e) {
            return false;
        }
    }

    private class InternetCheckerThread extends Thread {
        MyTimerThread timerThread;

        @Override
        public void run() {
            boolean newStatus = isInternetAvailable();

            // Stops the timer so it returns instead of interrupting a checker that has already
            // finished.
            if(timerThread != null && timerThread.isAlive()) {
                timerThread.interrupt();
            }

            // Listeners hear the first result, and after that only changes. For example, true
            // followed by true is not broadcast again.
            // One checker at a time, as a slow lookup can overlap the next cycle's
            synchronized (NetworkChangeManager.class) {
                if(NetworkChangeManager.FIRST_TIME || NetworkChangeManager.IS_CONNECTED != newStatus) {
                    NetworkChangeManager.FIRST_TIME = false;
                    NetworkChangeManager.IS_CONNECTED = newStatus;
                    NetworkChangeManager.warn();
                }
            }
        }
    }

    private class MyTimerThread extends Thread {
        InternetCheckerThread internetCheckerThread;

        @Override
        public void run() {
            // After each 4000 ms sleep the loop ends only if the checker is set and still alive,
            // and then it is interrupted. Otherwise the timer sleeps again until the checker
            // interrupts it.
            do {
                try {
                    Thread.sleep(CHECK_AGAIN_DELAY * 1000 /* millis */);
                } catch (InterruptedException e) {
                    /* the checker has finished and stopped this timer */
                    return;
                }
            } while(internetCheckerThread == null || !internetCheckerThread.isAlive());
            internetCheckerThread.interrupt();
        }
    }
}
