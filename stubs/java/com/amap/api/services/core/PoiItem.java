// Stand-in for the AMap search SDK (com.amap.api.services); not the vendor's code.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This constructor takes point, title, snippet and adCode, while the SDK's PoiItem constructor
 * takes an id first and no adCode.
 */
public class PoiItem implements Parcelable {
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private final String adCode;

	public PoiItem(LatLonPoint point, String title, String snippet, String adCode) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.adCode = adCode;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getAdCode() {
		return adCode;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(point, flags);
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeString(adCode);
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			LatLonPoint p = in.readParcelable(LatLonPoint.class.getClassLoader());
			return new PoiItem(p, in.readString(), in.readString(), in.readString());
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
