/*
 * Links a TextureView's surface lifecycle to a LibVLC MediaPlayer and the owning VideoFragment.
 * Playback starts only once the surface exists, VLC's window size follows the view's size, and
 * output detaches when the surface is destroyed.
 */
package app.livevideo;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import androidx.annotation.NonNull;

import org.videolan.libvlc.MediaPlayer;

public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final MediaPlayer mediaPlayer;
    public final VideoFragment fragment;

    public VideoSurfaceListener(VideoFragment fragment, MediaPlayer mediaPlayer) {
        this.fragment = fragment;
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * The loading view is dismissed first. The surface and window size are then set before
     * attachViews, and play is called last, once output has a target.
     */
    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        fragment.dismissLoading();
        mediaPlayer.getVLCVout().setVideoSurface(surface);
        mediaPlayer.getVLCVout().setWindowSize(width, height);
        mediaPlayer.getVLCVout().attachViews();
        mediaPlayer.play();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // Keeps VLC's output size in step with the view's new size when it resizes.
        mediaPlayer.getVLCVout().setWindowSize(width, height);

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Detach the player's output, then let TextureView release the SurfaceTexture itself.
        mediaPlayer.getVLCVout().detachViews();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }
}
