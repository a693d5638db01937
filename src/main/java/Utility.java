/*
 * Provides static helpers: two checksums and a hex formatter over strings, saving and loading four
 * DataManager settings as a plain text file, and a shared last error message and application
 * state. writeOptions and readOptions must agree on line order: IP address, destination folder,
 * polling time, then auto mode. Both report I/O failures only through the stored error text, which
 * getErrorFound returns until it is replaced.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Utility {

    /**
     * Path of the options file, formed from the path of the location the class was loaded from,
     * with the file name appended directly.
     */
    public static final String OPTION_PATH = URI.create(Utility.class.getProtectionDomain().getCodeSource().getLocation().toString()).getPath() + "W&Hoptions.txt";
    
    private static String m_error = "";
    private static String m_state = "";

    /**
     * Adds the unsigned value of every UTF-8 byte and keeps the low 16 bits; for example AB gives
     * 65 + 66 = 131, and an empty string gives 0.
     */
    public static int uwChkSumSum(String html) {
        int uwChkSum = 0;
        int ulSize;

        byte[] byteArr = html.getBytes(StandardCharsets.UTF_8);

        ulSize = byteArr.length;

        while (ulSize != 0) {
            ulSize--;
            if (byteArr[ulSize] >= 0) {
                uwChkSum = uwChkSum + byteArr[ulSize];
            } else {
                // Java bytes are signed, so adding 256 turns a byte such as -61 into its unsigned
                // value 195.
                uwChkSum = uwChkSum + 256 + byteArr[ulSize];
            }
        }

        uwChkSum &= 0xffff;

        return uwChkSum;
    }

    public static int ubCheckSum8(String html) {
        int ubCS8 = 0;
        int ulSize;

        byte[] byteArr = html.getBytes(StandardCharsets.UTF_8);

        ulSize = byteArr.length;

        for (int slIndex = 0; slIndex < ulSize; slIndex++) {
            /* Rotate right */
            ubCS8 = (ubCS8 >>> 1) | (ubCS8 << 7);
            // The value can exceed 255 after the rotation until the mask below, which also makes
            // adding a signed byte equal to adding its unsigned value. For AB: 65, then 65 rotates
            // to 160, plus 66 gives 226.
            ubCS8 += byteArr[slIndex];
            ubCS8 &= 0xff;
        }

        return ubCS8;
    }

    public static String ValToHex2(int value) {
        // Only the low byte is kept, and the 00 prefix pads it before the last two characters are
        // taken: 5 gives 05, 300 gives 2C and -1 gives FF.
        int convertedvalue = (value & 0xff);
        String support = "00" + Integer.toString(convertedvalue, 16).toUpperCase();
        support = support.substring(support.length() - 2);

        return support;
    }

    public static void writeOptions(String fileName) {
        String content = DataManager.m_IPAddress + "\n"
                + DataManager.m_destFolder + "\n"
                + DataManager.m_pollingTime + "\n"
                + DataManager.m_autoMode + "\n";

        FileWriter optionsFile;
        try {
            optionsFile = new FileWriter(fileName);
            optionsFile.write(content);
            optionsFile.close();
        } catch (IOException e) {
            m_error = "Invalid destination folder";
            System.out.println("An error occurred.");
            e.printStackTrace();
        }

    }

    public static boolean readOptions(String fileName) {
        boolean result;
        int count = 0;

        result = false;

        BufferedReader reader;

        try {
            reader = new BufferedReader(new FileReader(fileName));
            String line = reader.readLine();
            while (line != null) {
                if (count == 0) {
                    DataManager.m_IPAddress = line;
                }
                if (count == 1) {
                    DataManager.m_destFolder = line;
                }
                if (count == 2) {
                    // Only IOException is caught, so a non-numeric third line throws
                    // NumberFormatException out of this method; lines after the fourth are
                    // ignored, and a shorter file leaves the remaining settings unchanged.
                    DataManager.m_pollingTime = Integer.parseInt(line);
                }
                if (count == 3) {
                    DataManager.m_autoMode = Boolean.parseBoolean(line);
                }
                // read next line
                line = reader.readLine();
                count++;
            }
            reader.close();

            result = true;

        } catch (IOException e) {
            m_error = "Impossible to load configuration file";
            e.printStackTrace();
        }

        return result;

    }

    public static boolean fileExist() {
        return Files.exists(Paths.get(OPTION_PATH));
    }

    public static void setError(String error) {
        m_error = error;
    }

    public static String getErrorFound() {
        return m_error;
    }

    public static void setApplicationState(String state) {
        m_state = state;
    }

    public static String getApplicationState() {
        return m_state;
    }
}
