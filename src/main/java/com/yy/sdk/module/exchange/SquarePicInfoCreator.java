/*
 * Parcelable creator that rebuilds a SquarePicInfo through its Parcel constructor and allocates
 * arrays of the requested size filled with nulls.
 */
package com.yy.sdk.module.exchange;

import android.os.Parcel;
import android.os.Parcelable;

final class SquarePicInfoCreator
  implements Parcelable.Creator<SquarePicInfo>
{
  @Override
  public final SquarePicInfo createFromParcel(Parcel source)
  {
    return new SquarePicInfo(source);
  }
  
  @Override
  public final SquarePicInfo[] newArray(int size)
  {
    return new SquarePicInfo[size];
  }
}
