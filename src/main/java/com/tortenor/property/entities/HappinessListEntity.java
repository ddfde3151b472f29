package com.tortenor.property.entities;

/**
 *  消息推送列表实体类
 */
public class HappinessListEntity {
}
