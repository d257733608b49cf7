/*
 * Holds the live-video home data: banner entries and broadcasts. Video implements Parcelable so
 * one can travel in an Intent; writeToParcel writes the id and then ten strings, and the Parcel
 * constructor reads them back in exactly that order.
 */
package com.zalbetia.linmenuser.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbetia.linmenuser.model.shopingcity.Carousel;

import java.util.List;

/**
 * resultData of User.LiveVideo.Index: the banner and the list of broadcasts.
 */
public class LiveVideoBean {
	public List<Carousel> carousel;
	public List<Video> video;

	/**
	 * One broadcast (also the resultData of User.LiveVideo.ComeinPlay); playType is "live" or
	 * "vod". Passed to the player screen as the extra "videoBean".
	 */
	public static class Video implements Parcelable {
		public int liveVideoId;
		public String playType, rtmpPlayUrl, flvPlayUrl, m3u8PlayUrl, userAvatar, userNick,
				liveVideoPlayCount, geographyName, liveVideoName, liveVideoImg;

		public Video() {
		}

		/**
		 * Reading must mirror writeToParcel field for field; swapping two lines here would put,
		 * e.g., the RTMP address into playType.
		 */
		protected Video(Parcel in) {
			liveVideoId = in.readInt();
			playType = in.readString();
			rtmpPlayUrl = in.readString();
			flvPlayUrl = in.readString();
			m3u8PlayUrl = in.readString();
			userAvatar = in.readString();
			userNick = in.readString();
			liveVideoPlayCount = in.readString();
			geographyName = in.readString();
			liveVideoName = in.readString();
			liveVideoImg = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(liveVideoId);
			dest.writeString(playType);
			dest.writeString(rtmpPlayUrl);
			dest.writeString(flvPlayUrl);
			dest.writeString(m3u8PlayUrl);
			dest.writeString(userAvatar);
			dest.writeString(userNick);
			dest.writeString(liveVideoPlayCount);
			dest.writeString(geographyName);
			dest.writeString(liveVideoName);
			dest.writeString(liveVideoImg);
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no special content flags are reported.
			return 0;
		}

		/**
		 * Android looks this field up by the name CREATOR when unparcelling, so it must stay
		 * public static final.
		 */
		public static final Creator<Video> CREATOR = new Creator<Video>() {
			@Override
			public Video createFromParcel(Parcel in) {
				return new Video(in);
			}

			@Override
			public Video[] newArray(int size) {
				return new Video[size];
			}
		};
	}
}
