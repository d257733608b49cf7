// Stand-in for the Aliyun AliVC player SDK (com.alivc.player); not the vendor's code.
package com.alivc.player;

public interface MediaPlayer {
	enum MediaType {
		Live
	}

	enum VideoScalingMode {
		VIDEO_SCALING_MODE_SCALE_TO_FIT
	}

	interface MediaPlayerPreparedListener {
		void onPrepared();
	}

	interface MediaPlayerErrorListener {
		void onError(int what, int extra);
	}

	interface MediaPlayerInfoListener {
		void onInfo(int what, int extra);
	}

	interface MediaPlayerSeekCompleteListener {
		void onSeekCompleted();
	}

	interface MediaPlayerCompletedListener {
		void onCompleted();
	}

	interface MediaPlayerVideoSizeChangeListener {
		void onVideoSizeChange(int width, int height);
	}

	interface MediaPlayerBufferingUpdateListener {
		void onBufferingUpdateListener(int percent);
	}
}
