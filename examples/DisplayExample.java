/*
 * Prints the library version, then each command-line argument followed by the bytes
 * `sendToDisplay` returns as space-separated hex, or by the exception message when the argument is
 * refused, and finally the first two `getCpuInfo` fields.
 */
import com.rt.printerlibrary.utils.DposUtil;
import com.rt.printerlibrary.utils.JarVersion;

/** Shows the library's calls: the display command for each argument, then the CPU info fields. */
public class DisplayExample {

    public static void main(String[] args) {
        System.out.println("version " + JarVersion.VERSION);
        for (String number : args) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : DposUtil.sendToDisplay(number)) {
                    // `%02X` prints a negative byte as its unsigned value, so (byte) 0x85 shows as
                    // 85, not as a sign-extended int.
                    hex.append(String.format(" %02X", b));
                }
                System.out.println(number + ":" + hex);
            } catch (Exception e) {
                System.out.println(number + ": " + e.getMessage());
            }
        }
        String[] cpuInfo = DposUtil.getCpuInfo();
        System.out.println("cpu: " + cpuInfo[0] + "| " + cpuInfo[1]);
    }
}
