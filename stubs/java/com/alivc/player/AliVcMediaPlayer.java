// Stand-in for the Aliyun AliVC player SDK (com.alivc.player); not the vendor's code.
// No decoder here: prepareAndPlay checks the access key and the address, then reports buffering
// start (info 101), buffering 100%, buffering end (info 102) and prepared, on the main looper.
// Errors: 509 no access key, 510 unusable address, 400 a call in the wrong state.
// Seek, completion and size listeners and the decoder/type/timeout/scaling settings are taken
// and ignored: nothing here seeks, ends or resizes.
package com.alivc.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

/**
 * The Context and SurfaceView given to the constructor, and the Context and businessId given to
 * init, are ignored here, and setSurfaceChanged and releaseVideoSurface do nothing, whereas the
 * AliVC player renders its video onto that SurfaceView.
 */
public class AliVcMediaPlayer implements MediaPlayer {
	private static final int INFO_BUFFERING_START = 101;
	private static final int INFO_BUFFERING_END = 102;
	private static final int ERROR_ILLEGAL_STATUS = 400;
	private static final int ERROR_NO_AUTH = 509;
	private static final int ERROR_LOADING_FAILED = 510;

	private enum State { IDLE, PREPARING, PLAYING, PAUSED, STOPPED, DESTROYED }

	private static AccessKeyCallback accessKeyCallback;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private State state = State.IDLE;
	private MediaPlayerPreparedListener preparedListener;
	private MediaPlayerErrorListener errorListener;
	private MediaPlayerInfoListener infoListener;
	private MediaPlayerBufferingUpdateListener bufferingUpdateListener;

	public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
	}

	public static void init(Context context, String businessId, AccessKeyCallback callback) {
		accessKeyCallback = callback;
	}

	public void setPreparedListener(MediaPlayerPreparedListener l) {
		preparedListener = l;
	}

	public void setErrorListener(MediaPlayerErrorListener l) {
		errorListener = l;
	}

	public void setInfoListener(MediaPlayerInfoListener l) {
		infoListener = l;
	}

	public void setSeekCompleteListener(MediaPlayerSeekCompleteListener l) {
	}

	public void setCompletedListener(MediaPlayerCompletedListener l) {
	}

	public void setVideoSizeChangeListener(MediaPlayerVideoSizeChangeListener l) {
	}

	public void setBufferingUpdateListener(MediaPlayerBufferingUpdateListener l) {
		bufferingUpdateListener = l;
	}

	public void setDefaultDecoder(int decoder) {
	}

	public void setMediaType(MediaType type) {
	}

	public void setTimeout(int timeout) {
	}

	public void setVideoScalingMode(VideoScalingMode mode) {
	}

	public void prepareAndPlay(String url) {
		if (state == State.DESTROYED) {
			error(ERROR_ILLEGAL_STATUS);
			return;
		}
		AccessKey key = accessKeyCallback == null ? null : accessKeyCallback.getAccessToken();
		if (key == null || TextUtils.isEmpty(key.accessId) || TextUtils.isEmpty(key.accessKey)) {
			error(ERROR_NO_AUTH);
			return;
		}
		String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
		if (!"rtmp".equals(scheme) && !"http".equals(scheme) && !"https".equals(scheme)) {
			error(ERROR_LOADING_FAILED);
			return;
		}
		state = State.PREPARING;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (infoListener != null) {
					infoListener.onInfo(INFO_BUFFERING_START, 0);
				}
				if (bufferingUpdateListener != null) {
					bufferingUpdateListener.onBufferingUpdateListener(100);
				}
				if (infoListener != null) {
					infoListener.onInfo(INFO_BUFFERING_END, 0);
				}
				state = State.PLAYING;
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
			}
		});
	}

	public void play() {
		if (state == State.PLAYING || state == State.PAUSED) {
			state = State.PLAYING;
		} else {
			error(ERROR_ILLEGAL_STATUS);
		}
	}

	public void pause() {
		if (state == State.PLAYING) {
			state = State.PAUSED;
		}
	}

	public void stop() {
		if (state != State.DESTROYED) {
			handler.removeCallbacksAndMessages(null);
			state = State.STOPPED;
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		state = State.DESTROYED;
	}

	public boolean isPlaying() {
		return state == State.PLAYING;
	}

	public void setSurfaceChanged() {
	}

	public void releaseVideoSurface() {
	}

	private void error(final int what) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (errorListener != null && state != State.DESTROYED) {
					errorListener.onError(what, 0);
				}
			}
		});
	}
}
