/*
 * Builds the command that sends a number of up to six digits to a digit display. sendToDisplay
 * checks the text with isLegalNumber and right-aligns it into six slots. calHexTag codes each slot
 * as the digit value, with the high bit set when a dot follows the digit, or 0xFF for blank.
 * getBccXor then adds a check byte. setHexTag applies the same coding to an EditText tag, and
 * getCpuInfo reads the first two lines of /proc/cpuinfo.
 */
package com.rt.printerlibrary.utils;

import android.widget.EditText;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DposUtil {

    /**
     * XORs each byte into the first one; an empty array throws ArrayIndexOutOfBoundsException. For
     * {0x81, 0x05} the result is 0x84.
     */
    public static byte getBccXor(byte[] bytes) {
        byte bcc = bytes[0];
        for (int i = 1; i < bytes.length; i++) {
            bcc ^= bytes[i];
        }
        return bcc;
    }

    /**
     * Uses the same coding as calHexTag but stores it as the view's Integer tag, and it clears the
     * field when the text fits no rule.
     */
    public static void setHexTag(EditText editText) {
        if (editText.getText().length() == 0) {
            editText.setTag(0xff); // 为空时用0xFF
        } else if (editText.getText().length() == 1) {
            editText.setTag(Integer.parseInt(editText.getText().toString())); // 0x00-0x09
        } else if (editText.getText().length() == 2 && editText.getText().toString().substring(1).contains(".")) {
            editText.setTag(Integer.parseInt(editText.getText().toString().substring(0, 1)) | 1 << 7); // 高位有小数点，0x80-0x89
        } else {
            editText.setText("");
            editText.setTag(0xff);
        }
    }

    /**
     * Only the first character is parsed in the two-character case, so "7." gives 0x87; a single
     * non-digit makes parseInt throw NumberFormatException.
     */
    public static byte calHexTag(String str) {
        byte hex;
        if (str.length() == 0) {
            hex = (byte) 0xff; // 为空时用0xFF
        } else if (str.length() == 1) {
            hex = (byte) Integer.parseInt(str); // 0x00-0x09
        } else if (str.length() == 2 && str.substring(1).contains(".")) {
            hex = (byte) (Integer.parseInt(str.substring(0, 1)) | 1 << 7); // 高位有小数点，0x80-0x89
        } else {
            hex = (byte) 0xff;
        }
        return hex;
    }

    /*获取发往数码管显示的指令
     * 0x1F 0x64 0x00 0x00 六位数码(0x00~0x09 / 0x80~0x89) BCC*/
    public static byte[] sendToDisplay(String displayNum) throws Exception {
        if (isLegalNumber(displayNum)) {
            // cmd[0..3] is the fixed header, cmd[4..9] holds the six digit codes and cmd[10] holds
            // the check byte.
            byte[] cmd = new byte[]{0x1F, 0x64, 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00, (byte) 0x00,
                    (byte) 0x00, (byte) 0x00};
            // The check byte is computed over these six codes only, not over the header.
            byte[] bytes = {0, 0, 0, 0, 0, 0};
            // For "42", padding gives "000042", the codes are 0,0,0,0,4,2 and the check byte is
            // 4^2 = 6.
            if (displayNum.length() <= 6 && !displayNum.contains(".")) {
                int padding = 6 - displayNum.length();
                for (int i = 0; i < padding; i++) {
                    displayNum = "0" + displayNum;
                }
                for (int i = 0; i < displayNum.length(); i++) {
                    cmd[4 + i] = DposUtil.calHexTag(String.valueOf(displayNum.charAt(i)));
                    bytes[i] = cmd[4 + i];
                }
            } else if (displayNum.contains(".") && displayNum.length() <= 7) {
                // Pads to seven characters including the dot, so "1.5" becomes "00001.5" and yields
                // six digits right-aligned in cmd[4..9], like an integer.
                int padding = 7 - displayNum.length();
                for (int i = 0; i < padding; i++) {
                    displayNum = "0" + displayNum;
                }
                // The dot's index in the padded string; the digit just before it (list index dotIndex-1)
                // gets the high decimal-point bit.
                int dotIndex = displayNum.indexOf(".");
                // For "00001.5" the list is 0,0,0,0,1,5; index 4 becomes "1." (0x81), and the
                // check byte is 0x81^0x05 = 0x84.
                ArrayList<String> digits = new ArrayList<>();
                for (int i = 0; i < displayNum.length(); i++) {
                    if (displayNum.charAt(i) != '.') {
                        digits.add(String.valueOf(displayNum.charAt(i)));
                    }
                }
                for (int i = 0; i < digits.size(); i++) {
                    if (i == dotIndex - 1) {
                        cmd[4 + i] = DposUtil.calHexTag(digits.get(i) + ".");
                        bytes[i] = cmd[4 + i];
                    } else {
                        cmd[4 + i] = DposUtil.calHexTag(digits.get(i));
                        bytes[i] = cmd[4 + i];
                    }
                }
            }
            cmd[10] = DposUtil.getBccXor(bytes);
            return cmd;
        } else {
            // This is reached for empty text, text longer than seven characters, seven characters
            // with no dot, two dots, or any character other than a digit or a dot.
            throw new Exception("Number is illegal");
        }
    }

    public static boolean isLegalNumber(String displayNum) {
        boolean isLegal = false;
        int dot = countDots(displayNum);
        if (displayNum.length() > 7) { // 总长度不能超过七
            return false;
        } else {
            if (displayNum.indexOf(".") != displayNum.lastIndexOf(".")) { // 小数点只能有一个
                return false;
            } else if (dot > 1) { // 点的数量不能大于一
                return false;
            } else if (displayNum.length() == 7 && (dot > 1 || dot == 0)) { // 数码管不够
                return false;
            }
        }
        // Either one to six digits or digits with one dot up to seven characters pass; a lone "."
        // also passes and shows as 0x80 in the last slot.
        Pattern integerPattern = Pattern.compile("^[0-9]{1,6}$");
        Pattern decimalPattern = Pattern.compile("^[0-9\\.]{1,7}$");
        Matcher integerMatcher = integerPattern.matcher(displayNum);
        Matcher decimalMatcher = decimalPattern.matcher(displayNum);
        if (integerMatcher.matches() || decimalMatcher.matches()) {
            isLegal = true;
        } else {
            isLegal = false;
        }
        return isLegal;
    }

    private static int countDots(String str) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '.') {
                count++;
            }
        }
        return count;
    }

    public static String[] getCpuInfo() {
        String cpuInfoPath = "/proc/cpuinfo";  //系统文件目录
        String line = "";
        String[] cpuInfo = {"", ""};  //[0]为第一行第三个字段起的内容，[1]为第二行第三个字段
        String[] fields;
        try (FileReader fileReader = new FileReader(cpuInfoPath);
             BufferedReader bufferedReader = new BufferedReader(fileReader, 8192)) {
            line = bufferedReader.readLine(); //读取第一行
            // Fields from index 2 on are joined, each followed by a space, so the result keeps a
            // trailing space.
            fields = line.split("\\s+");
            int i = 2;
            while (i < fields.length) {
                cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
                i++;
            }
            line = bufferedReader.readLine(); //读取第二行
            fields = line.split("\\s+");
            cpuInfo[1] = cpuInfo[1] + fields[2];
        } catch (IOException e) {
        }
        // After an IOException the array keeps the empty strings or whatever was filled in before
        // the failure.
        return cpuInfo;
    }

}
