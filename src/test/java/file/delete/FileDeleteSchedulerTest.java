/*
 * Plants files and a folder in Download/iceData, asks FileDeleteScheduler to delete by the .bin
 * suffix, and checks that only plain files ending in it are removed.
 */
package file.delete;

import static org.junit.Assert.assertArrayEquals;

import android.os.Environment;
import com.android.icetech.base.StartedServices;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The clean-up the main screen and the plate scan queue: old plate models (.bin) in Download/iceData go. */
@RunWith(RobolectricTestRunner.class)
public class FileDeleteSchedulerTest {

    @Test
    public void theModelsGoAndTheOtherFilesAndFoldersStay() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/iceData/");
        // A folder whose name ends in .bin, to show that folders are kept.
        File folder = new File(dir, "old.bin");
        folder.mkdirs();
        // plate.bin.jpg and bin.txt contain bin without ending in .bin, so both must survive.
        for (String name : new String[]{"plate.bin", "char.bin", "plate.bin.jpg", "bin.txt"}) new File(dir, name).createNewFile();

        FileDeleteScheduler.INSTANCE.scheduleDelete(dir.getAbsolutePath(), false, ".bin");
        // Polls until both models are gone before the listing is taken.
        StartedServices.await("the deletion", () -> !new File(dir, "plate.bin").exists() && !new File(dir, "char.bin").exists());

        String[] left = dir.list();
        // File.list gives no fixed order.
        Arrays.sort(left);
        assertArrayEquals(new String[]{"bin.txt", "old.bin", "plate.bin.jpg"}, left);
    }
}
