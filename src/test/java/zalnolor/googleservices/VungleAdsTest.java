/*
 * Checks VungleAds through its static entry points and through TGGSActivity's pause and resume.
 * Initialising with a known app id caches an ad. Playing it sends start, end and cache-available
 * messages to the Unity object named at initialise.
 */
package zalnolor.googleservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.vungle.publisher.VunglePub;

import org.junit.Test;

import java.util.Arrays;

public class VungleAdsTest extends RunningPlugin {

	@Test
	public void initialiseCachesAnAd() {
		// No ad is ready before initialise.
		assertEquals(0, VungleAds.Instance().isAdReady());
		VungleAds.VungleAdsInitialize(activity, "app-1", "Ads");
		assertEquals(1, VungleAds.Instance().isAdReady());
	}

	@Test
	public void playAdsWithAndWithoutSound() {
		// Before initialise a play sends nothing at all.
		VungleAds.VungleAdsPlayAd();
		assertTrue(UnityPlayer.sent.isEmpty()); // dropped before initialising

		VungleAds.VungleAdsInitialize(activity, "app-1", "Ads");
		VungleAds.VungleAdsPlayAd();
		assertEquals(Arrays.asList("Ads.OnVungleAdStarted()", "Ads.OnVungleAdEnded()", "Ads.OnVungleAdCacheAvailable()"),
				UnityPlayer.sent);
		// VungleAdsPlayAd plays with sound; VungleAdsPlayAdNoSound plays without.
		assertTrue(VunglePub.getInstance().wasLastAdSoundEnabled());
		VungleAds.VungleAdsPlayAdNoSound();
		assertFalse(VunglePub.getInstance().wasLastAdSoundEnabled());
	}

	@Test
	public void noAdForAnUnknownApp() {
		VungleAds.VungleAdsInitialize(activity, "", "Ads");
		assertEquals(0, VungleAds.Instance().isAdReady());
		VungleAds.VungleAdsPlayAd();
		assertEquals(Arrays.asList("Ads.OnVungleAdNotAvailable()"), UnityPlayer.sent);
	}

	@Test
	public void adsPauseAndResumeWithTheActivity() {
		VungleAds.VungleAdsInitialize(activity, "app-1", "Ads");
		// The controller drives TGGSActivity.onPause and onResume, which forward to VungleAds.
		controller.pause();
		assertTrue(VunglePub.getInstance().isPaused());
		controller.resume();
		assertFalse(VunglePub.getInstance().isPaused());
	}
}
