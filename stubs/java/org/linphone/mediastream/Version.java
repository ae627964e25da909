// Stand-in for liblinphone's mediastream Version: the CPU ABIs this machine runs.
package org.linphone.mediastream;

public class Version {
    public static String[] getCpuAbis() {
        return new String[]{System.getProperty("os.arch")};
    }
}
