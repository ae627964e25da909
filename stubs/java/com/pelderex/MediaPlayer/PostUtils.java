// Stand-in for the camera vendor's upload of the player's usage data (AmmfDataCollection.Post): there is no collection server here, so every upload is refused and Post reports -1.
package com.pelderex.MediaPlayer;

import java.io.IOException;

public class PostUtils {
    public static void Post(String json) throws Exception {
        throw new IOException("no data-collection server");
    }
}
