package com.torrino.sjmsdk.ad.natives;

/** One loaded native ad, as the adapters hand it to the app. */
public interface SjmNativeAdData {
}
