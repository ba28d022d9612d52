/*
 * Video container that creates its VideoPlayer lazily and places it beneath a cover image and a
 * controller bar. Settings such as uri, looping, muted, mode, speed, start position and controller
 * visibility are kept in fields and copied onto the player when initPlayer builds it, or applied
 * at once if the player already exists. Player state, time and progress callbacks become
 * VideoEventListener calls, and controller callbacks go to the optional PlayerCallback. init
 * creates and starts the player; destroy drops it and clears initialized, so the next init builds
 * a new one.
 */
package com.dorrobex.widget.video;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.callback.DrawableCallback;
import com.dorrobex.engine.callback.ImageRequest;
import com.dorrobex.core.widget.view.container.OrderedContainer;
import com.dorrobex.engine.ui.widget.image.CoverImageView;
import com.dorrobex.engine.ui.widget.layout.ContainerBase;
import com.dorrobex.engine.ui.widget.video.control.PlayerCallback;
import com.dorrobex.engine.ui.widget.video.control.VideoController;
import com.dorrobex.page.DimensionUtil;

class VideoView extends OrderedContainer implements PlayerCallback, VideoPlayer.OnStateListener, VideoPlayer.OnErrorListener, VideoPlayer.OnTimeListener, VideoPlayer.OnSizeListener {
    private VideoPlayer player;
    private PlayerCallback playerListener;
    private VideoEventListener eventListener;
    public static final int defaultSkinId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2? 11: 6;
    private VideoController controller;
    /**
     * Applied with seekTo when the player is created; a value of 0 or less never triggers a seek.
     */
    private int startPosition;
    private boolean autoPlay = false;
    private boolean looping = false;
    private boolean muted = false;
    private boolean showControls = true;
    private float speed = 1.0F;
    private Uri uri;
    private CoverImageView cover;
    /**
     * Passed to the player unchanged, both when it is created and through setMode.
     */
    private int mode;
    /**
     * True from initPlayer until destroy; while it is true, player is non-null.
     */
    private boolean initialized;

    public VideoView(ModuleContext context) {
        super(context);
        // 初始化封面图像 cover image.
        initCover();
    }

    private void initCover() {
        cover = new CoverImageView(getModuleContext());
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ContainerBase.LayoutParams lp = new ContainerBase.LayoutParams(ContainerBase.LayoutParams.MATCH_PARENT, ContainerBase.LayoutParams.MATCH_PARENT);
        lp.setPositionType(2);
        lp.setWidth("100%");
        lp.setHeight("100%");
        cover.setLayoutParams(lp);
        // Stays hidden until a cover image has loaded.
        cover.setVisibility(GONE);
        addView(cover);
    }

    /**
     * 延迟初始化
     */
    public final void init() {
        // Every call starts playback; only the first call after construction or after destroy
        // builds the player.
        if (initialized) {
            start();
        } else {
            initPlayer();
            start();
        }

    }

    private void initPlayer() {
        if (initialized) {
            return;
        }
        initialized = true;
        player = new VideoPlayer(getContext());
        // Settings made before the player existed are carried over here.
        player.setLooping(looping);
        player.setMuted(muted);
        player.setMode(mode);
        player.setSpeed(speed);
        player.setOnStateListener(this);
        player.setOnTimeListener(this);
        player.setOnSizeListener(this);
        player.setOnErrorListener(this);
        ContainerBase.LayoutParams sp = new ContainerBase.LayoutParams(ContainerBase.LayoutParams.MATCH_PARENT, ContainerBase.LayoutParams.MATCH_PARENT);
        sp.setWidth("auto");
        sp.setHeight("100%");
        sp.setAlignSelf(2);
        player.setLayoutParams(sp);
        // 始终显示在底层
        addView(player, 0);
        // 初始化控制条
        setControllerVisible(showControls);

        // A uri or a positive start position that was set before creation is applied now, in that
        // order.
        if (uri != null) {
            player.setUri(uri);
        }
        if (startPosition > 0) {
            seekTo(startPosition);
        }
    }

    /**
     * 加载封面 load cover image.
     */
    private void loadCover(String src) {
        // The cover appears only once the image arrives; onStateChanged hides it again when
        // playback reaches PLAY.
        DrawableCallback callback = new DrawableCallback() {
            @Override
            public void onDrawableLoaded(Drawable drawable) {
                cover.setDrawable(drawable);
                cover.setVisibility(VISIBLE);
            }
        };

        ImageRequest.ImageRequestOptions imageOptions = ImageRequest.create(src);
        // Both dimensions are requested as WRAP_CONTENT; the cover view itself fills the container
        // and scales the image with FIT_CENTER.
        imageOptions.width = ContainerBase.LayoutParams.WRAP_CONTENT;
        imageOptions.height = ContainerBase.LayoutParams.WRAP_CONTENT;
        getModuleContext().getImageLoader().load(imageOptions, callback);
    }

    private void setControllerVisible(boolean value) {
        // The controller is built once, full width, 44 dp tall and pinned to the bottom-left, and
        // is reused for every later show or hide.
        if (controller == null) {
            controller = new VideoController(getContext());
            ContainerBase.LayoutParams cp = new ContainerBase.LayoutParams(ContainerBase.LayoutParams.MATCH_PARENT, ContainerBase.LayoutParams.MATCH_PARENT);
            cp.setWidth("100%");
            cp.setHeightPx(DimensionUtil.dpToPx(44));
            cp.setPositionType(2);
            cp.setLeft(0);
            cp.setBottom(0);
            controller.setLayoutParams(cp);
        }

        if (!value) {
            removeView(controller);
            // With no player yet, only the view changes; initPlayer calls this method again to
            // bind the controller.
            if (player == null) {
                return;
            }

            player.setController((VideoController) null);
        } else {
            // The parent check stops the controller from being added twice, since adding a view
            // that already has a parent throws.
            if (controller.getParent() == null) {
                addView(controller);
                controller.setCallback(this);
            }

            if (player == null) {
                return;
            }

            player.setController(controller);
        }

    }

    @Override
    public void getDrawIndex(int index) {

    }

    @Override
    public void onTimeUpdate(int min, int max, int ms) {
        if (eventListener != null) {
            // ms becomes whole seconds by integer division, so 2500 gives 2; min and max are
            // passed on unchanged.
            eventListener.onTimeUpdate(min, max, ms / 1000);
        }
    }

    /**
     * 设置视频路径
     */
    public final void setUri(Uri uri) {
        if (uri == null) {
            return;
        } else {
            // An equal uri does nothing, so setting the same source again neither reloads nor
            // restarts it.
            if (!uri.equals(this.uri)) {
                this.uri = uri;
                if (initialized) {
                    player.setUri(uri);
                }
                // 当前设置了自动播放
                if (autoPlay) {
                    // With autoPlay on, a new uri creates the player if needed and starts it.
                    init();
                }
            }
            return;
        }
    }

    /**
     * 设置播放回调
     */
    public final void setPlayerListener(PlayerCallback listener) {
        this.playerListener = listener;
    }

    /**
     * 设置事件回调
     */
    public final void setEventListener(VideoEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onStateChanged(VideoPlayer.PlayerState state) {
        // The cover is hidden on PLAY even when no event listener is set.
        if (state == VideoPlayer.PlayerState.PLAY && cover.isShown()) {
            cover.setVisibility(GONE);
        }

        if (eventListener == null) {
            return;
        } else {
            switch (state) {
                case STALE:
                    eventListener.onStalled();
                    return;
                case PLAY:
                    eventListener.onPlay();
                    return;
                case PAUSE:
                    eventListener.onPause();
                    return;
                case FAIL:
                    eventListener.onError();
                    return;
                case FINISH:
                    eventListener.onEnded();
                    return;
                // EMPTY, and any state not listed, produces no event.
                case EMPTY:
                default:
                    return;
            }
        }
    }

    /**
     * 设置自动播放
     */
    public final void setAutoPlay(boolean value) {
        autoPlay = value;
        // Turning autoPlay off only stores the flag; it does not pause a video that is playing.
        if (value) {
            // 自动播放
            init();
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onLoadingChanged(int progress) {
        if (eventListener != null) {
            eventListener.onLoadingChanged(progress);
        }
    }

    @Override
    public void onProgressUpdate(int second, int sec, int maxMs) {
        if (eventListener != null) {
            // Both positions become whole seconds, so 65400 and 120000 give 65 and 120; maxMs is
            // not passed on.
            eventListener.onProgress(second / 1000, sec / 1000);
        }
    }

    public final void setCoverUri(Uri uri) {
        if (uri == null) {
            return;
        }
        loadCover(uri.toString());
    }

    public final void setShowControls(boolean visible) {
        // Stored so that initPlayer applies the same visibility when it creates the player later.
        showControls = visible;
        setControllerVisible(visible);
    }

    public final void setMode(int value) {
        mode = value;
        if (player != null) {
            player.setMode(value);
        }
    }

    public final void setLooping(boolean value) {
        looping = value;
        if (player != null) {
            player.setLooping(value);
        }
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public final void setStartPosition(int value) {
        startPosition = value;
        // Without a player, or for a value of 0 or less, only the field changes; initPlayer seeks
        // later if the value is positive.
        if (value > 0 && player != null) {
            seekTo(value);
        }
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setMuted(muted);
        }
    }

    public final void setSpeed(float value) {
        // The comparison is an exact float match; an identical speed skips the call to the player.
        if (speed == value) {
            return;
        }
        speed = value;
        if (player != null) {
            player.setSpeed(value);
        }
    }

    public final void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * 重置
     */
    public final void reset() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * 销毁播放器资源
     */
    public final void release() {
        if (player != null) {
            player.release();
        }
    }

    public final float getVolume() {
        // Without a player, these getters return defaults: volume 1.0, state EMPTY, current
        // position -1 and buffered position 0.
        return player != null ? player.getVolume() : 1.0F;
    }

    public final VideoPlayer.PlayerState getState() {
        return player != null ? player.getState() : VideoPlayer.PlayerState.EMPTY;
    }

    @Override
    public void onCompletion() {
        // Without a PlayerCallback, completion calls init, which starts the existing player again.
        if (playerListener != null) {
            playerListener.onCompletion();
        } else {
            init();
        }
    }

    public final int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : -1;
    }

    @Override
    public void onControlsVisible(boolean show) {
        if (playerListener != null) {
            playerListener.onControlsVisible(show);
        }
    }

    public final int getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    public final void hideControls() {
        if (controller != null) {
            controller.hide();
        }
    }

    public final void destroy() {
        if (player != null) {
            player.stop();
            removeView(player);
            player = null;
            // Clearing initialized lets the next init build a new player from the stored settings;
            // the controller and cover stay in place.
            initialized = false;
        }
    }

    public final void suspend() {
        if (player != null) {
            // Unlike destroy, this keeps the player attached, so a later init or start reuses it.
            player.stop();
        }
    }
}
