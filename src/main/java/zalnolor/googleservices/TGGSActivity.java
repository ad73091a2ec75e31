package zalnolor.googleservices;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The plugin's launcher activity: Unity's player activity that also hands activity results to
 * GameUtil (sign-in, player picker, invitation inbox, waiting room) and pause/resume to the ads.
 */
public class TGGSActivity extends UnityPlayerActivity {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes on to GameUtil, after Unity's player has seen it.
		GameUtil.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ads pause after the player pauses and resume after it resumes.
		VungleAds.Instance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		VungleAds.Instance().onResume();
	}
}
