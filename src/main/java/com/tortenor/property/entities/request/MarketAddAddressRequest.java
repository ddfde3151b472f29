package com.tortenor.property.entities.request;

/**
 * The address form's request; the add-address screen holds one but posts its fields itself.
 */
public class MarketAddAddressRequest {
}
