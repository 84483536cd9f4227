/*
 * Parcelable creator for Task: it rebuilds each Task through Task's Parcel constructor and
 * allocates Task arrays of the requested size.
 */
package com.weltedex.fsm.domain;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskCreator implements Parcelable.Creator<Task> {
    @Override
    public Task createFromParcel(Parcel in) {
        return new Task(in);
    }

    @Override
    public Task[] newArray(int size) {
        return new Task[size];
    }
}
