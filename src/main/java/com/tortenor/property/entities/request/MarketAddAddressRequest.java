package com.tortenor.property.entities.request;

public class MarketAddAddressRequest {
}
