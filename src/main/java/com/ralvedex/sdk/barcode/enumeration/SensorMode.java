/*
 * Picks the media sensor; Default comes first, so the two sensors have ordinals 1 and 2.
 */
package com.ralvedex.sdk.barcode.enumeration;

/**
 * 传感器模式：反射，透射
 */
public enum SensorMode {
    Default, Reflective, Transmissive
}
