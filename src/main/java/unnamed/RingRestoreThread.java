package unnamed;

import android.media.AudioManager;

import talvimex.sip.services.RingManageService;

/**
 * Waits 10 seconds, then sets the ringer back to normal (mode 2) and stops the service. An
 * interrupt only shortens the wait.
 */
public final class RingRestoreThread extends Thread {
    private RingManageService ringService;

    public RingRestoreThread(RingManageService service, String name) {
        super(name);
        this.ringService = service;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AudioManager audioManager = (AudioManager) this.ringService.getSystemService("audio");
        audioManager.setRingerMode(2);
        this.ringService.stopSelf();
    }
}
