package com.tortenor.property.entities;

public class TravelPayForResponse {
}
