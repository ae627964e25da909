/*
 * Reads a text file bundled in the app's assets and returns its whole content as one string.
 */
package base.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            AssetManager assets = context.getAssets();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(assets.open(fileName)));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line terminators and nothing is appended in their place, so the
                // lines are joined directly; a file holding "a\nb" yields "ab".
                sb.append(line);
            }
        } catch (IOException e) {
            // On a failure to open or read, the text gathered so far is returned, which is an
            // empty string if the file could not be opened.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
