/*
 * Has no fields, so an instance holds no values of its own.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class CircleTypeRequestEntity implements Serializable {

}
