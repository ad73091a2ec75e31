/*
 * Stand-in for Vungle's per-ad settings: only the sound switch, on unless turned off.
 */
package com.vungle.publisher;

public class AdConfig {
	private boolean soundEnabled = true;

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}
}
