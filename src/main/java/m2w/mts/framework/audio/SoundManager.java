/*
 * Holds the game's sound effects and background music in static fields, and each play call checks
 * the sound or music switch before playing. loadSounds must run first: it fills the effect slots
 * through Assets and sets selectedSound, and until then play calls receive null and return early.
 * Ordinary effects share one 100 ms throttle, while the level sounds use a separate 4 second
 * throttle that stopAmbient resets. Exceptions thrown during playback are caught and ignored.
 */
package m2w.mts.framework.audio;

import android.os.SystemClock;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.effect.Flags;

public final class SoundManager {
    public static Sound sfxPulse, sfxBlip, selectedSound, sfxAlt, sfxSwitch, sfxClick,
    	sfxAmbient, sfxCrash, sfxWarning, sfxHit, sfxPickup, sfxBonus, sfxFinish;
    public static Sound sfxDefault, sfxAlternate;
    /**
     * Uptime stamps in milliseconds for the two throttles; starting at zero lets the first call
     * through once uptime exceeds the window.
     */
    private static float lastPlayTime = 0, lastFadeTime = 0;
    /**
     * When true and the ambient flag is off, playLevelSound picks sfxAlternate instead of
     * sfxDefault.
     */
    public static boolean alternate = false; 
    private static boolean soundEnabled = true;
    private static boolean musicEnabled = true;
    public static Music backgroundMusic = null;

        /**
         * With music on, this starts the track looping unless it is already playing; with music
         * off, it pauses the track, so calling it after flipping the switch brings playback in
         * line.
         */
        public static void playMusic(Music music) {
    	try { 
            if (music != null) {
                if (musicEnabled) {
                    if (!music.isPlaying()) {
                        music.setLooping(true);
                        music.play();
                    }
                } else {
                    music.pause();
                }
            } 
    	} catch(Exception e) {} 
    }

    public static void playSound(Sound s) {
    	try {
            if (s == null) return;
            if (soundEnabled) {
                // Drops any effect requested within 100 ms of the last one played here; for
                // example, calls at 1000 and 1050 ms play only the first, because the stamp moves
                // only when a sound actually plays.
                if ((SystemClock.uptimeMillis() - lastPlayTime) < 100) {
                    return;
                }
                lastPlayTime = SystemClock.uptimeMillis();
                s.play(1);
            }
    	} catch(Exception e) {} 
    }
    
    /**
     * Points selectedSound at one of two loaded effects; called before loadSounds it stores null.
     */
    public static void selectSound(boolean on) { 
    	if(on)
    		selectedSound = sfxSwitch; 
    	else
    		selectedSound = sfxAlt;
    }
    
    public static boolean isMusicEnabled() { 
        return musicEnabled;
    }

    public static void stopMusic(Music music) { 
    	try { 
    		if(music != null) music.stop(); 
    	} catch(Exception e) {} 
    }

    /**
     * Stopping first makes the sound start again from the beginning; this path skips the 100 ms
     * throttle and leaves its stamp untouched.
     */
    public static void restartSound(Sound sound) {
    	try { 
        if (soundEnabled && sound != null) {
            sound.stop();
            sound.play(1);
        }
    	} catch(Exception e) {} 
    }
    
    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
    } 

    public static boolean isSoundEnabled() {
        return soundEnabled;
    }
    
    /**
     * Must run before any play call; if a load throws, the catch sets the listed fields back to
     * null, so later play calls on them return early.
     */
    public static void loadSounds() { 
    	try { 
    	sfxClick =   Assets.newSound("xl.ogg");
        sfxHit =   Assets.newSound("17iem6u.ogg"); 
        sfxPickup =   Assets.newSound("zcebl7i.ogg"); 
        sfxDefault = Assets.newSound("olaja0afbrn.ogg");
        sfxAlternate = Assets.newSound("jctc4fb.ogg");
        sfxAmbient =   Assets.newSound("fby.ogg"); 
        sfxPulse =   Assets.newSound("couqdp.ogg");
        sfxBlip =   Assets.newSound("gwajcr.ogg");
        sfxBonus =   Assets.newSound("udaaip82.ogg");
        sfxWarning =   Assets.newSound("63rpn.ogg");
        sfxCrash =   Assets.newSound("u83qnmtw.ogg");
        sfxFinish =   Assets.newSound("avt68r.ogg");
        sfxSwitch =   Assets.newSound("ftzrtouo.ogg");
        sfxAlt =   Assets.newSound("k1tyyia5xm.ogg");
        backgroundMusic =   Assets.newMusic("msnn.ogg"); 
        } catch(Exception e) { 
    	sfxClick = null;
        sfxHit = null; 
        sfxPickup = null; 
        sfxDefault = null;
        sfxAlternate = null;
        sfxAmbient = null; 
        sfxPulse = null;
        sfxBlip = null;
        sfxBonus = null;
        sfxWarning = null;
        sfxCrash = null;
        sfxSwitch = null;
        sfxAlt = null;
        backgroundMusic = null; 
        } 
        // Runs after either branch, so selectedSound starts as sfxSwitch, or null if loading
        // failed.
        selectedSound = sfxSwitch;
    }

	public static void stopSound(Sound s) {
		if(s == null) return; 
		try { 
 		s.stop(); 
		} catch (Exception e) {}		
	} 

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }
    
    /** Plays the level sound chosen by the current flags, at most once every 4 seconds */
    public static void playLevelSound() { 
    	// The ambient flag outranks alternate, and all three choices share the 4 second throttle.
    	if(Flags.ambient) playThrottled(sfxAmbient);
    	else if(alternate) playThrottled(sfxAlternate);
    	else playThrottled(sfxDefault);
    }
    
	private static void playThrottled(Sound s) {
    	try { 
        if (s == null) return;
        if (soundEnabled) {
            // Allows at most one level sound per 4000 ms; the sound is stopped before it restarts,
            // so instances don't stack.
            if ((SystemClock.uptimeMillis() - lastFadeTime) < 4000) {
                return;
            }   s.stop();
                lastFadeTime = SystemClock.uptimeMillis();
                s.play(1);
        }
    	} catch(Exception e) {} 
	}
	
	/** Stops the level sounds and resets their throttle */
	public static void stopAmbient() {
		// Zeroing the stamp lets the next playLevelSound play at once instead of waiting out the 4
		// second window.
		lastFadeTime = 0; 
		stopSound(sfxAlternate);
		stopSound(sfxDefault);
		stopSound(sfxAmbient);
	} 
}
