/*
 * Has no fields, so an instance carries no values of its own.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class CircleDetailMessageRequestEntity implements Serializable {

}
