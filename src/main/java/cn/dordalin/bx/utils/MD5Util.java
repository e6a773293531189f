package cn.dordalin.bx.utils;

public class MD5Util {

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String getMD5code(String value) {
        return EncryptUtils.digestToHex("MD5", value);
    }
}
