package com.tortenor.property.network.oss;

/**
 * Where OSSService would show images it downloads. OSSFileHelper hands in none.
 */
public interface ImageDisplayer {
}
