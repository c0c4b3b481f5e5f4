/*
 * Rebuilds ResultMessage objects for Android's Parcelable mechanism: createFromParcel and newArray
 * delegate to create and createArray, which call the ResultMessage(Parcel) constructor or allocate
 * an array of the given length.
 */
package com.renvozo.library.net.core;

import android.os.Parcel;
import android.os.Parcelable;

class ResultMessageCreator implements Parcelable.Creator<ResultMessage> {
    @Override
    public ResultMessage createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public ResultMessage[] newArray(int i) {
        return createArray(i);
    }

    public ResultMessage create(Parcel parcel) {
        return new ResultMessage(parcel);
    }

    public ResultMessage[] createArray(int i) {
        return new ResultMessage[i];
    }
}
