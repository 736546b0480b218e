package com.torrino.sjmsdk.ad;

/** The size that an express ad is asked for. */
public class SjmSize {
}
