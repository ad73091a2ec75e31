/*
 * Stand-in for a Google Play games services invitation: its id and the inviting participant. It is
 * a Parcelable, as the invitation inbox hands it back in an intent.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class Invitation implements Parcelable {
	private final String invitationId;
	private final Participant inviter;

	public Invitation(String invitationId, Participant inviter) {
		this.invitationId = invitationId;
		this.inviter = inviter;
	}

	public String getInvitationId() {
		return invitationId;
	}

	public Participant getInviter() {
		return inviter;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(invitationId);
		out.writeString(inviter.getParticipantId());
		out.writeString(inviter.getPlayerId());
		out.writeString(inviter.getDisplayName());
		out.writeInt(inviter.isConnectedToRoom() ? 1 : 0);
	}

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
		@Override
		public Invitation createFromParcel(Parcel in) {
			return new Invitation(in.readString(), new Participant(in.readString(), in.readString(),
					in.readString(), in.readInt() == 1));
		}

		@Override
		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
