package top.lorrenia.upgame;

import cn.hutool.crypto.SecureUtil;

/**
 * Stand-in for the app's native signer JNITool (its library can't be had; not its code): the token
 * is the hex SHA-256 of the input. It decodes nothing and hides nothing.
 */
public class JNITool {

    public static String getUpToken(String input) {
        return SecureUtil.sha256(input == null ? "" : input);
    }
}
