/*
 * Holds a video's ID, title, duration, size and file path in public fields, with no accessors or
 * checks.
 */
package com.tortenor.property.entities;

public class VideoEntity {

    public int ID;
    public String title;
    public int duration;
    public int size;
    public String filePath;

}
