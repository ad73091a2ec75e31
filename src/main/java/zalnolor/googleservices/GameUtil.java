/*
 * Exposes sign-in, leaderboards, achievements and real-time multiplayer rooms to a Unity game
 * through one lazily created instance, and reports each outcome back to a named Unity game object
 * by method name. Calls arrive from Unity, many are posted to the activity's UI thread, and all
 * reach the Games API through the GameHelper's API client. Results return through the listener
 * fields and through onActivityResult, which must be called with the activity's results.
 * setActivity has to run first, since it stores the activity and creates the helper that the other
 * calls use. Room state is shared through the static current room and the instance room id, which
 * room callbacks set and which leave or disconnect clear.
 */
package zalnolor.googleservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge between Unity and GameHelper: sign-in, leaderboards, achievements
 * and real-time multiplayer rooms.
 */
public class GameUtil {
	/**
	 * Request codes must stay distinct from each other and from GameHelper.RC_RESOLVE, the
	 * sign-in code that onActivityResult routes to GameHelper.
	 */
	static final int RC_SELECT_PLAYERS = 10000;
    static final int RC_INVITATION_INBOX = 10001;
    static final int RC_WAITING_ROOM = 10002;
    /**
     * Threshold for shouldStartGame, compared against the number of participants currently
     * connected to the room.
     */
    static final int MIN_PLAYERS = 2;
    /**
     * Request codes for the leaderboard and achievement screens; onActivityResult has no case for
     * them, so their results fall to the default branch.
     */
    static final int REQUEST_LEADERBOARD = 200001;
    static final int REQUEST_ACHIEVEMENTS = 200002;
    
    /**
     * Static, so the activity outlives any one instance; once it is non-null, later setActivity
     * calls only restart sign-in.
     */
    public static Activity mParentActivity = null;
    /**
     * Target of every UnitySendMessageSafe call; while it is null or empty, messages are dropped.
     * It is public and never assigned here, so the Unity side sets it.
     */
    public static String gameObjectName = null;
    /**
     * Created once by setActivity; the API methods below dereference it directly, so setActivity
     * must come first.
     */
    static GameHelper mHelper;
    
    // Room where the currently active game is taking place; null if we're
    // not playing.
    static Room mCurrentRoom = null;
    
    /**
     * Id of the room being created or played; set by onRoomCreated and onRoomConnected, cleared by
     * disconnect and leaveRoom, and matched in passMessage.
     */
    String mRoomId; 
    boolean mPlaying = false;
    private Boolean m_bDebug = false;
    /**
     * Id of the last invitation received while signed in; AcceptWithNewInvite joins it, and
     * onInvitationRemoved clears it only when the ids match.
     */
    String mIncomingInvitationId = null;
    public static enum TGIntentType {
    	kSignIn,
    	kInvitePlayers,
    	kInvitationInbox,
    	kWaitingInvitation
    }
    public TGIntentType m_typeOfTGIntent = TGIntentType.kSignIn;
    Context context;
    
    
    // SINGLETON: The reference to the instantiated, lazy-loaded singleton
    private static GameUtil instance = null;
    protected GameUtil(){}
	/**
	 * Creates the single instance on first call and returns that same one afterwards.
	 */
	public static GameUtil getInstance(){
		if( instance == null )
			instance = new GameUtil();
		return instance;
	}
    
    /**
     * The first call takes the activity from UnityPlayer.currentActivity, creates the helper if
     * needed, sets its logging and registers the sign-in listener; any later call just starts user
     * sign-in again and returns.
     */
    public void setActivity(Activity activity) {
		if (mParentActivity != null) {
			if (mHelper != null) {
				mHelper.beginUserInitiatedSignIn();
			}
			return;
		}
		mParentActivity = UnityPlayer.currentActivity;
		if (mHelper == null) {
			mHelper = new GameHelper(mParentActivity, 5);
		}
		// The debug flag is read at this moment, so SetDebugEnabled must be called before the
		// first setActivity to turn on the helper's logging.
		mHelper.enableDebugLog(m_bDebug);
		debugLog("setActivity");
        // Registering the listener here routes every sign-in outcome to onSignInSucceeded or
        // onSignInFailed.
        mHelper.setup(listener);
	}
    
    /**
     * One-way switch: nothing clears the flag. It also lets OnTGGPGDebugMessage messages reach
     * Unity.
     */
    public void SetDebugEnabled(){
    	m_bDebug = true;
    }
    
    void debugLog(String log) {
    	if( m_bDebug == true )
    		Log.d("GameUtil", "GameUtil: " + log);
    }
    
	/**
	 * Forwards only after setActivity has stored the activity and helper, so earlier calls are
	 * ignored.
	 */
	public void onStart() {
		debugLog("onStart()");
		if (mHelper != null && mParentActivity != null) {
			mHelper.onStart(mParentActivity);
		}
	}
	
	public void onStop() {
		debugLog("onStop()");
		if (mHelper != null) {
			mHelper.onStop();
		}
	}
	
	// Forwards a message to the Unity game object; debug messages are dropped unless debugging is enabled.
	public void UnitySendMessageSafe(String methodName, String messg) {
		// Example: with debugging off, UnitySendMessageSafe("OnTGGPGDebugMessage", "No
		// invitation") returns here and Unity sees nothing.
		if (m_bDebug == false && "OnTGGPGDebugMessage".equals(methodName)) {
			debugLog("UnitySendMessageSafe :debug is not enabled");
			return;
		}
		if (gameObjectName == null || methodName == null || gameObjectName.length() == 0) {
			debugLog("UnitySendMessageSafe failed");
			return;
		}
		// This text is used only in the log line below, where a null message prints as the word
		// null.
		String message = (messg != null) ? messg: "null";
		debugLog("UnitySendMessageSafe:" + gameObjectName + ":" + methodName
				+ ":" + message);
		UnityPlayer.UnitySendMessage(gameObjectName, methodName, messg);
	}
    
	//API's

	public void signIn() {
		// Like isSignedIn and signOut, this delegates straight to the helper that setActivity
		// created.
		mHelper.beginUserInitiatedSignIn();
	}

	public boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	public void signOut() {
		mHelper.signOut();
	}

	public void showLeaderboards(String leaderboardId) {
		try {
			// Any exception is caught and only logged in debug mode; Unity gets no failure
			// message.
			mParentActivity.startActivityForResult(Games.Leaderboards
					.getLeaderboardIntent(mHelper.getApiClient(),leaderboardId), REQUEST_LEADERBOARD);
		} catch (Exception e) {
			debugLog("Exception in showLeaderboards");
		}
	}

	public void postScoreLeaderboard(String leaderboardId, long score) {
		try {
			// The score is submitted without waiting for a result, and a thrown failure is
			// swallowed the same way.
			Games.Leaderboards.submitScore(mHelper.getApiClient(),leaderboardId, score);
		} catch (Exception e) {
			debugLog("Exception in postScoreLeaderboard");
		}
	}

	public void unlockAchievement(final String achievementId) {
		// The Runnable runs later on the UI thread, so it unlocks its own call's id.
		mParentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// When not signed in, the unlock is skipped silently rather than queued.
					if (mHelper.isSignedIn()) {
						Games.Achievements.unlock(mHelper.getApiClient(),achievementId);
					}
				} catch (Exception e) {
					debugLog("Exception in unlockAchievement");
				}
			}
		});
	}

	public void showAchievements() {
		mParentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mHelper.isSignedIn()) {
						mParentActivity.startActivityForResult(
								Games.Achievements.getAchievementsIntent(
										mHelper.getApiClient()),
										REQUEST_ACHIEVEMENTS);
					}
				} catch (Exception e) {
					debugLog("Exception in showAchievements");
				}
			}
		});
	}
	
	/**
	 * Keeps only the latest invitation id, so a newer invitation replaces an earlier one that was
	 * not accepted.
	 */
	final OnInvitationReceivedListener invitationListener = new OnInvitationReceivedListener() {
		public void onInvitationReceived(Invitation invitation) {
			mIncomingInvitationId = invitation.getInvitationId();
			// Unity receives the inviter's display name, not the id; the id stays here for
			// AcceptWithNewInvite.
			UnitySendMessageSafe("OnTGGPGGotInvitation",invitation.getInviter().getDisplayName());
		}
		public void onInvitationRemoved(String incomingInvitationId) {
			// Only the withdrawal of the stored invitation clears it; another one leaves it standing.
			if (mIncomingInvitationId != null && mIncomingInvitationId.equals(incomingInvitationId)) {
				mIncomingInvitationId = null;
			}
			// Unity is told of every removal, even of an invitation other than the stored one.
			UnitySendMessageSafe("OnTGGPGGotInvitationCancelled", "Cancelled");
		}
	};
	
	/**
	 * Passed to the helper in setActivity; it reports sign-in results and, on success, joins a
	 * room at once when the helper holds an invitation.
	 */
	final GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener(){
		@Override
		public void onSignInSucceeded() {
			// handle sign-in succeess
			debugLog("OnGPGSignedIn::SUCCESS");
			UnitySendMessageSafe("OnGPGSignedIn", "SUCCESS");
			// Mark for invitations
			Games.Invitations.registerInvitationListener(mHelper.getApiClient(), invitationListener);
			if (mHelper.hasInvitation()) {
				debugLog("OnGPGSignedIn::mHelper.hasInvitation()");
				UnitySendMessageSafe("OnTGGPGDebugMessage", "Got an invitation");
				RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
				// Accepting uses the helper's invitation id, not mIncomingInvitationId, which only
				// invitationListener sets.
				roomConfigBuilder.setInvitationIdToAccept(mHelper.getInvitationId());
				Games.RealTimeMultiplayer.join(mHelper.getApiClient(),	roomConfigBuilder.build());
				// prevent screen from sleeping during handshake
				mParentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// clear the invitation so it isn't accepted again
				mHelper.clearInvitation();
			} else {
				debugLog("OnGPGSignedIn::No invitation");
				UnitySendMessageSafe("OnTGGPGDebugMessage", "No invitation");
			}
		}
		
		@Override
		public void onSignInFailed() {
			debugLog("OnGPGSignedIn::FAILURE");
			UnitySendMessageSafe("OnGPGSignedIn", "FAILURE");
		}
	};
    
    // Room related.
	// Listener for Room updates having to do with room creation, joining and leaving.
	RoomUpdateListener roomUpdateListener = new RoomUpdateListener() {
		//An asynchronous call to leaveRoom has finished
		public void onLeftRoom(int code, String roomId) {
			// Unity gets "true" only for STATUS_OK; the room id is not passed on, and mRoomId is
			// not touched here.
			UnitySendMessageSafe("OnTGGPGRoomLeft", code == GamesStatusCodes.STATUS_OK ? "true" : "false");
		}

		//An asynchronous call to createRoom has finished 
		public void onRoomCreated(int statusCode, Room room) {
			// On failure, the keep-screen-on flag set before create is cleared, so the screen may
			// sleep again.
			if (statusCode != GamesStatusCodes.STATUS_OK) {
				// report the failure to Unity
				mParentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				UnitySendMessageSafe("OnTGGPGRoomCreated","false");
				return;
			}
			// Storing the id here lets leaveRoom leave a room while it is still in its waiting
			// stage.
			mRoomId = room.getRoomId();
			UnitySendMessageSafe("OnTGGPGRoomCreated","true");
			// show the waiting room UI
			Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(
                            mHelper.getApiClient(), room,
                            Integer.MAX_VALUE);
            // The waiting room's result returns to onActivityResult under RC_WAITING_ROOM.
            mParentActivity.startActivityForResult(i, RC_WAITING_ROOM);
		}

		//An asynchronous call to joinRoom has finished
		public void onJoinedRoom(int statusCode, Room room) {
			if (statusCode != GamesStatusCodes.STATUS_OK) {
				// report the failure to Unity
				mParentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				UnitySendMessageSafe("OnTGGPGRoomJoined","false");
				return;
			}
			// Unlike onRoomCreated, success here does not store mRoomId; onRoomConnected sets it
			// later.
			UnitySendMessageSafe("OnTGGPGRoomJoined","true");

			// show the waiting room UI
			Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(
                            mHelper.getApiClient(), room,
                            Integer.MAX_VALUE);
            mParentActivity.startActivityForResult(i, RC_WAITING_ROOM);
		}

		@Override
		public void onRoomConnected(int statusCode, Room room) {
			if (statusCode != GamesStatusCodes.STATUS_OK) {
				// let screen go to sleep
				mParentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// report the failure to Unity
				UnitySendMessageSafe("OnTGGPGRoomConnected","false");
				return;
			}
			// room connected, proceed to ready the game
			UnitySendMessageSafe("OnTGGPGRoomConnected","true");
			// mCurrentRoom is set only here, so passMessage and the participant getters work only
			// once a room is fully connected.
			mCurrentRoom = room;
			mRoomId = room.getRoomId();
		}
    };
    
    RealTimeMessageReceivedListener realTimeMessageReceivedListener = new RealTimeMessageReceivedListener(){

		@Override
		public void onRealTimeMessageReceived(RealTimeMessage message) {
			// Bytes are decoded with the platform default charset, matching the getBytes in
			// passMessage, and handed to Unity as text.
			UnitySendMessageSafe("OnTGGPGMessageRecieved",new String(message.getMessageData()));
		}
    	
    };
    
    RoomStatusUpdateListener roomStatusUpdateListener = new RoomStatusUpdateListener(){

		@Override
		public void onConnectedToRoom(Room room) {
			// Only the room id goes to Unity; the room fields stay untouched until
			// onRoomConnected.
			UnitySendMessageSafe("OnTGGPGRoomStatusConnected", room.getRoomId());
			
		}

		@Override
		public void onDisconnectedFromRoom(Room room) {
			// Disconnection clears both room fields, so later passMessage calls for that room send
			// nothing.
			mParentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			mCurrentRoom = null;
			mRoomId = null;
			UnitySendMessageSafe("OnTGGPGRoomStatusDisconnected", room.getRoomId());
		}

		@Override
		public void onP2PConnected(String participantId) {
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusConnected", participantId);
			
		}

		@Override
		public void onP2PDisconnected(String participantId) {
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusDisconnected", participantId);
		}

		@Override
		public void onPeerDeclined(Room room, List<String> peers) {
			if (!mPlaying && shouldCancelGame(room)) {
				// Leaving with a null listener means no OnTGGPGRoomLeft message follows from this
				// path.
				Games.RealTimeMultiplayer.leave(mHelper.getApiClient(),null, mRoomId);
				// stop keeping the screen on
				mParentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			// Unity gets an empty string; the ids of the declining peers are not forwarded, and
			// the same holds for the other peer callbacks below.
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusDeclined", "");
		}

		@Override
		public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusInvited", "");
		}

		@Override
		public void onPeerJoined(Room room, List<String> participantIds) {
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusJoined", "");
		}

		@Override
		public void onPeerLeft(Room room, List<String> peers) {
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusLeft", "");
			if (!mPlaying && shouldCancelGame(room)) {
				Games.RealTimeMultiplayer.leave(mHelper.getApiClient(),null, mRoomId);
				// stop keeping the screen on
				mParentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}

		@Override
		public void onPeersConnected(Room room, List<String> peers) {
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusConnected", "");
			if (!mPlaying) {
				shouldStartGame(room);
			}
		}

		@Override
		public void onPeersDisconnected(Room room, List<String> peers) {
			UnitySendMessageSafe("OnTGGPGRoomPeerStatusDisconnected", "");
			if (!mPlaying && shouldCancelGame(room)) {
				Games.RealTimeMultiplayer.leave(mHelper.getApiClient(),null, mRoomId);
				// stop keeping the screen on
				mParentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}

		@Override
		public void onRoomAutoMatching(Room room) {
			UnitySendMessageSafe("OnTGGPGRoomAutoMatching", "");
			
		}

		@Override
		public void onRoomConnecting(Room room) {
			UnitySendMessageSafe("OnTGGPGRoomConnecting", "");
			
		}
    	
    };
    
    
    
    // Handles the result of the select-opponents UI and creates the room.
    void handleSelectPlayerResults(int response, Intent data) {
    	// Cancelling the picker only sends a debug message, which Unity sees only with debugging
    	// on.
    	if (response != Activity.RESULT_OK) {
    		UnitySendMessageSafe("OnTGGPGDebugMessage","User Cancelled");
    		return;
    	}

    	// get the invitee list
    	final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);

    	// get automatch criteria
    	Bundle autoMatchCriteria = null;
    	// A zero minimum means no automatch seats were requested, so no criteria are added.
    	// Example: a minimum of 1 and a maximum of 2 fills one or two extra seats.
    	int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
    	int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

    	if (minAutoMatchPlayers > 0) {
    		autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
    	}
    	// create the room
		RoomConfig.Builder rtmConfigBuilder = makeBasicRoomConfigBuilder();
		rtmConfigBuilder.addPlayersToInvite(invitees);
		if (autoMatchCriteria != null) {
			rtmConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
		}
		RoomConfig roomConfig = rtmConfigBuilder.build();
		// The outcome arrives in roomUpdateListener.onRoomCreated, which shows the waiting room or
		// reports failure.
		Games.RealTimeMultiplayer.create(mHelper.getApiClient(), roomConfig);
	
		// prevent screen from sleeping during handshake
		mParentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    
    /**
     * Cancelling reports "Failed:" to Unity. Success reports "Success:" before the join starts, so
     * it means only that an invitation was picked.
     */
    void handleInvitationBoxResult(int response, Intent data) {
		if (response != Activity.RESULT_OK) {
			// user canceled
			UnitySendMessageSafe("onActivityResultInvitation", "Failed:");
			return;
		}
		
		UnitySendMessageSafe("onActivityResultInvitation", "Success:");
		// get the selected invitation
		Bundle extras = data.getExtras();
    	Invitation inv = extras.getParcelable(Multiplayer.EXTRA_INVITATION);
    	RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
		roomConfigBuilder.setInvitationIdToAccept(inv.getInvitationId());
		// Joining from the inbox does not set the keep-screen-on flag, unlike the sign-in and
		// create paths.
		Games.RealTimeMultiplayer.join(mHelper.getApiClient(), roomConfigBuilder.build());
    }
    
    
    public void onActivityResult(int requestCode, int responseCode,
    		Intent intent) {
    	  switch (requestCode) {
    	  // RC_RESOLVE is passed to GameHelper so it can finish its own resolution flow; every other
    	  // code is handled by the room and invitation logic below.
    	  case GameHelper.RC_RESOLVE:
    		  if (mHelper != null) {
    			  mHelper.onActivityResult(requestCode, responseCode, intent);
    		  }
    		  break;
    	  case RC_SELECT_PLAYERS:
    		  handleSelectPlayerResults(responseCode, intent);
    		  break;
    	  case RC_INVITATION_INBOX:
    		  handleInvitationBoxResult(responseCode, intent);
    		  break;
  		  // Only RESULT_LEFT_ROOM and RESULT_CANCELED leave the room; RESULT_OK only logs, and the
  		  // game's start is reported by onRoomConnected.
  		  case RC_WAITING_ROOM:
  			  debugLog("onActivityResult:RC_WAITING_ROOM");
  			  
  			  // Called from Intent: getWaitingRoomIntent
    		  if (responseCode == Activity.RESULT_OK) {
    			  debugLog("Starting game (waiting room returned OK).");
  			  } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
  				  debugLog("onActivityResult:GamesActivityResultCodes.RESULT_LEFT_ROOM");
  				  leaveRoom();
  			  } else if (responseCode == Activity.RESULT_CANCELED) {
  				  // Waiting room was dismissed with the back button; leave the room.
  				  debugLog("onActivityResult:GamesActivityResultCodes.RESULT_CANCELED");
  				  leaveRoom();
  			  }
    		  break;
    	  // Leaderboard and achievement request codes land here and are ignored.
    	  default:
    		  break;
    	  }
    }
    
    //Accepts incoming invitation.
    public void AcceptWithNewInvite() {
    	// Nothing happens when no invitation is stored. The id is kept after joining, so a second
    	// call tries the same invitation again.
    	if (mIncomingInvitationId != null && mIncomingInvitationId.length() > 0) {
    		debugLog("Accepting invitation: " + mIncomingInvitationId);
    		RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
    		roomConfigBuilder.setInvitationIdToAccept(mIncomingInvitationId);
    		Games.RealTimeMultiplayer.join(mHelper.getApiClient(), roomConfigBuilder.build());
    	}
    }
    
    public void invitePlayers(final int minPlayers, final int maxPlayers) {
    	// The UI-thread Runnable uses its own call's bounds.
    	mParentActivity.runOnUiThread(new Runnable() {
	        public void run() {
    			// The result comes back as RC_SELECT_PLAYERS to handleSelectPlayerResults, which
    			// creates the room.
    			Intent intent = Games.RealTimeMultiplayer.getSelectOpponentsIntent(mHelper.getApiClient(), minPlayers, maxPlayers);
    			mParentActivity.startActivityForResult(intent, RC_SELECT_PLAYERS);
	        }
		});
    }
    
    public void showInvitations() {
    	mParentActivity.runOnUiThread(new Runnable() {
	        public void run() {
    			Intent intent = Games.Invitations.getInvitationInboxIntent(mHelper.getApiClient());
    			// The result comes back as RC_INVITATION_INBOX to handleInvitationBoxResult, which
    			// joins the chosen room.
    			mParentActivity.startActivityForResult(intent, RC_INVITATION_INBOX);
	        }
		});
    }
    
    // Starts a new game with auto-matched opponents
    public void startQuickGame(final int minPlayers, final int maxPlayers) {
    	mParentActivity.runOnUiThread(new Runnable() {
	        public void run() {
	    	  // Example: startQuickGame(1, 1) asks for exactly one automatched opponent, making a
	    	  // two-player room.
	    	  Bundle am = RoomConfig.createAutoMatchCriteria(minPlayers, maxPlayers, 0);
	    	  RoomConfig.Builder roomConfigBuilder = makeBasicRoomConfigBuilder();
	    	  roomConfigBuilder.setAutoMatchCriteria(am);
	    	  RoomConfig roomConfig = roomConfigBuilder.build();
	    	  Games.RealTimeMultiplayer.create(mHelper.getApiClient(), roomConfig);
	    	  // prevent screen from sleeping during handshake
	    	  mParentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        }
		});
    }
    

    /**
     * Counts the participants whose isConnectedToRoom is true. Example: three participants with
     * two connected gives 2 ≥ MIN_PLAYERS, so true; with one connected it gives false.
     */
    boolean shouldStartGame(Room room) {
    	int connectedPlayers = 0;
    	for (Participant p : room.getParticipants()) {
    		if (p.isConnectedToRoom()) ++connectedPlayers;
    	}
    	return (connectedPlayers >= MIN_PLAYERS);
    }
    
    boolean shouldCancelGame(Room room) {
    	return false;
    }
    
    public void leaveRoom() {
    	mParentActivity.runOnUiThread(new Runnable() {
	        public void run() {
    		  try {
    			  // With no stored id this only logs. With one, it leaves through
    			  // roomUpdateListener, so onLeftRoom later sends OnTGGPGRoomLeft.
    			  if (mRoomId != null ) {
    				  debugLog("leaveRoom:mRoomId:" + mRoomId);
    				  Games.RealTimeMultiplayer.leave(mHelper.getApiClient(), roomUpdateListener, mRoomId);
    			  } else {
    				  debugLog("leaveRoom:mCurrentRoom is null");
    			  }
    			  // The id is cleared on the UI thread right after the leave is requested, not
    			  // when onLeftRoom confirms it.
    			  mRoomId = null;
    		  } catch (Exception e) {
    		  }
    	  }
    	});
    	
    }
    
    public void leaveRoom(final String room_Id) {
    	// Each posted leave uses its own call's id, so two quick calls leave both rooms.
    	mParentActivity.runOnUiThread(new Runnable() {
	        public void run() {
    		  try {
    			  Games.RealTimeMultiplayer.leave(mHelper.getApiClient(), roomUpdateListener, room_Id);
    			  
    		  } catch (Exception e) {
    			  
    		  }
    	  }
    	});

    	// This check runs on the calling thread before the posted leave, so mRoomId may be cleared
    	// before the leave is sent.
    	if( mRoomId != null && mRoomId.equals(room_Id))
    	{
    		 mRoomId = null;
    	}
    }
    
    // Builds a room config with the update, message and status listeners
	// and socket communication enabled.
    private RoomConfig.Builder makeBasicRoomConfigBuilder() {
		// Every room path (create, join, quick game, invitation) builds its config here, so all
		// rooms report through the same three listeners.
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(roomUpdateListener);
		rtmConfigBuilder.setMessageReceivedListener(realTimeMessageReceivedListener);
		rtmConfigBuilder.setRoomStatusUpdateListener(roomStatusUpdateListener);
		rtmConfigBuilder.setSocketCommunicationEnabled(true);
		return rtmConfigBuilder;
	}
	
	/* This is for passing messages between peers. */
    public void passMessage(String room, String messg) {
    	// Messages for any room other than the stored one are dropped. Text goes out as
    	// default-charset bytes to every participant except the local player, each as a separate
    	// reliable send with no delivery callback.
    	if (mRoomId != null &&  room.equals(mRoomId)) {
    		byte[] message = messg.getBytes();
    		// When the id matches but mCurrentRoom is null, nothing is sent, but the debug echo
    		// still goes to Unity.
    		if (mCurrentRoom != null) {
    			// The local participant is found by mapping the current player id through the
    			// room.
    			String myid = Games.Players.getCurrentPlayerId(mHelper.getApiClient());
    			String myParticipantID = mCurrentRoom.getParticipantId(myid);
    	        for(Participant p : mCurrentRoom.getParticipants()) {
    	            if(!p.getParticipantId().equals(myParticipantID)) {
    	                Games.RealTimeMultiplayer.sendReliableMessage(mHelper.getApiClient(),
    	                                          null, message,
    	                                          room, p.getParticipantId());
    	            }
    	        }
    		}
    		UnitySendMessageSafe("OnTGGPGDebugMessage","In PassMessage:" + messg);
    	}
    }
    
    /**
     * Returns 0 before onRoomConnected and after a disconnect; otherwise it is the size of the
     * room's participant list.
     */
    public int getCurrentRoomParticipantsCount() {
    	int nParticipants = 0;
    	if (mCurrentRoom != null) {
    		nParticipants = mCurrentRoom.getParticipants().size();
    	}
		return nParticipants;
    }
    
    /**
     * Linear search by participant id; returns null when there is no room or no match.
     */
    public String getParticipantName(String participantId) {
    	String participantName = null;
    	if (mCurrentRoom != null) {
    		ArrayList<Participant> participants = mCurrentRoom.getParticipants();
    		for (int i = 0; i < participants.size(); i++) {
    			String idName = participants.get(i).getParticipantId();
    			if (idName.equals(participantId)) {
    				participantName = participants.get(i).getDisplayName();
    				break;
    			}
    		}
    	}
    	return participantName;
    }

    public String getParticipantsIdAtIndex(int index) {
    	String participantId = null;
    	if (mCurrentRoom != null) {
    		ArrayList<Participant> participants = mCurrentRoom.getParticipants();
    		// An index at or past the list size returns null; the order follows the room's
    		// participant list.
    		if (index < participants.size()) {
    			participantId = participants.get(index).getParticipantId();
    		}
    	}
    	return participantId;
    }
}
