/*
 * Robolectric-run tests that fix `DposUtil`'s display encoding by example. Each command starts
 * with 0x1F 0x64, then eight digit bytes right-aligned with zero padding. The digit before a dot
 * has bit 0x80 set, and the last byte is the XOR of the digit bytes. The tests also cover number
 * validation, per-field tags on an `EditText`, and the CPU info lookup.
 */
package com.rt.printerlibrary.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DposUtilTest {

    /**
     * Narrowing keeps the low 8 bits, so values above 0x7F such as 0x85 can be listed without
     * casts.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void sendToDisplayPadsAnInteger() throws Exception {
        assertArrayEquals(bytes(0x1F, 0x64, 0, 0, 0, 0, 0, 1, 2, 3, 0), DposUtil.sendToDisplay("123"));
    }

    @Test
    public void sendToDisplayMarksTheDigitBeforeTheDot() throws Exception {
        // For "12345.6" the digits are 1,2,3,4,5|0x80=0x85,6, and 1^2^3^4^0x85^6 = 0x87. For
        // "1.5", 0x81^5 = 0x84.
        assertArrayEquals(bytes(0x1F, 0x64, 0, 0, 1, 2, 3, 4, 0x85, 6, 0x87), DposUtil.sendToDisplay("12345.6"));
        assertArrayEquals(bytes(0x1F, 0x64, 0, 0, 0, 0, 0, 0, 0x81, 5, 0x84), DposUtil.sendToDisplay("1.5"));
        assertArrayEquals(bytes(0x1F, 0x64, 0, 0, 0, 0, 0, 1, 0x82, 5, 0x86), DposUtil.sendToDisplay("12.5"));
    }

    @Test
    public void sendToDisplayRejectsAnIllegalNumber() {
        // These cover the empty, non-digit, seven-digit and two-dot cases; each must throw with
        // exactly this message.
        for (String number : new String[]{"", "12a", "1234567", "1.2.3"}) {
            try {
                DposUtil.sendToDisplay(number);
                fail(number);
            } catch (Exception e) {
                assertEquals("Number is illegal", e.getMessage());
            }
        }
    }

    @Test
    public void isLegalNumberFollowsTheDisplayRules() {
        assertTrue(DposUtil.isLegalNumber("123456"));
        // A trailing dot is accepted, but "12345.67" fails, so at most six digits are allowed, not
        // counting the dot.
        assertTrue(DposUtil.isLegalNumber("123456."));
        assertFalse(DposUtil.isLegalNumber(""));
        assertFalse(DposUtil.isLegalNumber("1234567"));
        assertFalse(DposUtil.isLegalNumber("12.34.5"));
        assertFalse(DposUtil.isLegalNumber("1-2"));
        assertFalse(DposUtil.isLegalNumber("12345.67"));
    }

    @Test
    public void calHexTagEncodesOneField() {
        // An empty or two-digit field gives 0xff, one digit gives its value, and a digit plus dot
        // adds 0x80.
        assertEquals((byte) 0xff, DposUtil.calHexTag(""));
        assertEquals(7, DposUtil.calHexTag("7"));
        assertEquals((byte) 0x87, DposUtil.calHexTag("7."));
        assertEquals((byte) 0xff, DposUtil.calHexTag("77"));
    }

    @Test
    public void setHexTagTagsTheEditTextAndClearsARejectedEntry() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        String[] texts = {"", "5", "5.", "ab"};
        // `getTag()` is compared by `Object` equality with a boxed `Integer`, so the tag must be
        // an `Integer` of this value.
        int[] tags = {0xff, 5, 0x85, 0xff};
        for (int i = 0; i < texts.length; i++) {
            editText.setText(texts[i]);
            DposUtil.setHexTag(editText);
            assertEquals(texts[i], tags[i], editText.getTag());
        }
        // Only the rejected "ab" leaves a visible trace here: the field is cleared, not left
        // holding the text.
        assertEquals("", editText.getText().toString());
    }

    @Test
    public void getBccXorXorsEveryByte() {
        // 1^2^3^4 = 4, then 4^0x85 = 0x81, then 0x81^6 = 0x87. The `& 0xff` turns the signed byte
        // into 135 for the int comparison.
        assertEquals(0x87, DposUtil.getBccXor(bytes(1, 2, 3, 4, 0x85, 6)) & 0xff);
    }

    @Test
    public void getCpuInfoReadsBothFields() {
        String[] cpuInfo = DposUtil.getCpuInfo();
        assertFalse(cpuInfo[0].isEmpty());
        assertFalse(cpuInfo[1].isEmpty());
    }
}
