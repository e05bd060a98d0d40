/*
 * Holds one public url field that callers read and write directly.
 */
package com.torvivo.busapp.framework.cordova.customersvc;

/**
 * 访客要咨询的商品信息
 */
public class ProductDetail {
    public String url;
}
