/*
 * An ImageButton dial key that gives press feedback, a DTMF tone and/or a short vibration,
 * according to the user's tone and haptic settings and the phone's ringer mode. Each constructor
 * attaches one DigitTouchHandler as both click and touch listener and enables long clicks.
 * playDtmf and toKeyIndex are static helpers that take the key as an argument. Each key lazily
 * creates its own DialtonePlayer on the first playDtmf call. On every press the player's timer,
 * tone generator and vibrator are built or dropped to match the current settings. The AddressText
 * set by the container is readable through getAddressWidget.
 */
package talvimex.sip.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.widget.ImageButton;

import java.util.Map;
import java.util.Timer;

import unnamed.AddressWidgetHolder;
import unnamed.DialtonePlayer;
import unnamed.DialtoneStopTask;
import unnamed.DigitToneMap;
import unnamed.DigitTouchHandler;

public class Digit
        extends ImageButton
        implements AddressWidgetHolder {

    /**
     * Shared by all keys and keyed by key index. Only the first element of each int array is used
     * as the tone, and an index missing from the map gives no feedback at all.
     */
    private static final Map toneMap = new DigitToneMap();
    private DialtonePlayer dialtone;

    public static AddressText getAddressWidget(Digit digit) {
        return digit.addressWidget;
    }

    private AddressText addressWidget;

    @Override
    public void setAddressWidget(AddressText addressWidget) {
        this.addressWidget = addressWidget;
    }

    public Digit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The same handler object serves both clicks and raw touches.
        DigitTouchHandler digitTouchHandler = new DigitTouchHandler(this);
        setOnClickListener(digitTouchHandler);
        setOnTouchListener(digitTouchHandler);
        setLongClickable(true);
    }

    public Digit(Context context, AttributeSet attrs) {
        super(context, attrs);

        DigitTouchHandler digitTouchHandler = new DigitTouchHandler(this);
        setOnClickListener(digitTouchHandler);
        setOnTouchListener(digitTouchHandler);
        setLongClickable(true);
    }

    public Digit(Context context) {
        super(context);

        DigitTouchHandler digitTouchHandler = new DigitTouchHandler(this);
        setOnClickListener(digitTouchHandler);
        setOnTouchListener(digitTouchHandler);
        setLongClickable(true);
    }

    /**
     * The settings are read again on every press, so toggling tones or haptics takes effect
     * without rebuilding the key. The player is created even when the index has no entry in the
     * map.
     */
    public static void playDtmf(Digit digit, int keyIndex) {
        if (digit.dialtone == null) {
            digit.dialtone = new DialtonePlayer(digit.getContext(), false);
        }
        if (toneMap.containsKey(keyIndex)) {
            int[] tones = (int[]) toneMap.get(keyIndex);
            DialtonePlayer player = digit.dialtone;
            int tone = tones[0];
            player.toneEnabled = player.settings.isDtmfToneEnabled();
            player.vibrateEnabled = player.settings.isHapticEnabled();
            if (player.toneEnabled) {
                // The timer and generator are created under toneLock, the same lock that guards
                // starting a tone below.
                synchronized (player.toneLock) {
                    if (player.timer == null) {
                        player.timer = new Timer("Dialtone-timer");
                    }
                    if (player.toneGenerator == null) {
                        try {
                            // Volume 80 on the platform's 0 to 100 scale, on the player's stream
                            // type.
                            player.toneGenerator = new ToneGenerator(player.streamType, 80);
                        } catch (RuntimeException e) {
                            // If construction fails, the generator stays null and later presses
                            // skip the tone, retrying construction each time.
                            player.toneGenerator = null;
                        }
                    }
                }
            } else {
                // Turning tones off stops and drops the timer and generator. They are built again
                // on the next press with tones on.
                if (player.timer != null)
                    player.timer.cancel();
                if (player.toneGenerator != null)
                    player.toneGenerator.release();
                player.timer = null;
                player.toneGenerator = null;
            }
            if (player.vibrateEnabled) {
                if (player.vibrator == null) {
                    player.vibrator = (Vibrator) player.context.getSystemService(Context.VIBRATOR_SERVICE);
                }
            } else {
                // Clearing the vibrator is harmless, because the switch touches it only when
                // vibrateEnabled is true, and in that case it was set just above.
                player.vibrator = null;
            }
            // 根据铃声模式决定振动和/或播放按键音
            player.ringerMode = ((AudioManager) player.context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            // In vibrate mode the key only vibrates; in normal mode it vibrates and plays the
            // tone; in silent or any other mode it does nothing.
            switch (player.ringerMode) {
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (player.vibrateEnabled) {
                        player.vibrator.vibrate(50L);
                    }
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if (player.vibrateEnabled) {
                        player.vibrator.vibrate(50L);
                    }
                    if (player.toneEnabled) {
                        synchronized (player.toneLock) {
                            if (player.toneGenerator == null) {
                                // This break leaves the synchronized block and the whole switch,
                                // so no tone is played and no stop task is scheduled.
                                break;
                            }
                            player.toneGenerator.startTone(tone);
                            // The tone lasts about 150 ms until DialtoneStopTask runs on the
                            // timer. The timer cannot be null here, because tones are enabled and
                            // it was created earlier in this same call.
                            player.timer.schedule(new DialtoneStopTask(player), 150L);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps "0" to "9" to 0 to 9, "*" to 10 and "#" to 11. Any other string, including an empty
     * one, also gives 0, the same as "0". A null string throws a NullPointerException.
     */
    public static int toKeyIndex(Digit digit, String s) {
        if (!s.equals("0")) {
            if (s.equals("1")) return 1;
            if (s.equals("2")) return 2;
            if (s.equals("3")) return 3;
            if (s.equals("4")) return 4;
            if (s.equals("5")) return 5;
            if (s.equals("6")) return 6;
            if (s.equals("7")) return 7;
            if (s.equals("8")) return 8;
            if (s.equals("9")) return 9;
            if (s.equals("*")) return 10;
            if (s.equals("#")) return 11;
        } else {
            return 0;
        }
        return 0;
    }
}
