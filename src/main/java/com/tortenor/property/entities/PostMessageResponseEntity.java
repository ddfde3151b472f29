/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.tortenor.property.entities;

import java.io.Serializable;
import java.util.List;

public class PostMessageResponseEntity implements Serializable {
}
