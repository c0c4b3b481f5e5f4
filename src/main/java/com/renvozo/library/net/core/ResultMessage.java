package com.renvozo.library.net.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request's result as a Parcelable. No caller puts anything in it yet, so it carries no fields.
 */
public class ResultMessage implements Parcelable {
	public static final Parcelable.Creator<ResultMessage> CREATOR = new ResultMessageCreator();

	public ResultMessage(Parcel parcel) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
