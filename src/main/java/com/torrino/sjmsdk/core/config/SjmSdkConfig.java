package com.torrino.sjmsdk.core.config;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's settings for this process, with the ad ids limited after a load error. */
public final class SjmSdkConfig {
    private static final SjmSdkConfig INSTANCE = new SjmSdkConfig();

    private final Map<String, Set<String>> adIdLimits = new ConcurrentHashMap<>();

    private SjmSdkConfig() {
    }

    public static SjmSdkConfig instance() {
        return INSTANCE;
    }

    /** Limits posId for an error code; subCode 0 is a limit keyed by the code alone. */
    public void addAdIdLimit(String posId, int code, int subCode) {
        adIdLimits.computeIfAbsent(posId, key -> ConcurrentHashMap.newKeySet()).add(code + ":" + subCode);
    }

    public boolean isAdIdLimited(String posId, int code, int subCode) {
        Set<String> limits = adIdLimits.get(posId);
        return limits != null && limits.contains(code + ":" + subCode);
    }
}
