/*
 * Connects a libVLC MediaPlayer's video output to a TextureView's surface. When the texture
 * becomes available it sets the surface and size, attaches the output and starts playback. Later
 * size changes only update the output size.
 */
package com.android.ellerix.base.voice.service

import android.graphics.SurfaceTexture
import android.view.TextureView

import org.videolan.libvlc.MediaPlayer

/**
 * vlc播放监听
 */
class VlcSurfaceListener(
    private val player: MediaPlayer
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        // Surface and size are set before attachViews so the output attaches to this texture at
        // its current size.
        player.vlcVout.setVideoSurface(surfaceTexture)
        player.vlcVout.setWindowSize(width, height)
        player.vlcVout.attachViews()
        player.play()
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        player.vlcVout.setWindowSize(width, height)
    }

    /**
     * The views are detached, and returning true lets TextureView release the SurfaceTexture.
     * onSurfaceTextureAvailable attaches them again to the new texture.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        player.vlcVout.detachViews()
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
}
