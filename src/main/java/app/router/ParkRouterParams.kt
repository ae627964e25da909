package app.router

/**
 * Keys of the values handed to routed screens.
 */
object ParkRouterParams {
    /** The video to play (/parking/videoActivity). */
    const val VIDEO_URL_KEY = "VIDEO_URL"
}
