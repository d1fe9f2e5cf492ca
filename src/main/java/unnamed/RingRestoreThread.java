package unnamed;

import android.content.Context;
import android.media.AudioManager;

import talvimex.sip.services.RingManageService;

/**
 * Waits 10 seconds, then sets the ringer back to normal and stops the service. An
 * interrupt only shortens the wait.
 */
public final class RingRestoreThread extends Thread {
    private RingManageService ringService;

    public RingRestoreThread(RingManageService service, String name) {
        super(name);
        this.ringService = service;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AudioManager audioManager = (AudioManager) this.ringService.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        this.ringService.stopSelf();
    }
}
