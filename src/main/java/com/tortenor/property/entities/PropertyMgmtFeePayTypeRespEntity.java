/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.tortenor.property.entities;

import java.io.Serializable;

public class PropertyMgmtFeePayTypeRespEntity implements Serializable {

}
