/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.ralmenix.vdoortr.models;

public class ENTRY {
}
