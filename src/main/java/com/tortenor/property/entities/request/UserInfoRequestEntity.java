/*
 * A Serializable request body with no fields. Gson writes it as {}.
 */
package com.tortenor.property.entities.request;

import java.io.Serializable;

public class UserInfoRequestEntity implements Serializable {

}
