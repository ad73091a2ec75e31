/*
 * Static entry points that forward each call, unchanged or nearly so, to the shared GameUtil
 * instance or to the TGGSPlusOneButton singleton. SignIn must come first in the flow shown here,
 * because it is the only method that stores the activity and hands it to GameUtil. Queries return
 * int 1/0 instead of boolean. SetDelegate writes a static GameUtil field directly instead of going
 * through the instance.
 */
package zalnolor.googleservices;

import android.app.Activity;

public class TGGSInterface {

	/**
	 * Set only by SignIn. The posted Runnable reads it when it runs, not when it is posted, so it
	 * uses whichever activity was stored last.
	 */
	static Activity mParentActivity;
	/**
	 * All six ints pass through unchanged. TGGSPlusOneButton.Enable defines how enable, padding,
	 * fromTop and annotationType are interpreted.
	 */
	public static void EnablePlusOneButton(String packagename,
			int enable,
			int padding,
			int fromTop,
			int fromLeft,
			int annotationType)
	{
		TGGSPlusOneButton.getInstance().Enable(packagename, enable,padding,fromTop,fromLeft,annotationType);
	}
	public static void  SignIn(Activity parent,final String packageName)
	{
		mParentActivity = parent;
	
		// The work runs later on the UI thread, so SignIn returns before onStart is called.
		// setActivity is called before onStart, so the activity is handed over first.
		mParentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				GameUtil.getInstance().setActivity(mParentActivity);
	
				GameUtil.getInstance().onStart();	
			}
		});
	}

	/**
	 * Maps the boolean to 1 for signed in and 0 otherwise.
	 */
	public static int  IsSignedIn()
	{
		if(GameUtil.getInstance().isSignedIn())
			return 1;
		else
			return 0;
	}

	public static void Stop()
	{
		GameUtil.getInstance().onStop();
	}
	
	public static void SignOut()
	{
		GameUtil.getInstance().signOut();
	}
	
	
	
	public static void SetDelegate(String callbackobject)
	{
		// Assigns the static field directly, so the name applies without calling getInstance.
		GameUtil.gameObjectName=callbackobject;
	}
	
	public static void MPStartAutoMatch(int min_requests,int max_requests)
	{
		GameUtil.getInstance().startQuickGame(min_requests, max_requests);
	}
	
	public static void MPInvitePlayer(int min_requests,int max_requests)
	{
		GameUtil.getInstance().invitePlayers(min_requests, max_requests);
	}
	
	public static void MPShowInvitations()
	{
		GameUtil.getInstance().showInvitations();
	}
	public static void MPAcceptWithNewInvite()
	{
		GameUtil.getInstance().AcceptWithNewInvite();
	}

	
	public static void MPLeaveRoom(final String roomid)
	{
		GameUtil.getInstance().leaveRoom(roomid);
	}
	
	public static void MPSendData(String roomid,String data)
	{
		GameUtil.getInstance().passMessage(roomid, data);
	}
	
	public static void MPSetDebugEnabled()
	{
		GameUtil.getInstance().SetDebugEnabled();
	}
	
	public static int MPGetNumberOfParticipants()
	{
		return GameUtil.getInstance().getCurrentRoomParticipantsCount();
	}
	
	public static String MPGetParticipantsAtIndex(int participantIndex,String info)
	{
		return GameUtil.getInstance().getParticipantsIdAtIndex(participantIndex);
	}
	
	public static String MPGetParticipantName(String id)
	{
		return GameUtil.getInstance().getParticipantName(id);
	}
	
	public static void ShowLeaderboard(String leaderboard_id)
	{
		GameUtil.getInstance().showLeaderboards(leaderboard_id);
	}
	
	public static void SubmitScore(String leaderboard_id,long score)
	{
		GameUtil.getInstance().postScoreLeaderboard(leaderboard_id, score);
	}
	
	public static void UnlockAchievement(String achievement_id)
	{
		GameUtil.getInstance().unlockAchievement(achievement_id);
	}

	public static void ShowAchievements()
	{
		GameUtil.getInstance().showAchievements();
	}
	
	
}
