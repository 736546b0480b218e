// Stand-in for the ShuanQ client library, which is not served: only the members that
// VerificationUtil calls. dataDecrypt undoes the Base64 that the stand-in server (standin.LicenceServer)
// puts on a response's data.
package com.aimakeji.shuanq.library;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShuanQUtil {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private ShuanQUtil() {
    }

    public static ParamsUtil getParamsUtil() {
        return new ParamsUtil();
    }

    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return builder.toString();
    }

    public static String dataDecrypt(String data) {
        return new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
    }

    /** The form parameters of one request, in the order they were put. */
    public static final class ParamsUtil {
        private final Map<String, String> params = new LinkedHashMap<>();

        public ParamsUtil putParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
